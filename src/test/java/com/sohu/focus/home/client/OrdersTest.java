/*
 * Robolectric tests drive the order screens (list, detail, offers, foreman choice, price changes,
 * reports, rating, completion and help) against the test base's server, and check both what the
 * views show and what the server records afterwards. Each test logs in as a fixture user and
 * starts a screen with an orderNo extra built by order(). It then polls with waitUntil until
 * asynchronous loads reach the views, and clicks through popups and dialogs with the small helpers
 * at the top. Several tests change a held server order in place to set up a rare case, then write
 * the old value back in a finally block so the shared fixture stays as other tests expect. The
 * rows, texts and stars helpers turn views into plain strings and counts, so assertions never
 * compare view objects.
 */
package com.sohu.focus.home.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.home.client.ui.activity.ConfirmWorkerActivity;
import com.sohu.focus.home.client.ui.activity.EvaluateActivity;
import com.sohu.focus.home.client.ui.activity.HelpActivity;
import com.sohu.focus.home.client.ui.activity.HomeActivity;
import com.sohu.focus.home.client.ui.activity.JobReportActivity;
import com.sohu.focus.home.client.ui.activity.LoginActivity;
import com.sohu.focus.home.client.ui.activity.MeasureActivity;
import com.sohu.focus.home.client.ui.activity.OrderCompleteActivity;
import com.sohu.focus.home.client.ui.activity.OrderDetailActivity;
import com.sohu.focus.home.client.ui.activity.OrderListActivity;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.UserSession;
import com.sohu.focus.home.client.widget.ListViewSwitcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31-41: my orders, their progress, offers, price changes, reports, rating and help. */
public class OrdersTest extends AppTestBase {

