/*
 * Robolectric tests that drive real activities against the test server from AppTestBase. They
 * assert on toasts, view texts, dialogs and the next started intent. Screens are either reached by
 * clicking and then picking up the started activity with next, or built directly. loginAs and
 * UserSession set up or check the login that several tests rely on. Work that finishes
 * asynchronously is awaited with waitUntil, while clicks in dialogs idle the main looper through
 * the click helper.
 */
package com.sohu.focus.home.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Cache;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.ui.activity.AboutActivity;
import com.sohu.focus.home.client.ui.activity.CaseCollectActivity;
import com.sohu.focus.home.client.ui.activity.FeedbackActivity;
import com.sohu.focus.home.client.ui.activity.HomeActivity;
import com.sohu.focus.home.client.ui.activity.LoginActivity;
import com.sohu.focus.home.client.ui.activity.SettingActivity;
import com.sohu.focus.home.client.ui.activity.WebHomeActivity;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.UserSession;
import com.sohu.focus.home.client.widget.SwitchButton;
import com.sohu.focus.res.R2;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22-30: SMS login, the Me tab, logout and the settings screens. */
public class AccountTest extends AppTestBase {

	/**
	 * Root view of the Me tab's fragment inside HomeActivity.
	 */
	private static View meTab(HomeActivity home) {
		return home.findViewById(R.id.fragment_personcenter);
	}

	private static void click(Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
		// Idles the main looper so that work posted by the click has run before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// job 22
	@Test
	public void smsLoginRefusesBadInputAndAWrongCodeThenLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = login.findViewById(R.id.phonenum);
		EditText code = login.findViewById(R.id.code);
		View send = login.findViewById(R.id.sendcode);
		// An empty number is refused before any request is sent.
		send.performClick();
		assertEquals("请输入手机号码", latestToastText());
		// A number containing a letter is refused by the local format check.
		type(phone, "2380000000a");
		send.performClick();
		assertEquals("请输入正确的手机号码", latestToastText());
		// A well-formed number with no account gets a refusal back from the server, hence the
		// wait.
		type(phone, "13900000009");
		send.performClick();
		waitUntil(() -> "账号不存在，请重新登录".equals(latestToastText()));

		type(phone, "13800000001");
		send.performClick();
		waitUntil(() -> "验证码已发送".equals(latestToastText()));
		String right = server.lastCode("13800000001");
		// Picks a code that is surely wrong: "111111" if the real one is "000000", otherwise
		// "000000".
		type(code, right.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.confirm).performClick();
		waitUntil(() -> "验证码错误".equals(latestToastText()));
		// A wrong code must not leave a token behind.
		assertFalse(UserSession.getInstance().hasAccessToken());

		type(code, right);
		login.findViewById(R.id.confirm).performClick();
		waitUntil(() -> UserSession.getInstance().hasAccessToken());
		assertEquals("登录成功", latestToastText());
		// The uid stored in the session comes from the server's login answer.
		assertEquals("1001", UserSession.getInstance().getFocusUid());
		assertTrue(login.isFinishing());
	}

