/*
 * Shows the app's about screen: the installed version name, a website line and a support-phone
 * line. Tapping the website line opens WebHomeActivity inside the app. Tapping the phone line
 * first asks for confirmation in a CommonDialog and only then places the call.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.TitleBar;

public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because its findViewById lookups need the
		// inflated views.
		setContentView(R.layout.setting_about_layout);
		initViews();
	}
	
	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		// 返回按钮处理
		titleBar.setTitleWithBack("关于",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishWithSlideOut();
					}
				});
	}

	private void initViews() {
		TextView versionText = (TextView) findViewById(R.id.about_version);
		TextView netText = (TextView) findViewById(R.id.about_net);
		TextView callText = (TextView) findViewById(R.id.about_call);
		
		// The label is built from the installed package's version name, so it follows each build
		// without any code change.
		versionText.setText("版本V"+getVersionName());
		// Html.fromHtml turns the font tag into a colored span, so only the part after the label
		// is drawn in the accent color.
		netText.setText(Html.fromHtml("官网：<font color=\"#ff515e\">http://m.decor.example/mobile/</font>"));
		callText.setText(Html.fromHtml("客服：<font color=\"#ff515e\">400 555 0100转010</font>"));
		
		callText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallDialog();
			}
		});
		netText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap opens the in-app WebHomeActivity; the address shown in the label is not
				// passed to it.
				Intent intent = new Intent(AboutActivity.this, WebHomeActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 弹出拨打电话的dialog
	 */
	protected void showCallDialog() {
		new CommonDialog.Builder(this)
				.setTitle("确定拨打电话吗？")
				.setContent("400 555 0100 转 010")
				.setNegativeButton("取消", null)
				.setNegativeTextColor(getResources().getColor(R.color.black_mlight))
				.setPositiveButton("拨打", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 拨打400电话
						Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4005550100,010"));
						startActivity(i);
					}
				})
				.setPositiveTextColor(getResources().getColor(R.color.red))
				.setCancelable(true).create().show();
	}
	
	private String getVersionName() {
		PackageInfo pi = null;
		try {
			// Looks up this app's own package with no extra flags, which is enough to fill
			// versionName.
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi.versionName;
	}
}
