/*
 * Drives the cases tab, the filter, featured cases, collecting, case detail, photos, sharing and
 * favourites against the backend, and checks the screens against its fixed data. Lists are read
 * through their ListViewSwitcher's success view and the adapter wrapped in its
 * HeaderViewListAdapter, so row counts leave out headers and footers, and rows are rebuilt from
 * that adapter rather than taken from the screen. tap() and find() locate views by the text they
 * show. waitUntil() from the base class is called wherever a server answer must arrive before a
 * check. Some tests log in part way through, which affects every open screen because the session
 * is shared.
 */
package com.sohu.focus.home.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.home.client.model.CaseCostDetailUnit;
import com.sohu.focus.home.client.model.CaseDetailUnit;
import com.sohu.focus.home.client.ui.activity.CaseCollectActivity;
import com.sohu.focus.home.client.ui.activity.CaseDetailActivity;
import com.sohu.focus.home.client.ui.activity.CasePhotoActivity;
import com.sohu.focus.home.client.ui.activity.CaseSelectionListActivity;
import com.sohu.focus.home.client.ui.activity.FilterActivity;
import com.sohu.focus.home.client.ui.activity.HomeActivity;
import com.sohu.focus.home.client.ui.activity.LoginActivity;
import com.sohu.focus.home.client.ui.activity.MeasureApplyActivity;
import com.sohu.focus.home.client.ui.casedetail.CaseDetailInfoFragment;
import com.sohu.focus.home.client.ui.casedetail.CasePriceFragment;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.UserSession;
import com.sohu.focus.home.client.widget.ListViewSwitcher;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6-13: the cases tab, the filter, featured cases, collecting, case detail, photos, share, my favourites. */
public class CasesTest extends AppTestBase {

	/**
	 * Has the same name as the base class's hook, so it overrides it, and JUnit runs only this
	 * one, once before each test.
	 */
	@Before
	public void loggedOut() {
		UserSession.getInstance().clear();
	}

	/** The cases tab of the home screen, selected as the user does. */
	private static View casesTab(HomeActivity home) {
		((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// Tab 1 is clicked as a user would; idle() runs the tab switch and the work it posts, so
		// the fragment's views exist before findViewById.
		shadowOf(Looper.getMainLooper()).idle();
		return home.findViewById(R.id.fragment_customer);
	}

	private static ListView list(View root, int switcherId) {
		// The success view is the list that carries rows; the switcher's other children, such as
		// the fail view at index 0, are read directly where needed.
		return ((ListViewSwitcher) root.findViewById(switcherId)).getSuccessView();
	}

	private static ListAdapter rowsOf(ListView list) {
		// The cast requires a HeaderViewListAdapter; the wrapped adapter counts data rows only, so
		// a count of 10 means ten cases whatever headers or footers the list adds.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row on each call rather than return
		// the one on screen; clicks on it still run the adapter's listeners, and a later call
		// shows the state they changed.
		return rowsOf(list).getView(i, null, list);
	}

	/** The case titles the list shows. */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rowsOf(list).getCount(); i++) {
			// Indexes run over data rows only, so the first title is the first case the user sees.
			out.add(((TextView) row(list, i).findViewById(R.id.case_item_title)).getText().toString());
		}
		return out;
	}

	private static boolean collected(ListView list, int i) {
		ImageView heart = row(list, i).findViewById(R.id.case_item_collect);
		// Compares the resource the drawable was created from, which tells collected from
		// uncollected without looking at pixels.
		return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.collect_pressed;
	}

