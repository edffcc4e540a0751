/*
 * Builds a title-less dialog from a layout with a title, an input field and confirm and cancel
 * buttons, and reports the outcome through EditDialogListener. Both constructors go through
 * initView, so the views exist before show is called. onClick hands the typed text or a
 * cancellation to the listener and then closes the dialog. The back key also closes it, but calls
 * neither listener method.
 */
package com.sohu.focus.home.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.focus.home.client.R;

public class EditDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private EditDialogListener listener;

	private TextView titleView;
	private EditText inputEdit;
	private EditText secondInputEdit;
	private Button confirmButton;
	private Button cancelButton;

	public EditDialog(Context context, EditDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.initView("");
	}

	public EditDialog(Context context, EditDialogListener listener, String title) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.initView(title);
	}

	private void initView(String text) {
		Window window = getWindow();
		// requestFeature has to come before setContentView, because Android rejects window
		// features once content has been set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View mainView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_edit_dialog, null);
		setContentView(mainView);

		titleView = (TextView) mainView.findViewById(R.id.widget_edit_dialog_title);
		inputEdit = (EditText) mainView.findViewById(R.id.widget_edit_dialog_edittext);
		secondInputEdit = (EditText) mainView.findViewById(R.id.widget_edit_dialog_edittext2);
		confirmButton = (Button) mainView.findViewById(R.id.widget_edit_dialog_confirm_btn);
		cancelButton = (Button) mainView.findViewById(R.id.widget_edit_dialog_cancel_btn);

		// An empty or null title keeps whatever text the layout gives the title view; the
		// two-argument constructor always passes an empty title.
		if (!TextUtils.isEmpty(text)) {
			titleView.setText(text);
		}

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Outside touches do nothing; the dialog closes through the buttons or the back key
		// handled in onKeyDown.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.widget_edit_dialog_cancel_btn:
			if (listener != null) {
				listener.onCancel();
			}
			break;

		case R.id.widget_edit_dialog_confirm_btn:
			if (listener != null) {

				// Only the first input field is read; a null Editable becomes an empty string, so
				// onConfirm never receives null.
				if (inputEdit.getText() != null) {
					listener.onConfirm(inputEdit.getText().toString());
				} else {
					listener.onConfirm("");
				}
			}
			break;
		default:
			break;
		}

		// Runs after either button, with or without a listener, so any button click closes the
		// dialog.
		if (isShowing()) {
			this.dismiss();
		}
	}

	public interface EditDialogListener {
		public void onConfirm(String input);

		public void onCancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			this.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

}
