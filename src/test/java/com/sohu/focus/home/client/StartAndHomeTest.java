/*
 * Runs the app's start and home journeys under Robolectric against the test server held by
 * AppTestBase. Private helpers bring the app to a known point: splash launches a returning user
 * past the splash delay, homeFeed waits until the home feed has all its answers, and rows, tab and
 * openPicker read or drive the feed and the city picker. The tests cover the first-run guide, push
 * registration and push-opened orders, the feed's banner, tabs, paging and item clicks, city
 * changes including an uncovered city, and the home shortcuts.
 */
package com.sohu.focus.home.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;

import com.sohu.focus.home.client.model.CaseListUnit.CaseItem;
import com.sohu.focus.home.client.ui.activity.CalculatorActivity;
import com.sohu.focus.home.client.ui.activity.CaseDetailActivity;
import com.sohu.focus.home.client.ui.activity.CaseSelectionListActivity;
import com.sohu.focus.home.client.ui.activity.CityActivity;
import com.sohu.focus.home.client.ui.activity.FormanListActivity;
import com.sohu.focus.home.client.ui.activity.GuideActivity;
import com.sohu.focus.home.client.ui.activity.HomeActivity;
import com.sohu.focus.home.client.ui.activity.OrderDetailActivity;
import com.sohu.focus.home.client.ui.activity.ServiceActivity;
import com.sohu.focus.home.client.ui.activity.SplashActivity;
import com.sohu.focus.home.client.utils.LocationManager;
import com.sohu.focus.home.client.utils.PreferenceHelper;
import com.sohu.focus.home.client.utils.UserSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 1-5: splash and first-run guide, push to an order, the home feed, the city picker, the home shortcuts. */
public class StartAndHomeTest extends AppTestBase {

	@After
	public void locatedInBeijing() {
		// The located city comes from this property, so clearing it puts the next test back in
		// 北京市.
		System.clearProperty("amap.city");
	}