	/**
	 * Builds the launch intent every order screen here reads; the id goes in as a long extra under
	 * orderNo, so a screen reading it with getLongExtra gets back exactly, for example,
	 * 201505002L.
	 */
	private static Intent order(Class<?> type, long orderNo) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("orderNo", orderNo);
	}

	/**
	 * Returns the last popup Robolectric saw the application show; callers use it right after the
	 * click that opens the more menu, so it is that menu and not an earlier popup.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Presses the positive button of the newest dialog, so it must be called straight after the
	 * click that raised the confirmation; a dialog without dialog_positive would give null here
	 * and the click would throw.
	 */
	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_positive).performClick();
	}

	/**
	 * Builds every adapter row fresh with a null convertView, so rows not laid out on screen are
	 * read too. For a list with headers, getAdapter returns the wrapping adapter, whose count and
	 * positions include the headers, so header texts join the rows. An empty adapter gives an
	 * empty list.
	 */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.addAll(texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	/**
	 * Reads visibility straight from the activity; if the id is not in the current layout
	 * findViewById gives null and this throws, which is why some waits first check that a view
	 * exists.
	 */
	private static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Shown stars of each StarView under the layout. */
	private static List<Integer> stars(ViewGroup layout) {
		// A star counts only when its drawable was created from the resource the application maps
		// to FULL_STAR_KEY; any other drawable adds nothing. Each child of the layout is one row,
		// so rows rated four, three and five give [4, 3, 5].
		int full = AppApplication.getInstance().getStarIconRes(AppConstants.FULL_STAR_KEY);
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			int n = 0;
			for (int id : new int[] {R.id.first_star, R.id.second_star, R.id.third_star, R.id.forth_star,
					R.id.fifth_star}) {
				ImageView star = (ImageView) layout.getChildAt(i).findViewById(id);
				if (shadowOf(star.getDrawable()).getCreatedFromResId() == full) {
					n++;
				}
			}
			out.add(n);
		}
		return out;
	}

	// job 31
	@Test
	public void orderListShowsOrdersAndNewDots() {
		loginAs("13800000001");
		OrderListActivity list = start(OrderListActivity.class, new Intent());
		ListView rows = ((ListViewSwitcher) list.findViewById(R.id.order_list_layout)).getSuccessView();
		// The list fills asynchronously, so the wait targets the last expected order number; once
		// it shows, one snapshot is taken and checked as a set, so row order does not matter.
		waitUntil(() -> rows(rows).contains("201503004"));
		List<String> texts = rows(rows);
		assertTrue(texts.containsAll(Arrays.asList("201506001", "待选工长", "201505002", "施工中", "安居装饰工程有限公司",
				"201504003", "201503004", "已完成")));
		// Adapter positions include headers, so the first order row sits at getHeaderViewsCount();
		// with no headers that is 0, and first + 3 is the fourth order, whose new dot must stay
		// GONE.
		int first = rows.getHeaderViewsCount();
		// The new dot is set after the rows themselves appear, so it gets a wait of its own rather
		// than being read from the first snapshot.
		waitUntil(() -> rows.getAdapter().getView(first, null, rows).findViewById(R.id.order_new)
				.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rows.getAdapter().getView(first + 3, null, rows).findViewById(R.id.order_new)
				.getVisibility());

		// The click must start the detail with the first order's number; the default 0 passed to
		// getLongExtra makes a missing extra fail the comparison instead of passing by chance.
		rows.performItemClick(null, first, 0);
		assertEquals(201506001L, shadowOf(list).getNextStartedActivity().getLongExtra("orderNo", 0));
	}

	// job 31: an order whose first unread step is 4 is marked read when opened; no orders -> empty view, and
	// an order that comes later takes its place
	@Test
	public void orderListMarksDepositReadAndShowsEmpty() throws Exception {
		loginAs("13800000002");
		OrderListActivity list = start(OrderListActivity.class, new Intent());
		ListView rows = ((ListViewSwitcher) list.findViewById(R.id.order_list_layout)).getSuccessView();
		waitUntil(() -> rows(rows).contains("201506005"));
		waitUntil(() -> rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.order_new)
				.getVisibility() == View.VISIBLE);
		// Opening the order should make the app report its messages read, which shows on the
		// server as an empty messages array; the call is asynchronous, hence the wait.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		waitUntil(() -> server.getOrder(201506005L).path("messages").size() == 0);

		// This second user has no orders, so the empty layout shows and the list layout is GONE.
		loginAs("13800000003");
		OrderListActivity empty = start(OrderListActivity.class, new Intent());
		waitUntil(() -> visible(empty, R.id.order_list_null_layout));
		assertEquals(View.GONE, empty.findViewById(R.id.order_list_layout).getVisibility());

		// Moves the order to user 1003 by editing the held server data in place; the finally block
		// sets uid back to 1002 so later tests still find the order under that user.
		ObjectNode later = heldOrder(201506005L);
		later.put("uid", 1003);
		try {
			// The open screen only picks up the moved order after this refresh event makes it load
			// again, after which the list replaces the empty layout.
			EventBus.getInstance().post(new ResponseWrappers.OrderRefreshEvent());
			waitUntil(() -> visible(empty, R.id.order_list_layout));
			assertFalse(visible(empty, R.id.order_list_null_layout));
			ListView rows2 = ((ListViewSwitcher) empty.findViewById(R.id.order_list_layout)).getSuccessView();
			assertTrue(rows(rows2).contains("201506005"));
		} finally {
			later.put("uid", 1002);
		}
	}

	// job 32
	@Test
	public void orderDetailShowsProgressAndOpensReports() {
		loginAs("13800000001");
		OrderDetailActivity detail = start(OrderDetailActivity.class, order(OrderDetailActivity.class, 201505002L));
		// scroll_view turns visible only once the detail has loaded, so waiting on it puts the
		// text checks after the load.
		waitUntil(() -> visible(detail, R.id.scroll_view));
		List<String> texts = texts(detail.findViewById(R.id.scroll_view));
		assertTrue(texts.containsAll(Arrays.asList("201505002", "施工中", "刘建国", "已支付", "报价工长数", "水电", "泥瓦", "木工",
				"油漆", "竣工")));
		assertTrue(visible(detail, R.id.order_de_second_new));
		assertFalse(detail.findViewById(R.id.order_de_evaluate_layout).isClickable());
		assertFalse(visible(detail, R.id.order_de_third_img));
		// the price row sits below the chosen foreman's row, not over it
		View foreman = detail.findViewById(R.id.order_de_worker_name_layout);
		// View positions stay zero until a layout pass has run, so the height is awaited before
		// top and bottom are compared.
		waitUntil(() -> foreman.getHeight() > 0);
		assertTrue(detail.findViewById(R.id.order_de_price_layout).getTop() >= foreman.getBottom());

		// Tapping the work title opens the report screen with all five step ids as an integer
		// list; it also makes the order's messages read, and the second new marker hides once the
		// server holds none.
		detail.findViewById(R.id.order_de_work_title_layout).performClick();
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(JobReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), report.getIntegerArrayListExtra("stepId"));
		waitUntil(() -> server.getOrder(201505002L).path("messages").size() == 0);
		waitUntil(() -> !visible(detail, R.id.order_de_second_new));
	}

	// job 32: unread info that can't be had shows the refresh view, which loads again
	@Test
	public void orderDetailShowsTheRefreshViewWhenItsUnreadInfoFails() throws Exception {
		loginAs("13800000001");
		// The named call fails before the screen starts, so the first load ends on the refresh
		// view with its toast; the refresh is pressed only after backToTheBackend, so the reload
		// must reach the loaded scroll view.
		failing("getUnReadMsgStable");
		OrderDetailActivity detail = start(OrderDetailActivity.class, order(OrderDetailActivity.class, 201503004L));
		waitUntil(() -> visible(detail, R.id.refresh));
		assertEquals("网络不给力", latestToastText());
		backToTheBackend();
		detail.findViewById(R.id.refresh).performClick();
		waitUntil(() -> visible(detail, R.id.scroll_view));
	}

	// job 33
	@Test
	public void cancelOrderFromMoreMenu() {
		loginAs("13800000004");
		// The list is opened first and left running so that, after the cancel, the test can see it
		// reload and show the cancelled state.
		OrderListActivity list = start(OrderListActivity.class, new Intent());
		OrderDetailActivity detail = start(OrderDetailActivity.class, order(OrderDetailActivity.class, 201506006L));
		waitUntil(() -> visible(detail, R.id.scroll_view));
		// status 4: no work report box, no arrow on the rows it can't open
		assertFalse(visible(detail, R.id.order_de_work_layout));
		assertFalse(visible(detail, R.id.order_de_second_img));
		// The right title icon opens the more menu as a popup, which latestPopup then returns.
		detail.findViewById(R.id.title_right_img).performClick();
		PopupWindow menu = latestPopup();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.cancle_order).performClick();
		assertEquals("您确认要取消订单？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content))
				.getText().toString());
		// Confirming sends the cancel: the detail finishes, a toast reports it, and the server
		// order's status becomes 3.
		confirmDialog();
		waitUntil(detail::isFinishing);
		assertEquals("订单已经取消", latestToastText());
		assertEquals(3, server.getOrder(201506006L).path("status").asInt());
		ListView rows = ((ListViewSwitcher) list.findViewById(R.id.order_list_layout)).getSuccessView();
		waitUntil(() -> rows(rows).contains("已取消"));
	}

	// job 33: no cancel item once the order is past choosing a foreman
	@Test
	public void cancelNotOfferedForOrderUnderWay() {
		loginAs("13800000001");
		OrderDetailActivity detail = start(OrderDetailActivity.class, order(OrderDetailActivity.class, 201503004L));
		waitUntil(() -> visible(detail, R.id.scroll_view));
		detail.findViewById(R.id.title_right_img).performClick();
		PopupWindow menu = latestPopup();
		// The menu still opens for this order; its cancel row is present but GONE rather than left
		// out of the layout.
		assertEquals(View.GONE, menu.getContentView().findViewById(R.id.cancel_layout).getVisibility());
	}

	// job 34
	@Test
	public void measureOffersListForemen() {
		loginAs("13800000001");
		MeasureActivity measure = start(MeasureActivity.class, order(MeasureActivity.class, 201506001L));
		// worker_list is only inflated after the offers load, so the wait checks that it exists
		// before the cast below.
		waitUntil(() -> measure.findViewById(R.id.worker_list) != null);
		ListView workers = (ListView) measure.findViewById(R.id.worker_list);
		List<String> texts = rows(workers);
		assertTrue(texts.containsAll(Arrays.asList("刘建国", "62000", "陈志强", "58000", "周海涛", "暂无", "等待报价")));
		// Exactly two rows show the choose text, matching the two foremen with a price; the third
		// row still waits for an offer.
		assertEquals(2, texts.stream().filter("选择工长"::equals).count());

		// Row 2 has no offer, so its choose button must start nothing; a null next started
		// activity proves no intent was sent.
		View waiting = workers.getAdapter().getView(2, null, workers);
		waiting.findViewById(R.id.choice_worker).performClick();
		assertNull(shadowOf(measure).getNextStartedActivity());

		View first = workers.getAdapter().getView(0, null, workers);
		// The guide price link opens help with from 2 and the guide price as a string, 60000,
		// which is not the row's own offer of 62000.
		first.findViewById(R.id.focus_guide_price).performClick();
		Intent help = shadowOf(measure).getNextStartedActivity();
		assertEquals(2, help.getIntExtra("from", 0));
		assertEquals("60000", help.getStringExtra("price"));
		first.findViewById(R.id.choice_worker).performClick();
		Intent confirm = shadowOf(measure).getNextStartedActivity();
		assertEquals(ConfirmWorkerActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(201506001L, confirm.getLongExtra("orderNo", 0));
		// the first row scrolled away and used again for the foreman without an offer shows no guide price
		View reused = workers.getAdapter().getView(2, first, workers);
		assertEquals(View.GONE, reused.findViewById(R.id.focus_guide_price).getVisibility());
	}

	// job 34: offers that come while the screen is in the background, and an offer list without the chosen
	// foreman, still show
	@Test
	public void measureOffersComeInTheBackgroundAndWithoutTheForeman() throws Exception {
		loginAs("13800000001");
		// Built with a controller instead of start so the test can pause, save state and stop the
		// activity itself.
		ActivityController<MeasureActivity> shown = Robolectric.buildActivity(MeasureActivity.class,
				order(MeasureActivity.class, 201505002L)).setup();
		MeasureActivity measure = shown.get();
		waitUntil(() -> measure.findViewById(R.id.change_price_layout) != null);
		// The current fragment is kept to compare identities: after state is saved and the
		// activity stopped, the event must still swap the fragment, at a point where a plain
		// FragmentTransaction.commit is refused with IllegalStateException.
		Fragment before = measure.getSupportFragmentManager().findFragmentById(R.id.measure_replace_layout);
		shown.pause().saveInstanceState(new Bundle()).stop();
		EventBus.getInstance().post(new ResponseWrappers.ForemanConfirmedEvent());
		waitUntil(() -> measure.getSupportFragmentManager().findFragmentById(R.id.measure_replace_layout) != before);

		// Setting fuid to 0 takes the chosen foreman off the held order; the old id is read first
		// and written back in finally, so other tests still see that foreman.
		ObjectNode held = heldOrder(201504003L);
		int foreman = held.path("fuid").asInt();
		held.put("fuid", 0);
		try {
			MeasureActivity none = start(MeasureActivity.class, order(MeasureActivity.class, 201504003L));
			// Even without a foreman the screen must reach measure_layout and inflate the worker
			// phone view.
			waitUntil(() -> visible(none, R.id.measure_layout) && none.findViewById(R.id.worker_phone) != null);
		} finally {
			held.put("fuid", foreman);
		}
	}

	// job 35
	@Test
	public void chooseForeman() {
		loginAs("13800000004");
		MeasureActivity measure = start(MeasureActivity.class, order(MeasureActivity.class, 201506007L));
		waitUntil(() -> measure.findViewById(R.id.worker_list) != null);
		ListView workers = (ListView) measure.findViewById(R.id.worker_list);
		// Choosing the first row opens the confirm screen, which next returns as the activity
		// measure started.
		workers.getAdapter().getView(0, null, workers).findViewById(R.id.choice_worker).performClick();
		ConfirmWorkerActivity confirm = next(measure, ConfirmWorkerActivity.class);
		assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(Arrays.asList("吴国华", "64", "47000")));
		confirm.findViewById(R.id.confirm_worker_confirm).performClick();
		// Confirming in the dialog sends the choice; the screen finishes and the server order
		// moves to status 5 with fuid 2006.
		confirmDialog();
		waitUntil(confirm::isFinishing);
		assertEquals("已选择工长", latestToastText());
		JsonNode o = server.getOrder(201506007L);
		assertEquals(5, o.path("status").asInt());
		assertEquals(2006, o.path("fuid").asInt());
		// the offers screen reloads on the event and now shows the chosen foreman
		waitUntil(() -> measure.findViewById(R.id.change_price_layout) != null);
	}

	// job 36
	@Test
	public void acceptAndRejectPriceChanges() {
		loginAs("13800000001");
		MeasureActivity measure = start(MeasureActivity.class, order(MeasureActivity.class, 201505002L));
		waitUntil(() -> measure.findViewById(R.id.change_price_layout) != null);
		ViewGroup changes = (ViewGroup) measure.findViewById(R.id.change_price_layout);
		TextView price = (TextView) measure.findViewById(R.id.work_price_value);
		// The total starts at 85000 with two pending changes, +3000 and +800.
		assertEquals("85000", price.getText().toString());
		assertEquals(2, changes.getChildCount());
		assertTrue(texts(changes).containsAll(Arrays.asList("客厅吊顶", "+ 3000", "卫生间防水加高", "+ 800")));

		// Agreeing to the first change adds its amount, 85000 + 3000 = 88000, drops it from the
		// pending rows and lists it in the history.
		changes.getChildAt(0).findViewById(R.id.agree).performClick();
		confirmDialog();
		waitUntil(() -> changes.getChildCount() == 1);
		assertEquals("88000", price.getText().toString());
		ListView history = (ListView) measure.findViewById(R.id.price_change_history);
		assertTrue(rows(history).contains("客厅吊顶"));

		// With the first row gone, the +800 change is now child 0; refusing it keeps 88000, hides
		// the pending block and leaves the offer's addItems empty on the server.
		changes.getChildAt(0).findViewById(R.id.disagree).performClick();
		confirmDialog();
		waitUntil(() -> changes.getVisibility() == View.GONE);
		assertEquals("88000", price.getText().toString());
		JsonNode o = server.getOrder(201505002L);
		assertEquals(88000, o.path("total_account").asInt());
		assertEquals(0, o.path("offers").get(0).path("addItems").size());
		// reopened, the history lists the approved change only
		MeasureActivity again = start(MeasureActivity.class, order(MeasureActivity.class, 201505002L));
		waitUntil(() -> again.findViewById(R.id.price_change_history) != null);
		List<String> records = rows((ListView) again.findViewById(R.id.price_change_history));
		assertTrue(records.containsAll(Arrays.asList("客厅吊顶", "+ 3000")));
		assertFalse(records.contains("卫生间防水加高"));

		// The detail button on the first screen opens help with from 3.
		measure.findViewById(R.id.detail).performClick();
		assertEquals(3, shadowOf(measure).getNextStartedActivity().getIntExtra("from", 0));
	}

	// job 37 (a picture the server gives no width still shows)
	@Test
	public void readConstructionReports() throws Exception {
		loginAs("13800000001");
		// The appended picture is the one the comment above describes; the finally removes index
		// 1, which only takes it back off because the second report held exactly one picture
		// before.
		ArrayNode secondPictures = (ArrayNode) heldOrder(201505002L).get("reports").get(1).get("pics");
		secondPictures.addObject().put("image", "img/report-2-2b_0x240.png");
		try {
			readReports();
		} finally {
			secondPictures.remove(1);
		}
	}

	/**
	 * Each tab is expected to show two pictures; for the second report that is its own one plus
	 * the appended one.
	 */
	private void readReports() {
		Intent intent = order(JobReportActivity.class, 201505002L).putIntegerArrayListExtra("stepId",
				new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5)));
		JobReportActivity report = start(JobReportActivity.class, intent);
		assertTrue(texts(report.findViewById(R.id.job_report_sroll_tab)).containsAll(Arrays.asList("水电", "泥瓦",
				"木工", "油漆", "竣工")));
		// The first tab's text shows only once its report has loaded, so the picture count is read
		// after this wait.
		waitUntil(() -> texts(report.findViewById(R.id.report_pager)).contains("水电改造完成并通过打压测试。"));
		// The fragment list is read once, and indexes 0 and 1 are taken as the first two report
		// tabs.
		List<Fragment> tabs = report.getSupportFragmentManager().getFragments();
		assertEquals(2, ((ViewGroup) tabs.get(0).getView().findViewById(R.id.case_info_photo_show)).getChildCount());
		// the next tab is loaded beside it
		waitUntil(() -> tabs.stream().allMatch(f -> f.getView().findViewById(R.id.case_detail_info_progress_bar)
				.getVisibility() == View.GONE));
		assertEquals(2, ((ViewGroup) tabs.get(1).getView().findViewById(R.id.case_info_photo_show)).getChildCount());
	}

	// job 38: a missing star is refused, then the rating is sent and shown back as given
	@Test
	public void rateForemanAndReadItBack() {
		loginAs("13800000001");
		// The evaluate screen takes the foreman id, order id, creation time and price as extras;
		// the price is passed on to the completion screen as cost.
		Intent intent = order(EvaluateActivity.class, 201504003L).putExtra("formanId", 2002L)
				.putExtra("orderId", 201504003L).putExtra("ctime", 1428000000L).putExtra("price", 56000.0);
		EvaluateActivity evaluate = start(EvaluateActivity.class, intent);
		waitUntil(() -> visible(evaluate, R.id.scroll_view));
		assertTrue(texts(evaluate.findViewById(R.id.scroll_view)).contains("陈志强"));
		ViewGroup starLayout = (ViewGroup) evaluate.findViewById(R.id.star_layout);
		// Only the first two rows get stars, four and three, so submit is refused with a toast and
		// nothing is sent.
		starLayout.getChildAt(0).findViewById(R.id.forth_star).performClick();
		starLayout.getChildAt(1).findViewById(R.id.third_star).performClick();
		((EditText) evaluate.findViewById(R.id.evaluate_edit)).setText("工期准时，细节到位");
		evaluate.findViewById(R.id.commit_evaluate).performClick();
		assertEquals("请完成评价再提交", latestToastText());

		// Giving the third row five stars completes the rating; submitting then finishes the
		// screen and opens the completion page with cost 56000.0.
		starLayout.getChildAt(2).findViewById(R.id.fifth_star).performClick();
		evaluate.findViewById(R.id.commit_evaluate).performClick();
		waitUntil(evaluate::isFinishing);
		Intent done = shadowOf(evaluate).getNextStartedActivity();
		assertEquals(OrderCompleteActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(56000.0, done.getDoubleExtra("cost", 0), 0);
		JsonNode comment = server.getOrder(201504003L).path("comment");
		assertEquals("工期准时，细节到位", comment.path("content").asText());

		// Started again with the same intent, the screen finds the saved comment and shows it
		// read-only: the stars read back as [4, 3, 5], the text sits in evaluate_show and the
		// submit area is GONE.
		EvaluateActivity shown = start(EvaluateActivity.class, intent);
		waitUntil(() -> visible(shown, R.id.scroll_view));
		assertEquals(Arrays.asList(4, 3, 5), stars((ViewGroup) shown.findViewById(R.id.star_layout)));
		assertEquals("工期准时，细节到位", ((TextView) shown.findViewById(R.id.evaluate_show)).getText().toString());
		assertEquals(View.GONE, shown.findViewById(R.id.evaluate_commit_layout).getVisibility());
	}

	// job 38: a rating the server refuses, or that can't reach it, is told as such and keeps the screen
	@Test
	public void rateForemanTellsAFailedSubmit() throws Exception {
		loginAs("13800000004");
		Intent intent = order(EvaluateActivity.class, 201504008L).putExtra("formanId", 2006L)
				.putExtra("orderId", 201504008L).putExtra("ctime", 1428000000L).putExtra("price", 56000.0);
		EvaluateActivity evaluate = start(EvaluateActivity.class, intent);
		waitUntil(() -> visible(evaluate, R.id.scroll_view));
		ViewGroup starLayout = (ViewGroup) evaluate.findViewById(R.id.star_layout);
		// All three rows get four stars, so the rating is complete and only the failures set up
		// below can stop the submit.
		for (int i = 0; i < 3; i++) {
			starLayout.getChildAt(i).findViewById(R.id.forth_star).performClick();
		}
		((EditText) evaluate.findViewById(R.id.evaluate_edit)).setText("还不错");
		// First failure: the comment call cannot reach the backend, so submit shows the network
		// toast; backToTheBackend restores normal answers for the next try.
		failing("myself/addComment");
		evaluate.findViewById(R.id.commit_evaluate).performClick();
		waitUntil(() -> "网络不给力".equals(latestToastText()));
		backToTheBackend();

		// Second failure: sub_status 1 makes the server refuse the comment and the app shows its
		// refusal toast; the finally puts back 2.
		ObjectNode held = heldOrder(201504008L);
		held.put("sub_status", 1);
		try {
			evaluate.findViewById(R.id.commit_evaluate).performClick();
			waitUntil(() -> "订单当前不能评价".equals(latestToastText()));
		} finally {
			held.put("sub_status", 2);
		}
		// After both failures the screen is still open and the server order has no comment object.
		assertFalse(evaluate.isFinishing());
		assertFalse(server.getOrder(201504008L).path("comment").isObject());
	}

	// job 39
	@Test
	public void rejectAcceptance() {
		loginAs("13800000004");
		OrderDetailActivity detail = start(OrderDetailActivity.class, order(OrderDetailActivity.class, 201504008L));
		waitUntil(() -> visible(detail, R.id.scroll_view));
		// The evaluate row of the detail opens the evaluate screen for the same order.
		detail.findViewById(R.id.order_de_evaluate_layout).performClick();
		EvaluateActivity evaluate = next(detail, EvaluateActivity.class);
		waitUntil(() -> visible(evaluate, R.id.scroll_view));
		// Refusing and confirming finishes the screen and sets sub_status to 3 on the server.
		evaluate.findViewById(R.id.refuse_apply).performClick();
		confirmDialog();
		waitUntil(evaluate::isFinishing);
		assertEquals("您已经驳回了业务的申请", latestToastText());
		assertEquals(3, server.getOrder(201504008L).path("sub_status").asInt());
		// the order detail below reloads on the event
		waitUntil(() -> ((TextView) detail.findViewById(R.id.order_de_evaluate_status)).getText().toString()
				.equals("已驳回"));
	}

	// job 40
	@Test
	public void completionPageLeadsToOrderOrHome() {
		// The page needs no login and is driven only by its extras: days fills the day count, and
		// cost shows as a whole number followed by 元, so 56000.0 shows as 56000元.
		Intent intent = new Intent().putExtra("cost", 56000.0).putExtra("orderNo", 201504003L).putExtra("days", 12);
		OrderCompleteActivity page = start(OrderCompleteActivity.class, intent);
		assertEquals("12", ((TextView) page.findViewById(R.id.day_time)).getText().toString());
		assertEquals("56000元", ((TextView) page.findViewById(R.id.cost_money)).getText().toString());
		// Checking the order opens the detail for orderNo and finishes this page, which is why a
		// second page is started to test the home button.
		page.findViewById(R.id.check_order).performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(201504003L, detail.getLongExtra("orderNo", 0));
		assertTrue(page.isFinishing());

		OrderCompleteActivity again = start(OrderCompleteActivity.class, intent);
		again.findViewById(R.id.back_home).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent()
				.getClassName());
	}

	// job 41
	@Test
	public void helpFromOrderMenuAndGuidePrice() {
		loginAs("13800000001");
		OrderDetailActivity detail = start(OrderDetailActivity.class, order(OrderDetailActivity.class, 201503004L));
		waitUntil(() -> visible(detail, R.id.scroll_view));
		detail.findViewById(R.id.title_right_img).performClick();
		// Help is the other item of the same more menu used for cancelling.
		latestPopup().getContentView().findViewById(R.id.help).performClick();
		HelpActivity help = next(detail, HelpActivity.class);
		waitUntil(() -> texts(help.findViewById(R.id.help_main)).contains("订单流程"));
		assertTrue(texts(help.findViewById(R.id.help_main))
				.contains("提交预约后，工长上门量房并报价；您选择工长后开始施工，施工完成后验收评价。"));

		// Started directly with from 2 and a price, the extras the offer screen sends, help must
		// show that price in its text.
		HelpActivity price = start(HelpActivity.class, new Intent().putExtra("from", 2).putExtra("price", "60000"));
		waitUntil(() -> texts(price.findViewById(R.id.help_main)).contains("60000"));
		assertTrue(texts(price.findViewById(R.id.help_main)).contains("指导价根据房屋面积与当地行情估算，供比较工长报价时参考。"));
	}
}
