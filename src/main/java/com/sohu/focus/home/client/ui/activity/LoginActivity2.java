/*
 * Opens the login layout and, on every creation, a cancelable confirmation dialog; its title-bar
 * hook sets a centered title and hides the right-hand item.
 */
package com.sohu.focus.home.client.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.TitleBar;

public class LoginActivity2 extends BaseActivity implements View.OnClickListener {
	/* (non-Javadoc)
	 * @see com.sohu.focus.home.client.base.BaseActivity#onPresenterReady(com.sohu.focus.home.client.utils.TitleBar)
	 */
	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		// Base handling runs first, so the title and visibility set below are applied after it.
		super.onPresenterReady(titleBar);
		titleBar.setCenterText("登录");
		titleBar.setRightVisibility(View.GONE);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Called from onCreate, so the dialog appears again whenever the activity is re-created,
		// for example after a rotation.
		showCallDialog();
	}
	
	private void showCallDialog() {
		new CommonDialog.Builder(this).setTitle("确定拨打电话")
				.setMessage("")
				.setNegativeButton(R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both dialog buttons only print a marker to standard output.
						System.out.println("bbb");
					}
				})
				.setPositiveButton(R.string.confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("aaaa");
					}
				})
				.setCancelable(true)
				.create().show();
	}

	@Override
	public void onClick(View v) {
	}
}
