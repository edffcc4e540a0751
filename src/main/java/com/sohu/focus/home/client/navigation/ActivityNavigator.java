/*
 * Performs navigation for one FragmentActivity. Fragment changes go through its support fragment
 * manager. Result flows carry the caller's bundle nested under the intentData extra, which
 * BaseFragmentActivity unwraps when it starts and when it receives a result.
 */
package com.sohu.focus.home.client.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Activity的界面跳转
 *
 */
public class ActivityNavigator extends BaseNavigator
{

	private FragmentActivity	activity;

	public ActivityNavigator(FragmentActivity activity)
	{
		super(activity);
		this.activity = activity;
	}

	private FragmentTransaction beginTransaction()
	{
		return activity.getSupportFragmentManager().beginTransaction();
	}

	@Override
	public void startFragment(int containerID, Fragment fragment, boolean addToBackStack)
	{
		FragmentTransaction tx = beginTransaction();
		// Replace removes whatever fragment the container holds; with addToBackStack the change is
		// recorded without a name, so Back reverses it.
		tx.replace(containerID, fragment);
		if (addToBackStack)
		{
			tx.addToBackStack(null);
		}
		tx.commit();
	}

	@Override
	public void replaceFragment(int containerID, Fragment fragment, boolean addToBackStack)
	{
		FragmentTransaction tx = beginTransaction();
		tx.replace(containerID, fragment);
		if (addToBackStack)
		{
			tx.addToBackStack(null);
		}
		tx.commit();
	}

	@Override
	public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode)
	{
		Intent i = new Intent(activity, clazz);
		i.putExtra("intentData", bundle);
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	public void replaceActivityForResult(Class<?> clazz, Bundle bundle, int resultCode)
	{
		Intent i = new Intent();
		// Without a class, the result intent has no component and only carries the extras back.
		if (clazz != null)
			i.setClass(activity, clazz);
		i.putExtra("intentData", bundle);
		activity.setResult(resultCode, i);
		// Sets the result and then finishes, which returns the bundle to the activity that started
		// this one for a result.
		activity.finish();
	}

}
