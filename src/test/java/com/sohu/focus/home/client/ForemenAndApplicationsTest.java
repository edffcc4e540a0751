/*
 * Checks the foreman list and detail screens, the cost calculator, the service and measure
 * applications, and the call confirmations against the backend. Forms are filled through a local
 * type() and then submitted, and the backend's recorded sign-ups are read back through
 * lastSignUp(). Call buttons open a confirm dialog; confirmCall() taps its positive button and
 * checks that a call intent was started. pick() joins the calculator to its picker screen by
 * handing the picker's result back by hand.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sohu.focus.home.client.ui.activity.CalculatorActivity;
import com.sohu.focus.home.client.ui.activity.CalculatorFilterActivity;
import com.sohu.focus.home.client.ui.activity.CalculatorOfferActivity;
import com.sohu.focus.home.client.ui.activity.FormanDetailActivity;
import com.sohu.focus.home.client.ui.activity.FormanListActivity;
import com.sohu.focus.home.client.ui.activity.FormanVisitActivity;
import com.sohu.focus.home.client.ui.activity.LoginActivity;
import com.sohu.focus.home.client.ui.activity.MeasureActivity;
import com.sohu.focus.home.client.ui.activity.MeasureApplyActivity;
import com.sohu.focus.home.client.ui.activity.ServiceActivity;
import com.sohu.focus.home.client.utils.UserSession;
import com.sohu.focus.home.client.widget.ListViewSwitcher;
import com.sohu.focus.home.client.widget.PullListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14-21: foremen, the cost calculator, applications and calls. */
public class ForemenAndApplicationsTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Overloads the base class's type(EditText, String) with a whole-text setText, which these
	 * forms accept because their checks run on submit.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Taps the positive button of the confirm dialog on screen and returns the call it starts. */
	private static Intent confirmCall(Activity a, String shownNumber) {
		// Takes the latest dialog shown, so it must be called right after the tap that opens the
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows the number formatted for reading, which may differ from the dialled
		// number (see callHotline).
		assertEquals(shownNumber, ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.dialog_positive).performClick();
		// Consumes the started intent; ACTION_CALL dials directly, with no dialer screen in
		// between.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call;
	}

	private static Map<String, String> lastSignUp() {
		List<Map<String, String>> all = server.getSignUps();
		// Returns null when the backend has recorded nothing; otherwise it returns the newest
		// record, which is the one the test just sent.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	// job 14
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void foremanListShowsForemenPagesAndOpensDetail() {
		// Touch mode, as scrollToEnd requires.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		FormanListActivity list = start(FormanListActivity.class, new Intent());
		waitUntil(() -> texts(list.getWindow().getDecorView()).contains("刘建国"));
		List<String> shown = texts(list.getWindow().getDecorView());
		// The header text ends in a space and is compared exactly.
		assertTrue(shown.toString(), shown.contains("6名工长为您服务 "));
		PullListView rows = ((ListViewSwitcher) list.findViewById(R.id.forman_list_layout)).getSuccessView();
		rows.performItemClick(null, 1, 1);
		// The default of -1 makes a missing fuid extra fail the assertion.
		assertEquals(2001, shadowOf(list).getNextStartedActivity().getIntExtra("fuid", -1));
		// The count is taken before scrolling; after the end toast the list must not have grown,
		// and the last foreman must already be shown.
		int count = rows.getCount();
		scrollToEnd(rows);
		waitUntil(() -> "没有更多内容了".equals(latestToastText()));
		assertTrue(texts(list.getWindow().getDecorView()).contains("吴国华"));
		assertEquals(count, rows.getCount());
	}

	// job 15
	@Test
	public void foremanDetailShowsProfileAndComments() {
		FormanDetailActivity detail = start(FormanDetailActivity.class, new Intent().putExtra("fuid", 2001));
		waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("刘建国"));
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("安居装饰工程有限公司", "客户评论", "3",
				"施工很规范，按期完工。", "王女士")));

		// Cleared so that the latest toast can only come from the next screen.
		ShadowToast.reset();
		// Without a fuid the failure toast appears at once, with no wait.
		start(FormanDetailActivity.class, new Intent());
		assertEquals("获取工长详情失败", latestToastText());

		FormanDetailActivity unknown = start(FormanDetailActivity.class, new Intent().putExtra("fuid", 9999));
		waitUntil(() -> texts(unknown.getWindow().getDecorView()).contains("暂无客户评论"));
		// Another toast may follow the not-found one, so every shown toast is searched rather than
		// only the latest.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
				.anyMatch(t -> "工长不存在".equals(((TextView) t.getView().findViewById(R.id.simple_toast_text)).getText().toString())));
	}

	// job 16
	@Test
	public void foremanVisitSignsUp() {
		FormanDetailActivity detail = start(FormanDetailActivity.class, new Intent().putExtra("fuid", 2002));
		detail.findViewById(R.id.forman_detail_visit_text).performClick();
		FormanVisitActivity visit = next(detail, FormanVisitActivity.class);
		type(visit, R.id.forman_visit_name_edit, "李四");
		type(visit, R.id.forman_visit_phone_edit, "13912345678");
		visit.findViewById(R.id.forman_visit_apply_layout).performClick();
		// The screen finishes only once the sign-up answer has arrived.
		waitUntil(visit::isFinishing);
		assertEquals("提交成功", latestToastText());
		assertEquals("李四", lastSignUp().get("name"));
		assertEquals("13912345678", lastSignUp().get("phone"));
		assertEquals("7", lastSignUp().get("source"));
	}

	// job 17
	@Test
	public void callForeman() {
		FormanDetailActivity none = start(FormanDetailActivity.class, new Intent());
		none.findViewById(R.id.forman_detail_find_me_text).performClick();
		assertEquals("没有联系方式！", latestToastText());
		// No contact means no confirm dialog at all, only the toast.
		assertNull(ShadowDialog.getLatestDialog());

		FormanDetailActivity detail = start(FormanDetailActivity.class, new Intent().putExtra("fuid", 2003));
		waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("赵德胜"));
		detail.findViewById(R.id.forman_detail_find_me_text).performClick();
		assertEquals("tel:13900002003", confirmCall(detail, "13900002003").getData().toString());

		// 量房报价列表里的电话图标 (CommonUtils.showCallDialog)
		loginAs("13800000001");
		// Logs in first, then opens the order by a long orderNo extra.
		MeasureActivity measure = start(MeasureActivity.class, new Intent().putExtra("orderNo", 201506001L));
		waitUntil(() -> texts(measure.getWindow().getDecorView()).contains("陈志强"));
		ListView offers = (ListView) measure.findViewById(R.id.worker_list);
		// Row 1 is built from the adapter; its phone view opens the same confirm dialog.
		offers.getAdapter().getView(1, null, offers).findViewById(R.id.worker_phone).performClick();
		assertEquals("tel:13900002002", confirmCall(measure, "13900002002").getData().toString());
	}

	// job 18
	@Test
	public void calculatorEstimatesForAreaRoomStyleAndCity() {
		CalculatorActivity calculator = start(CalculatorActivity.class, new Intent());
		calculator.findViewById(R.id.title_right).performClick();
		// An empty area is refused with a toast, and nothing is started.
		assertEquals("房屋面积不能为空", latestToastText());
		assertNull(shadowOf(calculator).getNextStartedActivity());

		pick(calculator, R.id.calculator_room_layout, "三室");
		pick(calculator, R.id.calculator_style_layout, "中式");
		pick(calculator, R.id.calculator_city_layout, "西安");
		assertEquals("三室", text(calculator, R.id.calculator_room_text));
		assertEquals("中式", text(calculator, R.id.calculator_style_text));
		assertEquals("西安", text(calculator, R.id.calculator_city_text));

		type(calculator, R.id.calculator_area_edit, "100");
		calculator.findViewById(R.id.title_right).performClick();
		CalculatorOfferActivity offer = next(calculator, CalculatorOfferActivity.class);
		// An area of 100 with the picks above gives the offer shown.
		assertEquals("3.07", text(offer, R.id.calculator_offer_text));
		offer.findViewById(R.id.calculator_offer_measure_layout).performClick();
		assertEquals(MeasureApplyActivity.class.getName(),
				shadowOf(offer).getNextStartedActivity().getComponent().getClassName());

		// Picking one city and then another shows that the later pick replaces the earlier one.
		pick(calculator, R.id.calculator_city_layout, "石家庄");
		pick(calculator, R.id.calculator_city_layout, "北京");
		type(calculator, R.id.calculator_area_edit, "120");
		calculator.findViewById(R.id.title_right).performClick();
		// With the city changed and an area of 120, the offer must differ from the first.
		assertEquals("3.70", text(next(calculator, CalculatorOfferActivity.class), R.id.calculator_offer_text));
	}

	/** Opens the picker from the calculator row, taps the named entry and hands the result back. */
	private static void pick(CalculatorActivity calculator, int row, String name) {
		calculator.findViewById(row).performClick();
		CalculatorFilterActivity filter = next(calculator, CalculatorFilterActivity.class);
		ListView options = (ListView) filter.findViewById(R.id.calculator_filter_list);
		// The options come from the screen's loading, so this waits for at least one.
		waitUntil(() -> options.getAdapter().getCount() > 0);
		int position = 0;
		// Searches the items linearly for one equal to the name; these items are compared as
		// strings.
		while (!name.equals(options.getAdapter().getItem(position))) {
			position++;
		}
		// The item is clicked with the position also used as its id.
		options.performItemClick(null, position, position);
		assertTrue(filter.isFinishing());
		// The picker's result is not handed back to the calculator automatically, so the recorded
		// for-result start is taken off the calculator and its result code and intent are passed
		// in by hand.
		shadowOf(calculator).receiveResult(shadowOf(calculator).getNextStartedActivityForResult().intent,
				shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
	}

	// job 19
	@Test
	public void serviceApplicationChecksInputAndSignsUp() {
		ServiceActivity service = start(ServiceActivity.class, new Intent());
		service.findViewById(R.id.service_apply_layout).performClick();
		// Checks run in order: name, then an empty phone, then a malformed phone; each fails with
		// its own toast.
		assertEquals("请输入姓名", latestToastText());
		type(service, R.id.service_name_edit, "王五");
		service.findViewById(R.id.service_apply_layout).performClick();
		assertEquals("请输入手机号", latestToastText());
		// Ten digits are not accepted as a phone number.
		type(service, R.id.service_phone_edit, "1391234567");
		service.findViewById(R.id.service_apply_layout).performClick();
		assertEquals("请输入正确手机号", latestToastText());
		// A refused form sends nothing, so no sign-up with this name reaches the backend.
		assertTrue(server.getSignUps().stream().noneMatch(s -> "王五".equals(s.get("name"))));

		type(service, R.id.service_phone_edit, "13911112222");
		service.findViewById(R.id.service_apply_layout).performClick();
		waitUntil(service::isFinishing);
		assertEquals("提交成功", latestToastText());
		assertEquals("王五", lastSignUp().get("name"));
		assertEquals("13911112222", lastSignUp().get("phone"));
	}

	// job 20
	@Test
	public void measureApplicationChecksPhoneAndSignsUp() {
		MeasureApplyActivity apply = start(MeasureApplyActivity.class, new Intent());
		type(apply, R.id.measure_name, "赵六");
		// Eleven digits starting with 2 are refused, and the screen stays open.
		type(apply, R.id.measure_phone, "23911112222");
		apply.findViewById(R.id.measure_apply).performClick();
		assertEquals("请输入正确手机号", latestToastText());
		assertFalse(apply.isFinishing());

		type(apply, R.id.measure_phone, "13933334444");
		apply.findViewById(R.id.measure_apply).performClick();
		waitUntil(apply::isFinishing);
		assertEquals("申请成功！", latestToastText());
		assertEquals("赵六", lastSignUp().get("name"));
		assertEquals("13933334444", lastSignUp().get("phone"));
		assertEquals("7", lastSignUp().get("source"));
	}

	// job 21
	@Test
	public void callHotline() {
		ServiceActivity service = start(ServiceActivity.class, new Intent());
		service.findViewById(R.id.title_right_img).performClick();
		// The dialog shows the spaced number with its extension; the dialled URI joins digits and
		// extension with a comma, which dialling strings treat as a pause before the extension.
		assertEquals("tel:4005550100,010", confirmCall(service, "400 555 0100 转 010").getData().toString());

		// The offer screen gets its figure as a string extra, and its call button opens the same
		// hotline dialog.
		CalculatorOfferActivity offer = start(CalculatorOfferActivity.class, new Intent().putExtra("offer", "3.09"));
		offer.findViewById(R.id.calculator_offer_call_layout).performClick();
		assertEquals("tel:4005550100,010", confirmCall(offer, "400 555 0100 转 010").getData().toString());
	}
}
