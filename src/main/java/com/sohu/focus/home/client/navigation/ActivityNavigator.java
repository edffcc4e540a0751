package com.sohu.focus.home.client.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.l;
import android.support.v4.b.m;
import android.support.v4.b.v;

/**
 * Activity的界面跳转
 *
 */
public class ActivityNavigator extends BaseNavigator
{

	private m	activity;

	public ActivityNavigator(m activity)
	{
		super(activity);
		this.activity = activity;
	}

	private v beginTransaction()
	{
		return activity.f().a();
	}

	/**
	 * Performs the same steps as replaceFragment.
	 */
	@Override
	public void startFragment(int containerID, l fragment, boolean addToBackStack)
	{
		v tx = beginTransaction();
		tx.b(containerID, fragment);
		// When false, the change cannot be undone with back.
		if (addToBackStack)
		{
			tx.a((String) null);
		}
		tx.i();
	}

	@Override
	public void replaceFragment(int containerID, l fragment, boolean addToBackStack)
	{
		v tx = beginTransaction();
		tx.b(containerID, fragment);
		if (addToBackStack)
		{
			tx.a((String) null);
		}
		tx.i();
	}

	@Override
	public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode)
	{
		Intent i = new Intent(activity, clazz);
		// The bundle is wrapped under "intentData". BaseFragmentActivity unwraps this key when the
		// target starts.
		i.putExtra("intentData", bundle);
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	public void replaceActivityForResult(Class<?> clazz, Bundle bundle, int resultCode)
	{
		Intent i = new Intent();
		// A null clazz is allowed. The result then carries only the bundle.
		if (clazz != null)
			i.setClass(activity, clazz);
		// Read back under "intentData" by BaseFragmentActivity.onActivityResult before it falls
		// back to all extras.
		i.putExtra("intentData", bundle);
		activity.setResult(resultCode, i);
		activity.finish();
	}

}