	/** Taps the item showing the text, as the user does (a list or grid item, or a clickable view). */
	private static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		// Climbs from the matched text to the first ancestor that has a click listener or is a
		// direct child of an AdapterView, because item taps go through the adapter view and not
		// through the item itself.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> parent = (AdapterView<?>) v.getParent();
			int position = parent.getPositionForView(v);
			// The position and id come from the adapter view for that child, so headers are
			// counted the way the list counts them.
			parent.performItemClick(v, position, parent.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
		// Runs what the tap posted, such as a tab switch or a new screen's start, before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		// Skips subtrees that are not VISIBLE, so text on a hidden page is never matched.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match exactly, and the first match in depth-first order wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The page of the pager that is on screen. */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one on screen; in
			// the middle of a scroll no page matches and null is returned.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// job 6
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void casesTabPagesThroughAllCasesAndOpensOne() {
		// Touch mode stops layout passes from bringing the list back to a selected row while
		// scrollToEnd moves it.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = casesTab(home);
		ListView cases = list(tab, R.id.case_list_layout);
		// The first page holds ten cases.
		waitUntil(() -> rowsOf(cases).getCount() == 10);
		assertTrue(texts(tab).contains("装修案例"));
		assertEquals("望京两居暖白简约", titles(cases).get(0));
		View first = row(cases, 0);
		assertEquals("二居", text(first, R.id.case_item_room_type));
		assertEquals("78平米", text(first, R.id.case_item_room_area));
		assertEquals("简约", text(first, R.id.case_item_room_style));
		// the row's cover comes from the server (240x320 by its name)
		ImageView cover = first.findViewById(R.id.case_item_img);
		// Waits for the loaded bitmap, not just any drawable, so a placeholder cannot pass; a
		// height of 320 marks the server's picture.
		waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight() == 320);

		// Each scroll to the end asks for one more page: rows go from 10 to 20 and then 21, and
		// the third scroll finds nothing more and shows the end toast.
		scrollToEnd(cases);
		waitUntil(() -> rowsOf(cases).getCount() == 20);
		scrollToEnd(cases);
		waitUntil(() -> rowsOf(cases).getCount() == 21);
		scrollToEnd(cases);
		waitUntil(() -> "暂无更多案例".equals(latestToastText()));
		// 没有选城市: 北京的21个案例 (上海的两个不在其中)
		assertEquals(21, rowsOf(cases).getCount());

		// The item click is given by position, and the intent it starts must carry caseId 3.
		cases.performItemClick(null, 3, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(CaseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("caseId", 0));
	}

	// job 7

	// job 6's error paths: no list yet and no server, or an answer that is no JSON, give the fail view and
	// the code's message; a tap on it loads again once the server answers
	@Test
	public void casesTabShowsTheFailViewOnErrorsAndRetriesOnTap() throws Exception {
		// This server answers every path with an HTML page and status 200, so the request succeeds
		// but parsing its answer fails.
		HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		garbage.createContext("/", exchange -> {
			byte[] body = "<html>not json</html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		garbage.start();
		try {
			// Points the app at this server before the home screen is built; the After hook points
			// it back at the backend afterwards.
			System.setProperty("api.base.url", "http://127.0.0.1:" + garbage.getAddress().getPort() + "/");
			ApiUrls.initialize();
			View tab = casesTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
			ListViewSwitcher switcher = tab.findViewById(R.id.case_list_layout);
			// Child 0 of the switcher is the fail view.
			View failView = switcher.getChildAt(0);
			waitUntil(() -> failView.getVisibility() == View.VISIBLE);
			assertEquals("网络不给力", texts(failView).get(0));
			assertEquals("数据解析错误", latestToastText());

			// With the server gone, the retry's connection fails, which gives the no-network
			// message instead of the parse error.
			garbage.stop(0);
			failView.performClick();
			waitUntil(() -> failView.getVisibility() == View.VISIBLE);
			assertEquals("网络未连接,请检查网络设置", latestToastText());

			// Called inside the test body so that the second retry reaches the backend.
			backToTheBackend();
			failView.performClick();
			waitUntil(() -> rowsOf(switcher.getSuccessView()).getCount() == 10);
			assertEquals(View.GONE, failView.getVisibility());
		} finally {
			// Stops the server even when an assertion above has failed.
			garbage.stop(0);
		}
	}
	@Test
	public void filterWithSeveralParametersNarrowsTheCasesTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = casesTab(home);
		ListView cases = list(tab, R.id.case_list_layout);
		waitUntil(() -> rowsOf(cases).getCount() == 10);
		// The filter is started from the home activity, so next() reads the intent from home.
		tab.findViewById(R.id.case_filter_layout).performClick();
		FilterActivity filter = next(home, FilterActivity.class);
		View screen = filter.getWindow().getDecorView();
		// Community options come from the server, and one stays hidden until the "more" control is
		// tapped, which the assertion before that tap checks.
		waitUntil(() -> find(screen, "青年公寓") != null);
		assertNull(find(screen, "春风里"));
		filter.findViewById(R.id.filter_community_more).performClick();
		waitUntil(() -> find(screen, "春风里") != null);
		// Options are tapped by their shown text in this order: room type, area, room, style,
		// budget and community.
		for (String option : Arrays.asList("二居", "60-90平米", "卧室", "中式", "10-20万", "青年公寓")) {
			tap(screen, option);
		}
		AdapterView<?> colours = filter.findViewById(R.id.filter_color_grid);
		// The colour grid is tapped by position and id 5 rather than by text.
		colours.performItemClick(null, 5, 5);
		filter.findViewById(R.id.filter_case).performClick();
		// The screen finishes on the tap itself, so this check needs no wait.
		assertTrue(filter.isFinishing());
		// Exactly one case matches every parameter chosen.
		waitUntil(() -> titles(cases).equals(Arrays.asList("中式雅居两居")));

		// 再次打开: 上次的选择回选; 重设后只选"2万以下", 没有案例时显示空页面
		tab.findViewById(R.id.case_filter_layout).performClick();
		FilterActivity again = next(home, FilterActivity.class);
		View screen2 = again.getWindow().getDecorView();
		waitUntil(() -> find(screen2, "青年公寓") != null);
		// The option's check image sits in the same parent as its label; check_red2 there means
		// the earlier choice was restored.
		ImageView check = ((View) find(screen2, "青年公寓").getParent()).findViewById(R.id.filter_community_item_img);
		assertEquals(R.drawable.check_red2, shadowOf(check.getDrawable()).getCreatedFromResId());
		tap(screen2, "重设");
		tap(screen2, "2万以下");
		again.findViewById(R.id.filter_case).performClick();
		// When nothing matches, the empty layout shows and the list layout is GONE.
		waitUntil(() -> tab.findViewById(R.id.case_null_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.case_list_show_layout).getVisibility());
		tab.findViewById(R.id.case_null_filter_text).performClick();
		// The empty page's filter text opens the filter again.
		assertEquals(FilterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// job 8
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void featuredCasesShowTheFixedSelection() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The featured entry sits on the home screen itself, not in the cases tab.
		home.findViewById(R.id.job_middle_cases_layout).performClick();
		CaseSelectionListActivity featured = next(home, CaseSelectionListActivity.class);
		ListView cases = list(featured.getWindow().getDecorView(), R.id.case_selection_list_layout);
		waitUntil(() -> rowsOf(cases).getCount() > 0);
		assertTrue(texts(featured.getWindow().getDecorView()).contains("精选案例"));
		// The fixed selection holds a single case.
		assertEquals(Arrays.asList("大两居品质全包"), titles(cases));
		scrollToEnd(cases);
		waitUntil(() -> "暂无更多精选案例".equals(latestToastText()));
		// The started intent must carry caseId 15, the listed case.
		cases.performItemClick(null, 1, 0);
		assertEquals(15, shadowOf(featured).getNextStartedActivity().getIntExtra("caseId", 0));
	}

	// job 9
	@Test
	public void collectThenUncollectAndLoggedOutOpensLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = casesTab(home);
		ListView cases = list(tab, R.id.case_list_layout);
		waitUntil(() -> rowsOf(cases).getCount() == 10);
		// While logged out, the heart tap starts the login screen and leaves the heart as it was.
		row(cases, 2).findViewById(R.id.case_item_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!collected(cases, 2));

		// Logs in through a separate login screen; the session is shared, so the list's next tap
		// already acts as logged in.
		loginAs("13800000002");
		row(cases, 2).findViewById(R.id.case_item_collect).performClick();
		// Checked with no wait, so the heart must change on the tap itself, before any answer
		// comes back.
		assertTrue(collected(cases, 2));

		// 详情页看到收藏, 在那里取消, 案例列表随之刷新
		cases.performItemClick(null, 3, 0);
		CaseDetailActivity detail = next(home, CaseDetailActivity.class);
		ImageView heart = detail.findViewById(R.id.case_detail_collect);
		// The detail screen learns the collected state from its own request, hence the wait.
		waitUntil(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.collect_pressed);
		heart.performClick();
		// Uncollecting changes the detail's icon at once.
		assertEquals(R.drawable.collect_unpress, shadowOf(heart.getDrawable()).getCreatedFromResId());
		// The row in the list changes only once the change reaches it, so this waits.
		waitUntil(() -> !collected(cases, 2));
		// With nothing collected, the favourites screen shows its empty layout.
		CaseCollectActivity mine = Robolectric.buildActivity(CaseCollectActivity.class).setup().get();
		waitUntil(() -> mine.findViewById(R.id.case_collect_null_layout).getVisibility() == View.VISIBLE);
		// 空收藏页的"去添加": 关闭并切到案例tab
		((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		mine.findViewById(R.id.case_collect_null_add_text).performClick();
		assertTrue(mine.isFinishing());
		assertEquals(View.VISIBLE, tab.getVisibility());
	}

	private CaseDetailActivity openDetail(int caseId) {
		CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class,
				new Intent().putExtra("caseId", caseId)).setup().get();
		// A non-empty title means the detail answer has arrived and been shown.
		waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.case_detail_title).length() > 0);
		return detail;
	}

	// job 10
	@Test
	public void caseDetailShowsTheQuoteAndTheDetailsTabs() {
		CaseDetailActivity detail = openDetail(1);
		View screen = detail.getWindow().getDecorView();
		assertEquals("望京两居暖白简约", text(screen, R.id.case_detail_title));
		// The picture counter starts at the first of the case's three pictures.
		assertEquals("1/3", text(screen, R.id.case_detail_pic_number));
		assertEquals("二居", text(screen, R.id.case_detail_room_type));
		assertEquals("78平米", text(screen, R.id.case_detail_room_area));
		assertEquals("简约", text(screen, R.id.case_detail_room_style));
		List<String> prices = texts(screen.findViewById(R.id.case_detail_price_layout2));
		assertTrue(prices.toString(), prices.containsAll(Arrays.asList("人工费", "材料费", "设计及其他")));
		// The guide label and its value are two separate views, joined here with a space.
		assertEquals("焦点指导价 8.1万", text(screen, R.id.case_detail_guide_l) + " " + text(screen, R.id.case_detail_guide_r));
		ViewGroup related = screen.findViewById(R.id.case_detail_horizonscroll_layout);
		// The recommend count must equal the number of related cases laid out.
		assertEquals(related.getChildCount() + "个", text(screen, R.id.case_detail_recommend));
		related.getChildAt(0).performClick();
		assertEquals(CaseDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.case_detail_measure).performClick();
		assertEquals(MeasureApplyActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// The "详情" tab moves the pager to item 1.
		tap(screen, "详情");
		ViewPager pages = detail.findViewById(R.id.case_detail_viewpager);
		assertEquals(1, pages.getCurrentItem());
		waitUntil(() -> find(screen, "望京两居暖白简约，建筑面积78平米，半包装修，总造价约8.5万元。") != null);
		List<String> info = texts(screen.findViewById(R.id.case_info_photo_show));
		// Lists the room names of the case's photos in their order.
		assertEquals(Arrays.asList("客厅", "卧室", "厨房"), info);

		// 未登录时点收藏: 打开登录页, 图标不变
		tap(screen, "报价");
		screen.findViewById(R.id.case_detail_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	// job 10: the detail's two parts, each handed a detail (the quote without pictures), show it as it is
	@Test
	public void caseDetailPartsShowTheDetailTheyAreHanded() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// Reads the detail straight from the backend with Jackson, through ApiUrls, which points
		// at the backend in this test.
		CaseCostDetailUnit cost = mapper.readValue(new URL(ApiUrls.getCaseCostUrl(1)), CaseCostDetailUnit.class);
		// Pictures are removed, so the quote part is shown without any.
		cost.getData().getCost().setPics(null);
		CaseDetailUnit info = mapper.readValue(new URL(ApiUrls.getCaseDetailUrl(1)), CaseDetailUnit.class);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow runs both adds at once, so the views exist for the checks that follow.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CasePriceFragment.newInstance(cost))
				.add(android.R.id.content, CaseDetailInfoFragment.newInstance(info)).commitNow();
		View screen = host.getWindow().getDecorView();
		assertEquals("望京两居暖白简约", text(screen, R.id.case_detail_title));
		assertNotNull(find(screen, "望京两居暖白简约，建筑面积78平米，半包装修，总造价约8.5万元。"));
	}

	// job 11
	@Test
	public void photosOpenFullScreenFromTheBannerAndTheDetails() {
		CaseDetailActivity detail = openDetail(2);
		View screen = detail.getWindow().getDecorView();
		ViewPager banner = detail.findViewById(R.id.case_detail_banner_pager);
		// Clicks the banner page that is on screen, not merely the first child of the pager.
		shownPage(banner).performClick();
		CasePhotoActivity photos = next(detail, CasePhotoActivity.class);
		// The photo screen opens at the first of the case's four photos, with its room name.
		assertEquals(Arrays.asList("1/4", "客厅"), Arrays.asList(text(photos.getWindow().getDecorView(), R.id.case_photo_number_text),
				text(photos.getWindow().getDecorView(), R.id.case_photo_showName_text)));
		((ViewPager) photos.findViewById(R.id.case_photo_viewpager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4/4", text(photos.getWindow().getDecorView(), R.id.case_photo_number_text));
		assertEquals("书房", text(photos.getWindow().getDecorView(), R.id.case_photo_showName_text));
		// Paging the banner to index 2 must show 3/4 on the detail's own counter.
		banner.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3/4", text(screen, R.id.case_detail_pic_number));

		// 详情页的第二张图
		tap(screen, "详情");
		// The details page is expected to lay out eight children for the case's four photos, and
		// child 2 is expected to open the second photo.
		waitUntil(() -> ((ViewGroup) screen.findViewById(R.id.case_info_photo_show)).getChildCount() == 8);
		((ViewGroup) screen.findViewById(R.id.case_info_photo_show)).getChildAt(2).performClick();
		CasePhotoActivity fromInfo = next(detail, CasePhotoActivity.class);
		assertEquals("2/4", text(fromInfo.getWindow().getDecorView(), R.id.case_photo_number_text));
		assertEquals("卧室", text(fromInfo.getWindow().getDecorView(), R.id.case_photo_showName_text));
	}

	// job 12
	@Test
	public void shareOpensTheSheetOnlyOnceTheCaseHasLoaded() {
		// caseId 999 is not in the backend; sharing right away is refused with a toast.
		CaseDetailActivity missing = Robolectric.buildActivity(CaseDetailActivity.class,
				new Intent().putExtra("caseId", 999)).setup().get();
		missing.findViewById(R.id.title_right_img).performClick();
		assertEquals("该案例获取失败，暂时无法分享", latestToastText());

		CaseDetailActivity detail = openDetail(4);
		detail.findViewById(R.id.title_right_img).performClick();
		PopupWindow sheet = shadowOf(detail.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		// The window dims to half while the sheet shows and returns to full once a platform is
		// chosen.
		assertEquals(0.5f, detail.getWindow().getAttributes().alpha, 0f);
		sheet.getContentView().findViewById(R.id.share_wechat_img).performClick();
		// The service comes from the same factory with the same descriptor and reports what was
		// posted.
		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals(SHARE_MEDIA.WEIXIN, share.getPostedPlatform());
		assertEquals("温馨田园风两居", share.getPostedContent().getTitle());
		assertEquals("http://m.homedecor.example/home/bj/zhuangxiu/anli/4/", share.getPostedContent().getTargetUrl());
		assertTrue(!sheet.isShowing());
		assertEquals(1f, detail.getWindow().getAttributes().alpha, 0f);
	}

	// job 13
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void myFavouritesListsTheCollectedCasesAndUncollects() {
		// Logs in before home is built, so the personal centre loads a count of two favourites.
		loginAs("13800000001");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View me = home.findViewById(R.id.fragment_personcenter);
		waitUntil(() -> "2".equals(text(me, R.id.fav_count)));
		me.findViewById(R.id.case_fav_layout).performClick();
		CaseCollectActivity mine = next(home, CaseCollectActivity.class);
		ListView favs = list(mine.getWindow().getDecorView(), R.id.case_collect_list_layout);
		waitUntil(() -> rowsOf(favs).getCount() == 2);
		assertTrue(texts(mine.getWindow().getDecorView()).contains("案例收藏"));
		assertEquals(Arrays.asList("欧式奢华四居", "青年公寓三居新中式"), titles(favs));
		assertTrue(collected(favs, 0));
		scrollToEnd(favs);
		waitUntil(() -> "暂无更多收藏".equals(latestToastText()));

		// The heart changes at once, while the count on the home screen changes only after the
		// request, which the wait below covers.
		row(favs, 0).findViewById(R.id.case_item_collect).performClick();
		assertTrue(!collected(favs, 0));
		waitUntil(() -> "1".equals(text(me, R.id.fav_count)));
		favs.performItemClick(null, 2, 0);
		// The click at position 2 must start the detail for caseId 2.
		assertEquals(2, shadowOf(mine).getNextStartedActivity().getIntExtra("caseId", 0));
	}
}
