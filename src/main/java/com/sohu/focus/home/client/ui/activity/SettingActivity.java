/*
 * Settings screen with push, cache, version, feedback, rating, about and logout rows, all routed
 * through one shared click listener that tells them apart by view id. onCreate reads the
 * isNewVersion extra, then initViews binds views and listeners before updatePushState sets the
 * push switch, the new-version badge and the cache size. That order matters because initViews
 * hides the badge that updatePushState may show again. The push preference is stored inverted
 * relative to the switch, and both the loader and the switch listener keep that mapping. Cache
 * clearing and logout ask for confirmation first, and the version check and cache clearing hold a
 * loading indicator until their callbacks return.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.framework.upgrade.Upgrade;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.CheckVersionUnit;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.PreferenceHelper;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.utils.UserSession;
import com.sohu.focus.home.client.widget.SwitchButton;

import java.math.BigDecimal;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
	private static final String TAG = SettingActivity.class.getSimpleName();
	private SwitchButton pushSwitch;
	/**
	 * Views bound in initViews; they stay null until onCreate has called it, so nothing may touch
	 * them earlier.
	 */
	private TextView cacheSizeText, pushText;
	private ImageView pushIcon, versionNewImg;
	/**
	 * Taken from the launching intent's isNewVersion extra, false when absent; it only decides
	 * whether the badge shows when the screen opens.
	 */
	private boolean isNewVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		isNewVersion = getIntent().getBooleanExtra("isNewVersion", false);
		initViews();
		updatePushState();
	}

	private void updatePushState() {
		// A false extra leaves the badge hidden, as initViews left it; a later version check can
		// still show it.
		if (isNewVersion) {
			versionNewImg.setVisibility(View.VISIBLE);
		}
		// Diagnostic log of JPush's stopped state only; the switch follows the stored preference,
		// not this value.
		LogUtils.info(TAG, ">>>>>>>>>>>>>>>1 " + JPushInterface.isPushStopped(getApplicationContext()));
		// the stored flag is the inverse of the switch state
		if (!PreferenceHelper.getInstance().getDefaultBoolean(
				"is_receive_push", true)) {
			// Example: a stored false (push refused) gives a checked switch, while a missing key
			// reads the default true and gives an unchecked one.
			pushSwitch.setChecked(true);
			pushText.setText("开启推送，您可以收到订单变更的消息提醒");
		} else {
			pushSwitch.setChecked(false);
			pushText.setText("关闭推送，您将不能收到订单变更的提醒消息");
		}
		// The cache label is refreshed here too, so it is filled in whenever the push state is
		// loaded.
		updateCacheSize();
	}
	
	private void updateCacheSize() {
		// Byte count from the image loader, turned into megabytes at 1048576 bytes per MB.
		long size = ImageLoader.getInstance(this).getCacheSize();
		// plain notation, so that very small sizes are not shown in exponent form
		String value = new BigDecimal(String.valueOf(size / 1048576F)).toPlainString();
		// The fraction is cut, not rounded, to two digits: 1,500,000 bytes gives 1.4305115 and
		// shows 1.43MB; 100 bytes gives 0.00009536743 and shows 0.00MB; 3,670,016 bytes gives 3.5,
		// whose single digit is kept as 3.5MB; 0 bytes shows 0.0MB.
		if (value.contains(".")) {
			String[] split = value.split("\\.");
			if (split[1].length() >= 2) {
				value = split[0] + "." + split[1].substring(0, 2);
			}
		}
		cacheSizeText.setText(value + "MB");
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		// Back in the title bar closes this screen through finishWithSlideOut.
		titleBar.setTitleWithBack("设置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSlideOut();
			}
		});
	}

	/**
	 * Looks up every row and value view from setting_layout, so it must run after setContentView;
	 * all rows share clickListener.
	 */
	private void initViews() {
		View pushLayout = findViewById(R.id.setting_push_icon_layout);
		pushIcon = (ImageView) findViewById(R.id.setting_push_icon_img);
		pushSwitch = (SwitchButton) findViewById(R.id.setting_push_switch_btn);
		pushText = (TextView) findViewById(R.id.setting_push_text);
		View cacheLayout = findViewById(R.id.setting_cache_layout);
		cacheSizeText = (TextView) findViewById(R.id.setting_cache_size_text);
		View versionLayout = findViewById(R.id.setting_version_layout);
		versionNewImg = (ImageView) findViewById(R.id.setting_version_new_img);
		View feedbackLayout = findViewById(R.id.setting_feedback_layout);
		View supportLayout = findViewById(R.id.setting_support_layout);
		View aboutLayout = findViewById(R.id.setting_about_layout);
		View logoutLayout = findViewById(R.id.setting_exit_layout);
		// The badge starts hidden; only updatePushState or a found update shows it.
		versionNewImg.setVisibility(View.GONE);
		pushLayout.setOnClickListener(clickListener);
		cacheLayout.setOnClickListener(clickListener);
		versionLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		supportLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		logoutLayout.setOnClickListener(clickListener);
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Writing !isChecked keeps the inverse mapping that updatePushState reads, so a
				// checked switch stores false; the label is set here because updatePushState is
				// not called again.
				PreferenceHelper.getInstance().putDefaultBoolean(
						"is_receive_push", !isChecked);
				LogUtils.info(TAG, "setting true or false   " +isChecked);
				if (isChecked) {
					pushText.setText("开启推送，您可以收到订单变更的消息提醒");
					LogUtils.info(TAG, ">>>>>>>>>>>>>>>2 " + JPushInterface.isPushStopped(getApplicationContext()));
				} else {
					pushText.setText("关闭推送，您将不能收到订单变更的提醒消息");
					LogUtils.info(TAG, ">>>>>>>>>>>>>>>3 " + JPushInterface.isPushStopped(getApplicationContext()));
				}
			}
		});
		// The logout row shows only when the session holds an access token, and this is decided
		// once, when the views are set up.
		if (!UserSession.getInstance().hasAccessToken()) {
			logoutLayout.setVisibility(View.GONE);
		} else{
			logoutLayout.setVisibility(View.VISIBLE);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by view id; ids with no case fall to default and are ignored.
			switch (v.getId()) {
			case R.id.setting_cache_layout:
				showClearCacheDialog();
				break;
			case R.id.setting_version_layout:
				checkVersion();
				break;
			case R.id.setting_feedback_layout: {
				Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.setting_support_layout:
				openMarketRating();
				break;
			case R.id.setting_about_layout: {
				Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.setting_exit_layout:
				showLogoutDialog();
				break;
			default:
				break;
			}
		}
	};

	private void showLogoutDialog() {
		new CommonDialog.Builder(this)
				.setTitle("你确定要退出登录吗?")
				.setNegativeButton("取消", null)
				.setMessage("")
				.setNegativeButtonColor(getResources().getColor(R.color.black_mlight))
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the confirm button leads to logout; the cancel button is given no
						// handler.
						logout();
					}
				}).setPositiveButtonColor(getResources().getColor(R.color.black_light))
				.setCancelable(true).create().show();
	}

	/**
	 * 登出
	 */
	protected void logout() {
		// The session is cleared before the LogoutEvent is posted, so any subscriber handling it
		// finds the session already empty; the screen then closes.
		UserSession.getInstance().clear();
		EventBus.getDefault().post(new ResponseWrappers.LogoutEvent());
		finishWithSlideOut();
	}

	/**
	 * 打开应用市场评分
	 */
	protected void openMarketRating() {
		// Points at the store's details page for this app's own package name through the market
		// scheme.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Asks for the store page to start in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Starting an intent that nothing can handle throws ActivityNotFoundException, so with no
		// store app a thank-you toast is shown instead.
		if (!isUnhandled(this, intent)) {
			startActivity(intent);
		} else {
			showToast("感谢您的支持！");
		}
	}

	/**
	 * is intent unhandled
	 */
	public static boolean isUnhandled(Context ctx, Intent intent) {
		// Counts activities whose filters match the intent; a null or empty list means unhandled,
		// and the method returns true.
		List<ResolveInfo> results = ctx.getPackageManager()
				.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		return (results == null || results.size() <= 0);
	}

	/**
	 * 推送设置
	 */
	protected void togglePush() {
		// Flips the icon's selected state first and then acts on the new state: selected resumes
		// JPush delivery, unselected stops it, and the is_receive_push preference is left
		// unchanged.
		pushIcon.setSelected(!pushIcon.isSelected());
		if (pushIcon.isSelected()) {
			JPushInterface.resumePush(getApplicationContext());
		} else {
			JPushInterface.stopPush(getApplicationContext());
		}
	}

	/**
	 * 清除缓存对话框
	 */
	private void showClearCacheDialog() {
		new CommonDialog.Builder(this)
		.setTitle("是否清除缓存?")
		.setMessage("")
		.setNegativeButton("取消", null)
		.setNegativeButtonColor(getResources().getColor(R.color.black_mlight))
		.setPositiveButton("清除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading indicator stays up until clearCache runs its callback, which hides
				// it, re-reads the size into the label and shows a toast.
				LoadingDialogManager.getInstance().showLoading(SettingActivity.this, "清除中...");
				ImageLoader.getInstance(SettingActivity.this).clearCache(new Runnable() {
					@Override
					public void run() {
						LoadingDialogManager.getInstance().dismissLoading();
						updateCacheSize();
						showToast("已清除缓存");
					}
				});
			}
		}).setPositiveButtonColor(getResources().getColor(R.color.black_light))
		.setCancelable(true).create().show();
	}

	/**
	 * The passed-in text becomes the dialog message and the title is left empty; only the update
	 * button acts, handing url to startDownload.
	 */
	private void showUpdateDialog(String title, final String url) {
		new CommonDialog.Builder(this).setTitle("")
			.setMessage(title)
			.setNegativeButton("下次再说", null)
			.setNegativeButtonColor(getResources().getColor(R.color.black_mlight))
			.setPositiveButton("这就更新", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startDownload(url);
				}
			}).setPositiveButtonColor(getResources().getColor(R.color.black_light))
			.setCancelable(true).create().show();
	}

	/**
	 * 检查更新
	 */
	private void checkVersion() {
		// This indicator is hidden in both onRefreshed and onError, so every reply path clears it.
		LoadingDialogManager.getInstance().showLoading(this, "检查中...");
		// Request caching is switched off for this check.
		new RequestBuilder<CheckVersionUnit>(this).setUrl(ApiUrls.getVersionCheckUrl())
				.setCache(false)
				.setResponseClass(CheckVersionUnit.class)
				.setCallback(new DataCallback<CheckVersionUnit>() {
					// onLoaded ignores its data; the response is handled only in onRefreshed.
					@Override
					public void onLoaded(CheckVersionUnit data, long requestTime) {
					}
					@Override
					public void onRefreshed(CheckVersionUnit data, long requestTime) {
						LoadingDialogManager.getInstance().dismissLoading();
						// An error code of 0 counts as success; a null reply or any other code
						// goes to AppUtils.handleResponse.
						if (data != null && data.getErrorCode() == 0) {
							CheckVersionUnit.VersionData versionData = data.getData();
							if (versionData != null) {
								// A success with no version data is treated as up to date; when an
								// update exists, the badge is shown and the dialog gets the
								// description as its message plus the download url.
								if (versionData.isNewVersion()) {
									versionNewImg.setVisibility(View.VISIBLE);
									showUpdateDialog(versionData.getDescription(),versionData.getUrl());
								} else {
									showToast("已经是最新版本啦！");
								}
							} else {
								showToast("已经是最新版本啦！");
							}
						} else {
							AppUtils.handleResponse(data);
						}
					}
					@Override
					public void onError(ErrorHelper.ErrorType errorType) {
						LoadingDialogManager.getInstance().dismissLoading();
						AppUtils.handleNetworkError(errorType);
					}
				}).execute();
	}

	/**
	 * 下载或者更新版本
	 */
	private void startDownload(String url) {
		// Hands the url to the framework upgrade dialog with the app icon; the listener ignores
		// whether the user skipped the upgrade.
		new Upgrade.UpgradeDialogBuilder(this)
				.setDownloadUrl(url)
				.setIcon(R.drawable.app_icon)
				.start(new Upgrade.UpgradeListener() {
					@Override
					public void onUpgradeResult(boolean isIgnore) {
					}
				});
	}
}