	// job 23
	@Test
	public void meTabSendsToLoginThenShowsTheUser() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView name = meTab(home).findViewById(R.id.username);
		assertEquals("点击登录", name.getText().toString());
		// While logged out, the favourites row opens the login screen instead of the list.
		meTab(home).findViewById(R.id.case_fav_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		loginAs("13800000001");
		waitUntil(() -> "张明".equals(name.getText().toString()));
		// The count appears only after the profile has loaded.
		assertEquals("2", ((TextView) meTab(home).findViewById(R.id.fav_count)).getText().toString());
		meTab(home).findViewById(R.id.case_fav_layout).performClick();
		assertEquals(CaseCollectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// a login counts only until its expiry time (epoch seconds stored at login)
	@Test
	public void meTabTreatsAnExpiredLoginAsLoggedOut() {
		loginAs("13800000001");
		// Sets the expiry to one second in the past, in epoch seconds, before the home screen is
		// built.
		UserSession.getInstance().setExpireIn(System.currentTimeMillis() / 1000 - 1);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("点击登录", ((TextView) meTab(home).findViewById(R.id.username)).getText().toString());
		meTab(home).findViewById(R.id.case_fav_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// a profile refresh refused for want of a login leaves the Me tab logged out
	@Test
	public void meTabStaysLoggedOutWhenTheProfileIsRefused() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		List<String> answered = answeredUrls(home);
		// The event makes the home screen refetch the profile, and the test waits until the server
		// has answered it.
		EventBus.getInstance().post(new ResponseWrappers.CollectChangedEvent());
		waitUntil(() -> answered.stream().anyMatch(url -> url.contains("/myself?")));
		// The name row still leads to login, showing the refused profile did not mark the user as
		// logged in.
		meTab(home).findViewById(R.id.username).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// job 24
	@Test
	public void logoutFromSettingsClearsTheMeTab() {
		loginAs("13800000002");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView name = meTab(home).findViewById(R.id.username);
		waitUntil(() -> "李华".equals(name.getText().toString()));
		meTab(home).findViewById(R.id.setting_layout).performClick();
		SettingActivity setting = next(home, SettingActivity.class);

		setting.findViewById(R.id.setting_exit_layout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("你确定要退出登录吗?", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
		// Confirming logs out at once, with no wait: the token is gone and the settings screen
		// finishes.
		click(confirm, R.id.dialog_positive);
		assertFalse(UserSession.getInstance().hasAccessToken());
		assertTrue(setting.isFinishing());
		assertEquals("点击登录", name.getText().toString());
		// Logout blanks the favourites count rather than showing 0.
		assertEquals("", ((TextView) meTab(home).findViewById(R.id.fav_count)).getText().toString());

		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Once logged out, a new settings screen hides the exit row.
		assertEquals(View.GONE, again.findViewById(R.id.setting_exit_layout).getVisibility());
	}

	// job 25
	@Test
	public void pushSwitchStoresItsStateAndText() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SwitchButton push = setting.findViewById(R.id.setting_push_switch_btn);
		TextView text = setting.findViewById(R.id.setting_push_text);
		// Push starts off, and the hint text follows the switch state.
		assertFalse(push.isChecked());
		assertEquals("关闭推送，您将不能收到订单变更的提醒消息", text.getText().toString());
		push.performClick();
		assertEquals("开启推送，您可以收到订单变更的消息提醒", text.getText().toString());

		// A fresh settings screen reads the stored state, so the click must have persisted it.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((SwitchButton) again.findViewById(R.id.setting_push_switch_btn)).isChecked());
	}

	// job 26
	@Test
	public void clearCacheEmptiesTheImageCache() {
		Cache cache = ImageLoader.getRequestQueue(RuntimeEnvironment.getApplication()).getCache();
		// The cache is initialized before clear and put so that they act on its loaded contents.
		cache.initialize();
		// the image cache outlives earlier tests
		cache.clear();
		Cache.Entry entry = new Cache.Entry();
		entry.data = new byte[3 * 1024 * 1024];
		cache.put("http://127.0.0.1/img/big.png", entry);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = setting.findViewById(R.id.setting_cache_size_text);
		// 3 × 1024 × 1024 bytes is shown as 3.00MB. The empty cache later shows 0.0MB, so the two
		// states use different formats.
		assertEquals("3.00MB", size.getText().toString());

		setting.findViewById(R.id.setting_cache_layout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否清除缓存?", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
		click(confirm, R.id.dialog_positive);
		waitUntil(() -> "已清除缓存".equals(latestToastText()));
		assertEquals("0.0MB", size.getText().toString());
	}

	// job 27
	@Test
	public void feedbackRefusesBlankTextThenSendsAndCloses() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_feedback_layout).performClick();
		FeedbackActivity feedback = next(setting, FeedbackActivity.class);
		EditText edit = feedback.findViewById(R.id.feedback_edit);
		View submit = feedback.findViewById(R.id.title_right);
		// Text made only of spaces counts as empty, and nothing reaches the server.
		type(edit, "   ");
		submit.performClick();
		assertEquals("内容不能为空", latestToastText());
		assertTrue(server.getSuggestions().isEmpty());

		type(edit, "希望增加夜间模式");
		submit.performClick();
		waitUntil(() -> "提交成功，么么哒！".equals(latestToastText()));
		assertEquals("希望增加夜间模式", server.getSuggestions().get(0).get("content"));
		assertTrue(feedback.isFinishing());
		// The screen closes without opening another one.
		assertNull(shadowOf(feedback).getNextStartedActivity());
	}

	// job 28
	@Test
	public void newVersionIsOfferedAndItsPackageHandedToTheInstaller() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The Me tab's update marker appears once the version check answers. The check also opens
		// the dialog with the release notes.
		waitUntil(() -> meTab(home).findViewById(R.id.versioncheckresult).getVisibility() == View.VISIBLE);
		Dialog auto = ShadowDialog.getLatestDialog();
		assertEquals("1. 新增工长评价\n2. 优化案例筛选", ((TextView) auto.findViewById(R.id.dialog_content)).getText().toString());
		// Dismissing the automatic offer still leaves the new-version badge in settings.
		click(auto, R.id.dialog_negative);
		meTab(home).findViewById(R.id.setting_layout).performClick();
		SettingActivity setting = next(home, SettingActivity.class);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_version_new_img).getVisibility());

		setting.findViewById(R.id.setting_version_layout).performClick();
		// Waits for a new showing dialog with a positive button, distinct from the automatic one.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null
				&& ShadowDialog.getLatestDialog() != auto && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("这就更新", ((TextView) offer.findViewById(R.id.dialog_positive)).getText().toString());
		click(offer, R.id.dialog_positive);
		Dialog upgrade = ShadowDialog.getLatestDialog();
		// The upgrade dialog's button id comes from the res module's R2.
		click(upgrade, R2.Id.upgrade_ok);
		waitUntil(() -> !upgrade.isShowing());
		// After the download, the install intent views the saved file with the APK MIME type.
		Intent install = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		// An APK is a zip archive, so the file must start with the zip signature bytes P and K.
		assertEquals('P', apk[0]);
		assertEquals('K', apk[1]);
	}

	// job 29
	@Test
	public void rateTheAppOpensTheMarketOrThanks() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With no app resolving the market intent, a thank-you toast replaces any navigation.
		setting.findViewById(R.id.setting_support_layout).performClick();
		assertEquals("感谢您的支持！", latestToastText());
		assertNull(shadowOf(setting).getNextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + setting.getPackageName()));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "market.app";
		store.activityInfo.name = "market.app.Details";
		shadowOf(setting.getPackageManager()).addResolveInfoForIntent(market, store);
		setting.findViewById(R.id.setting_support_layout).performClick();
		assertEquals(market.getData(), shadowOf(setting).getNextStartedActivity().getData());
	}

	// job 30
	@Test
	public void aboutShowsVersionOpensTheSiteAndOffersTheHotline() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_about_layout).performClick();
		AboutActivity about = next(setting, AboutActivity.class);
		assertEquals("版本V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		// The site link opens an in-app web view rather than an external browser.
		about.findViewById(R.id.about_net).performClick();
		WebHomeActivity web = next(about, WebHomeActivity.class);
		assertEquals("http://m.decor.example/home/",
				shadowOf((WebView) web.findViewById(R.id.web_home_webview)).getLastLoadedUrl());

		about.findViewById(R.id.about_call).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("400 555 0100 转 010", ((TextView) call.findViewById(R.id.dialog_content)).getText().toString());
		// The dial intent drops the spaces and puts a comma before the extension, which dialers
		// treat as a pause.
		click(call, R.id.dialog_positive);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4005550100,010", dial.getData().toString());
	}
}
