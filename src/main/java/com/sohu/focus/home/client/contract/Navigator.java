/*
 * Interface only, with no behaviour of its own. It fixes the navigation calls an implementation
 * must provide: fragments are placed by container view id, and activities are named by class with
 * an optional Bundle of extras.
 */
package com.sohu.focus.home.client.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 页面跳转接口：fragment、activity（带bundle、带结果、清栈）、url、拨号和文件
 */
public interface Navigator {

	void startFragment(int containerID, Fragment fragment, boolean addToBackStack);

	void replaceFragment(int containerID, Fragment fragment, boolean addToBackStack);

	void launchActivity(Class<?> clazz);

	void replaceActivity(Class<?> clazz);

	void startActivityWithBundle(Class<?> clazz, Bundle bundle);

	void replaceActivityWithBundle(Class<?> clazz, Bundle bundle);

	void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode);

	void replaceActivityForResult(Class<?> clazz, Bundle bundle, int resultCode);

	void clearAndStartActivityWithBundle(Class<?> clazz, Bundle bundle);

	void clearAndStartActivity(Class<?> clazz);

	void finishActivity();

	void openUrl(String url);

	/**
	 * 打开拨号界面
	 */
	void openDialer(String phoneNumber);

	void openFile(File file);
}