	/** The launcher started again after the first run, with the intent's extras, past its 2 s splash. */
	private static SplashActivity splash(Intent intent) {
		// With isFirst false the splash takes its delayed path to the next screen instead of
		// opening the guide.
		PreferenceHelper.getInstance().putDefaultBoolean("isFirst", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// This advances the main looper's clock, which runs the splash's delayed start without any
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return splash;
	}

	/**
	 * The home screen with its feed shown: the city list is in (the title's arrow shows, the located city's
	 * reload has gone out), the banner and both case tabs answered, and the reload's last answers let in.
	 */
	private static View homeFeed(HomeActivity home) {
		View job = home.findViewById(R.id.fragment_group);
		// Three dots match Beijing's three banner pages. A count above 3 means at least one case
		// row has come in after the rows at the top of the list.
		waitUntil(() -> job.findViewById(R.id.title_left_img2).getVisibility() == View.VISIBLE
				&& job.findViewById(R.id.job_list_list).getVisibility() == View.VISIBLE
				&& ((ViewGroup) job.findViewById(R.id.job_top_dot_layout)).getChildCount() == 3
				&& ((ListView) job.findViewById(R.id.job_list_list)).getCount() > 3);
		// A condition on the views cannot tell when late answers have arrived, so waitUntil on a
		// deadline gives them 300 ms of real time.
		long settled = System.currentTimeMillis() + 300;
		waitUntil(() -> System.currentTimeMillis() > settled);
		return job;
	}

	/** The titles of the case rows the feed's list holds (below its two header rows). */
	private static List<String> rows(View job) {
		ListView list = (ListView) job.findViewById(R.id.job_list_list);
		List<String> out = new ArrayList<>();
		// On a list with headers, getAdapter() returns the wrapping adapter whose positions
		// include header and footer rows. The loop therefore starts after the headers and stops
		// before the footers, so every item it reads is a CaseItem.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(((CaseItem) list.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	/** The tab of the list's own tab row (its third row, after the pull header and the banner). */
	private static TextView tab(View job, String title) {
		ListView list = (ListView) job.findViewById(R.id.job_list_list);
		// getChildAt counts only the rows on screen, so list position 2 maps to child 2 minus the
		// first visible position. For example, with position 1 at the top, the tab row is child 1.
		ViewGroup bar = (ViewGroup) list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.job_bottom_tabbar);
		ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
				return (TextView) tabs.getChildAt(i);
			}
		}
		// The test fails here, naming the missing title, instead of failing later on a null tab.
		throw new AssertionError("no tab " + title);
	}

	private static CityActivity openPicker(View job) {
		job.findViewById(R.id.title_left).performClick();
		CityActivity picker = next((Activity) job.getContext(), CityActivity.class);
		// The city list is loaded after the picker opens, so callers may only read it once
		// city_scroll is visible.
		waitUntil(() -> picker.findViewById(R.id.city_scroll).getVisibility() == View.VISIBLE);
		return picker;
	}

	@Test
	public void firstRunShowsTheGuideOnceThenSplashLeadsHome() {
		PreferenceHelper.getInstance().putDefaultBoolean("isFirst", true);
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// On a first run the splash finishes and starts the guide during setup itself, with no 2 s
		// delay.
		assertTrue(first.isFinishing());
		GuideActivity guide = next(first, GuideActivity.class);
		View go = guide.findViewById(R.id.guide_go_layout);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_content_viewpager);
		assertEquals(3, pages.getAdapter().getCount());
		// The go button stays hidden until the last of the three pages, index 2, is shown.
		assertEquals(View.GONE, go.getVisibility());
		pages.setCurrentItem(2);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		next(guide, HomeActivity.class);

		// isFirst is not reset here, so finishing the guide must have cleared it; this launch
		// therefore starts nothing until the 2 s have passed.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		HomeActivity home = next(again, HomeActivity.class);
		assertTrue(texts(home.findViewById(android.R.id.tabs)).containsAll(Arrays.asList("首页", "案例", "我的")));
	}

	// 启动时的推送注册: 有uid时设别名并向服务器注册
	@Test
	public void appStartRegistersTheLoggedInUserForPush() {
		loginAs("13800000001");
		((AppApplication) RuntimeEnvironment.getApplication()).registerPushAlias();
		// The registration reaches the test server asynchronously, so the test waits until the
		// server has recorded one before reading uid.
		waitUntil(() -> !server.getPushRegistrations().isEmpty());
		assertEquals("1001", server.getPushRegistrations().get(0).get("uid"));
		// getAlias returns whatever the app last passed to setAliasAndTags, so the alias must be
		// that same uid.
		assertEquals("1001", JPushInterface.getAlias());
	}

	@Test
	public void pushMessageOpensTheOrderWhenLoggedInElseHome() {
		UserSession.getInstance().clear();
		// Without a session the push is ignored and home opens; with a session, a message that is
		// not a number also leads home.
		next(splash(new Intent().putExtra("push_message", "201506001")), HomeActivity.class);
		loginAs("13800000001");
		next(splash(new Intent().putExtra("push_message", "not-a-number")), HomeActivity.class);

		SplashActivity splash = splash(new Intent().putExtra("push_message", "201506001"));
		// Peeking leaves the intent in place, so next() can still take it and build the order
		// screen from it.
		Intent intent = shadowOf(splash).peekNextStartedActivity();
		assertEquals(101, intent.getIntExtra("from", 0));
		OrderDetailActivity order = next(splash, OrderDetailActivity.class);
		waitUntil(() -> texts(order.getWindow().getDecorView()).contains("201506001"));
	}

	/**
	 * The screen-size qualifier gives the list enough height to lay out its tab row and the case
	 * row at position 3 that the test clicks.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void homeFeedShowsBannerAndBothCaseTabs() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View job = homeFeed(home);
		// 定位在北京市: 只有北京(site 1)的焦点图
		assertEquals("望京两居暖白简约", ((TextView) job.findViewById(R.id.job_top_title_text)).getText().toString());
		assertEquals(3, ((ViewPager) job.findViewById(R.id.job_top_viewpager)).getAdapter().getCount());
		// 小户型设计: 北京 60平米以下 (11个, 一页10个); 10万以内精装修: 北京 造价10万以内
		assertEquals(10, rows(job).size());
		assertTrue(rows(job).containsAll(Arrays.asList("小户型一居收纳设计", "灰调极简一居", "清新小两居")));
		// 红色指针条是选中tab下的一条细线, 不盖住tab的文字
		ViewGroup bar = (ViewGroup) tab(job, "小户型设计").getParent().getParent();
		View indicator = bar.getChildAt(1);
		// The indicator is thin and narrow: less than a quarter of the bar's height and less than
		// half its width.
		assertTrue(indicator.getHeight() < bar.getHeight() / 4 && indicator.getWidth() < bar.getWidth() / 2);
		tab(job, "10万以内精装修").performClick();
		// The rows are compared as sets, so only which cases appear is checked, not their order.
		assertEquals(new HashSet<>(Arrays.asList("望京两居暖白简约", "小户型一居收纳设计", "温馨田园风两居", "灰调极简一居",
				"清新小两居")), new HashSet<>(rows(job)));
		ListView list = (ListView) job.findViewById(R.id.job_list_list);
		// Position 3 is the first case row, and the detail screen must receive that row's CaseItem
		// id as its caseId.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(((CaseItem) list.getAdapter().getItem(3)).getId(),
				next(home, CaseDetailActivity.class).getIntent().getIntExtra("caseId", 0));
		// 小户型设计滚到底: 加载第二页, 接在后面
		tab(job, "小户型设计").performClick();
		scrollToEnd(list);
		// The second page appends its one case to the first page's 10, giving 11 rows with the new
		// one at index 10.
		waitUntil(() -> rows(job).size() == 11);
		assertEquals("阳台改造小两居", rows(job).get(10));
	}

	@Test
	public void cityPickerListsCitiesAndReloadsTheFeedForThePickedOne() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View job = homeFeed(home);
		TextView city = (TextView) job.findViewById(R.id.title_left);
		CityActivity picker = openPicker(job);
		assertTrue(texts(picker.findViewById(R.id.city_all_list)).containsAll(Arrays.asList("北京", "上海", "南京")));
		assertTrue(texts(picker.findViewById(R.id.city_hot_list)).contains("上海"));
		ListView all = (ListView) picker.findViewById(R.id.city_all_list);
		ViewPager banner = (ViewPager) job.findViewById(R.id.job_top_viewpager);
		// The banner is moved to page 2 before the switch. Shanghai has only 2 pages, so the
		// banner must then settle on index 1.
		banner.setCurrentItem(2);
		all.performItemClick(all.getChildAt(1), 1, 1);
		assertTrue(picker.isFinishing());
		assertEquals("上海", city.getText().toString());
		// 上海只有两个焦点案例, 两个tab都没有案例; 列表等三个回答都到了才出现, 焦点图停在上海的末页
		View progress = job.findViewById(R.id.job_list_progress_bar);
		long end = System.currentTimeMillis() + 15000;
		// The main looper runs one task at a time for up to 15 s of real time while the progress
		// bar shows. When the looper is idle, the thread yields so answers from other threads can
		// be posted.
		while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.yield();
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		assertEquals(1, banner.getCurrentItem());
		assertEquals("两湾城欧式两居", ((TextView) job.findViewById(R.id.job_top_title_text)).getText().toString());
		assertTrue(rows(job).isEmpty());
		assertEquals(2, ((ViewGroup) job.findViewById(R.id.job_top_dot_layout)).getChildCount());
		// 焦点图的每一页都是上海的案例
		Set<Integer> opened = new HashSet<>();
		// getNextStartedActivity consumes each started intent, so every pass reads the caseId from
		// its own page's click.
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
			opened.add(shadowOf(home).getNextStartedActivity().getIntExtra("caseId", 0));
		}
		assertEquals(new HashSet<>(Arrays.asList(12, 13)), opened);

		// 定位的城市(北京市)在列表里: 点当前城市一行选中北京
		picker = openPicker(job);
		// The current-city row shows the located name with 市, while a pick sets the title to the
		// list's name 北京.
		assertEquals("北京市", ((TextView) picker.findViewById(R.id.city_current_text)).getText().toString());
		picker.findViewById(R.id.city_current_text).performClick();
		assertTrue(picker.isFinishing());
		assertEquals("北京", city.getText().toString());

		// 定位到列表没有的城市
		System.setProperty("amap.city", "拉萨市");
		LocationManager.getInstance().refresh();
		// The fix is posted to the main looper, so idling delivers it before the picker opens.
		shadowOf(Looper.getMainLooper()).idle();
		picker = openPicker(job);
		picker.findViewById(R.id.city_current_text).performClick();
		assertEquals("该城市尚未覆盖，请选择其他城市", latestToastText());
		// The toast is shown and the picker stays open, because the located city cannot be chosen.
		assertFalse(picker.isFinishing());
		// 新开的首页不换城市: 标题北京, 焦点图是北京的三页
		View beijing = homeFeed(Robolectric.buildActivity(HomeActivity.class).setup().get());
		// The refused pick left the stored city unchanged, so a new home screen still shows 北京.
		assertEquals("北京", ((TextView) beijing.findViewById(R.id.title_left)).getText().toString());
	}

	@Test
	public void homeShortcutsOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View job = homeFeed(home);
		job.findViewById(R.id.job_middle_cases_layout).performClick();
		next(home, CaseSelectionListActivity.class);
		job.findViewById(R.id.job_middle_workers_layout).performClick();
		next(home, FormanListActivity.class);
		job.findViewById(R.id.job_middle_calculator_layout).performClick();
		next(home, CalculatorActivity.class);
		job.findViewById(R.id.job_middle_service_view).performClick();
		next(home, ServiceActivity.class);
		job.findViewById(R.id.title_right).performClick();
		// The service tile and the title's right button both lead to ServiceActivity.
		next(home, ServiceActivity.class);
	}
}
