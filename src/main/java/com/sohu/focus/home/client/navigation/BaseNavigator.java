/*
 * Turns navigation requests into Android intents started from the single Context given at
 * construction. Activity launches pass their optional Bundle under the "intentData" extra. The
 * replace and clear variants start the target and then finish the current activity. The remaining
 * helpers hand an image, a web page, a phone number or a package file to system apps. Every method
 * goes through context.startActivity, and the finishing variants also need that context to be an
 * Activity.
 */
package com.sohu.focus.home.client.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sohu.focus.home.client.contract.ActivityNavigator;
import com.sohu.focus.home.client.utils.AppUtils;

import java.io.File;

/**
 * Base navigator: the fragment and for-result methods do nothing here and are filled in by
 * FragmentNavigator.
 */
public class BaseNavigator implements ActivityNavigator {
	/**
	 * Methods that call finish() cast this to Activity, so they need an Activity context.
	 */
	private Context context;

	/**
	 * A blank name or a missing file is ignored and nothing is started.
	 */
	public void openImage(String fileName) {
		if (!AppUtils.isBlank(fileName)) {
			File file = new File(fileName);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent("android.intent.action.VIEW");
				// The wildcard image type lets any installed image viewer take the file URI. If no
				// app matches, startActivity throws ActivityNotFoundException.
				intent.setDataAndType(uri, "image/*");
				context.startActivity(intent);
			}
		}
	}

	public void openImageWithActivity(String fileName, Class<?> cls) {
		if (!AppUtils.isBlank(fileName)) {
			File file = new File(fileName);
			if (file.exists()) {
				Intent intent = new Intent(context, cls);
				// The receiver gets the raw path under "imagePath", not a Uri.
				intent.putExtra("imagePath", fileName);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void startFragment(int id, Fragment fragment, boolean backStack) {

	}

	@Override
	public void replaceFragment(int id, Fragment fragment, boolean backStack) {

	}

	/**
	 * 跳转到activity并结束自身页面
	 * 
	 * @param cls
	 */
	@Override
	public void replaceActivity(Class<?> cls) {
		// The new activity is started before finish(), so the current one is still alive when the
		// intent is issued. The cast throws ClassCastException if context is not an Activity.
		launchActivity(cls);
		((Activity) context).finish();
	}

	@Override
	public void launchActivity(Class<?> cls) {
		// A null bundle is still put under "intentData".
		startActivityWithBundle(cls, null);
	}

	/**
	 * 跳转到activity带bundle
	 * 
	 * @param cls
	 * @param bundle
	 */
	@Override
	public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// Every activity launch here uses this one key, so the started activity finds its
		// arguments under "intentData". launchActivity leaves the value null.
		intent.putExtra("intentData", bundle);
		context.startActivity(intent);
	}

	/**
	 * 替换activity页面
	 * 
	 * @param cls
	 * @param bundle
	 */
	@Override
	public void replaceActivityWithBundle(Class<?> cls, Bundle bundle) {
		startActivityWithBundle(cls, bundle);
		((Activity) context).finish();
	}

	@Override
	public void clearAndStartActivityWithBundle(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// CLEAR_TOP reuses an existing cls instance and drops the activities above it. This
		// activity then finishes as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("intentData", bundle);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	@Override
	public void clearAndStartActivity(Class<?> cls) {
		// A null bundle still takes the CLEAR_TOP path, so the target is reused and this activity
		// is finished exactly as with a bundle.
		clearAndStartActivityWithBundle(cls, null);
	}

	/**
	 * 返回系统桌面
	 */
	@Override
	public void finishActivity() {
		// This only shows the home screen, and no activity is finished. NEW_TASK lets it start
		// from any context.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(i);
	}
	/**
	 * 跳转到activity，带request结果
	 * 
	 * @param cls
	 * @param bundle
	 * @param requestCode
	 */
	@Override
	public void startActivityForResult(Class<?> cls, Bundle bundle,
			int requestCode) {
	}

	@Override
	public void replaceActivityForResult(Class<?> cls, Bundle bundle,
			int resultCode) {
	}

	@Override
	public void openUrl(String url) {
		// The URL is passed through unchecked, and whichever app handles ACTION_VIEW for its
		// scheme opens it.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * 打开拨号界面
	 */
	@Override
	public void openDialer(String phoneNumber) {
		if (!AppUtils.isBlank(phoneNumber)) {
			// Any exception while parsing or starting the dialer is printed and dropped.
			try {
				// Prefixing "tel:" builds the URI the dialer expects. ACTION_DIAL only fills in
				// the number and, unlike ACTION_CALL, needs no call permission.
				Uri uri = Uri.parse("tel:" + phoneNumber);
				if (uri != null) {
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					context.startActivity(it);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void reset() {
	}

	@Override
	public void openFile(File file) {
		if (file != null && file.exists()) {
			Intent myIntent = new Intent();
			// NEW_TASK allows a non-activity context. The package-archive type hands the file to
			// the installer.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			myIntent.setAction(Intent.ACTION_VIEW);
			myIntent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			context.startActivity(myIntent);
		}
	}

	/**
	 * The stored context is used by every method and never replaced, so one navigator stays bound
	 * to one context.
	 */
	public BaseNavigator(Context context) {
		this.context = context;
	}
}
