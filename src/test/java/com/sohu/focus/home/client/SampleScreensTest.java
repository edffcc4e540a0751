/*
 * Drives the sample screens and the app's dialogs under Robolectric and checks what a user would
 * see. A click on the customer screen's left title must start FailedViewActivity, and building
 * that screen from the captured intent must show the bundle's text in a toast. Each of the three
 * dialog types must call the right listener and close for each button, and one shared list proves
 * which calls ran and in what order. LoginActivity2 must open with its layout and with a
 * call-confirmation CommonDialog already showing.
 */
package com.sohu.focus.home.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.focus.home.client.sample.CustomerActivity;
import com.sohu.focus.home.client.sample.FailedViewActivity;
import com.sohu.focus.home.client.ui.EditDialog;
import com.sohu.focus.home.client.ui.FocusAlertDialog;
import com.sohu.focus.home.client.ui.activity.LoginActivity2;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SampleScreensTest extends AppTestBase {

	@Test
	public void customerHandsItsBundleToFailedView() {
		// setup() takes the activity through create, start and resume, so its title views exist
		// and accept clicks.
		CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		TextView left = (TextView) customer.findViewById(R.id.title_left);
		assertEquals("test左边", left.getText().toString());
		left.performClick();

		// The click only records the start, so the intent is read back from the shadow and used to
		// build the next screen by hand.
		Intent next = shadowOf(customer).getNextStartedActivity();
		assertEquals(FailedViewActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(FailedViewActivity.class, next).setup();
		// The toast uses a custom view, so its text is read from that view's simple_toast_text
		// rather than from the toast's own text.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.simple_toast_text);
		assertEquals("test budle", toast.getText().toString());
	}

	@Test
	public void dialogButtonsReachTheirListenersAndClose() {
		CustomerActivity host = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		// One list collects every callback, so the final assertion checks both that each listener
		// ran and the order in which they ran.
		final List<String> calls = new ArrayList<String>();

		FocusAlertDialog alert = new FocusAlertDialog.Builder(host).setTitle("提示").setMessage("您确认要取消订单？")
				.setNegativeButton(R.string.cancel, v -> calls.add("alert negative"))
				.setPositiveButton(R.string.confirm, v -> calls.add("alert positive")).create();
		alert.show();
		alert.findViewById(R.id.positive_btn).performClick();
		// A button click must both call its listener and dismiss the dialog; the same dialog is
		// then shown again to try the other button.
		assertFalse(alert.isShowing());
		alert.show();
		alert.findViewById(R.id.negative_btn).performClick();
		assertFalse(alert.isShowing());

		CommonDialog common = new CommonDialog.Builder(host).setTitle("提示").setContent("您确认要取消订单？")
				.setNegativeButton(R.string.cancel, v -> calls.add("common negative"))
				.setPositiveButton(R.string.confirm, v -> calls.add("common positive")).create();
		common.show();
		common.findViewById(R.id.dialog_positive).performClick();
		assertFalse(common.isShowing());
		common.show();
		common.findViewById(R.id.dialog_negative).performClick();
		assertFalse(common.isShowing());
		// This dialog is never shown: its title, given as a string resource, is read straight from
		// the created dialog.
		CommonDialog titled = new CommonDialog.Builder(host).setTitleRes(R.string.confirm).create();
		assertEquals(host.getString(R.string.confirm),
				((TextView) titled.findViewById(R.id.dialog_title)).getText().toString());

		EditDialog edit = new EditDialog(host, new EditDialog.EditDialogListener() {
			public void onConfirm(String input) {
				calls.add("edit confirm " + input);
			}

			public void onCancel() {
				calls.add("edit cancel");
			}
		}, "提示");
		edit.show();
		((EditText) edit.findViewById(R.id.widget_edit_dialog_edittext)).setText("13800000001");
		edit.findViewById(R.id.widget_edit_dialog_confirm_btn).performClick();
		assertFalse(edit.isShowing());
		edit.show();
		edit.findViewById(R.id.widget_edit_dialog_cancel_btn).performClick();
		assertFalse(edit.isShowing());

		// The expected order is exactly the order of the clicks above, with positive before
		// negative for each dialog.
		assertEquals(Arrays.asList("alert positive", "alert negative", "common positive", "common negative",
				"edit confirm 13800000001", "edit cancel"), calls);
	}

	@Test
	public void loginActivity2OpensWithItsLayoutAndCallDialog() {
		LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		assertNotNull(login.findViewById(R.id.phonenum));
		assertEquals("登录", ((TextView) login.findViewById(R.id.title_center)).getText().toString());
		// Nothing in the test shows this dialog, so LoginActivity2 itself must have shown it
		// during setup.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CommonDialog);
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定拨打电话"));
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertFalse(dialog.isShowing());
	}
}
