/*
 * Alert dialog assembled by a Builder. The setters fill one AlertParams object, and create builds
 * a dialog, binds the params to its layout and applies the cancel settings. A title or button
 * whose text is empty is hidden or left unset. Both buttons share one click listener, which
 * forwards to the caller's listener and then dismisses. show makes the window background
 * transparent and sets its width to fourteen fifteenths of the screen.
 */
package com.sohu.focus.home.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.R;

public class FocusAlertDialog extends Dialog {
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	/**
	 * Protected, so code outside the package and subclasses gets the dialog from Builder.create;
	 * the title feature is dropped before the content view is set, as Android requires.
	 */
	protected FocusAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_focus_alert_dialog);
	}

	/**
	 * The title area is hidden when the title is empty, and the bottom area when both button texts
	 * are empty. A zero icon resource leaves the layout's icon in place. A button gets its text
	 * and buttonListener only when its text is non-empty.
	 */
	private void bindParams(AlertParams params) {
		if (TextUtils.isEmpty(params.title)) {
			findViewById(R.id.title_area).setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(params.negativeText)
				&& TextUtils.isEmpty(params.positiveText)) {
			findViewById(R.id.bottom_area).setVisibility(View.GONE);
		}

		if (params.iconRes != 0) {
			ImageView iconView = (ImageView) findViewById(R.id.icon);
			iconView.setImageResource(params.iconRes);
		}

		if (!TextUtils.isEmpty(params.title)) {
			findViewById(R.id.title_area).setVisibility(View.VISIBLE);
			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(params.title);
		}

		if (!TextUtils.isEmpty(params.message)) {
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView messageView = (TextView) findViewById(R.id.message);
			messageView.setText(params.message);
		}

		if (!TextUtils.isEmpty(params.negativeText)) {
			findViewById(R.id.negative_btn).setVisibility(View.VISIBLE);
			TextView btnView = (TextView) findViewById(R.id.negative_btn);
			btnView.setText(params.negativeText);
			findViewById(R.id.negative_btn).setOnClickListener(buttonListener);
		}

		if (!TextUtils.isEmpty(params.positiveText)) {
			findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
			TextView btnView = (TextView) findViewById(R.id.positive_btn);
			btnView.setText(params.positiveText);
			findViewById(R.id.positive_btn).setOnClickListener(buttonListener);
		}

		// Listeners are copied last; a button with text but a null listener still dismisses the
		// dialog when clicked.
		this.positiveListener = params.positiveListener;
		this.negativeListener = params.negativeListener;
	}

	/**
	 * A field initializer, so it exists before bindParams attaches it; the caller's listener
	 * receives the button looked up by id.
	 */
	View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.negative_btn:
				if (negativeListener != null) {
					negativeListener.onClick(findViewById(R.id.negative_btn));
				}
				break;

			case R.id.positive_btn:
				if (positiveListener != null) {
					positiveListener.onClick(findViewById(R.id.positive_btn));
				}
				break;

			default:
				break;
			}
			dismiss();
		}
	};

	@Override
	public void show() {
		super.show();
		// ColorDrawable takes an ARGB int whose alpha byte is zero here, so the window background
		// is fully transparent.
		ColorDrawable mColorDrawable = new ColorDrawable(0x0000ff00);
		getWindow().setBackgroundDrawable(mColorDrawable);
		// Integer math multiplies before dividing, so a 1080-pixel screen gives 1080 * 14 / 15 =
		// 1008 pixels; the height wraps the content.
		int mWidth = AppApplication.getInstance().getScreenWidth() * 14 / 15;
		getWindow().setLayout(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Plain holder that the Builder fills and bindParams reads; its context resolves string
	 * resource ids and constructs the dialog.
	 */
	static class AlertParams {
		public final Context context;
		public View.OnClickListener positiveListener;
		public View.OnClickListener negativeListener;
		public String message;
		public String title;
		public String positiveText;
		public String negativeText;
		public int iconRes;
		public boolean cancelable;

		AlertParams(Context context) {
			this.context = context;
		}
	}

	public static class Builder {

		private AlertParams params;

		public Builder(Context context) {
			params = new AlertParams(context);
		}

		public Builder setIcon(int iconRes) {
			params.iconRes = iconRes;
			return this;
		}

		public Builder setTitle(String title) {
			params.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			params.message = message;
			return this;
		}

		public Builder setPositiveButton(int textResId,
				View.OnClickListener listener) {
			params.positiveListener = listener;
			// The resource id is resolved to text at once, through the builder's context.
			params.positiveText = params.context
					.getString(textResId);
			return this;
		}

		public Builder setPositiveButton(String text,
				final View.OnClickListener listener) {
			params.positiveText = text;
			params.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textResId,
				View.OnClickListener listener) {
			params.negativeText = params.context
					.getString(textResId);
			params.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				View.OnClickListener listener) {
			params.negativeText = text;
			params.negativeListener = listener;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			params.cancelable = flag;
			return this;
		}

		/**
		 * Each call builds a new dialog from the same params, so one Builder can produce several
		 * identical dialogs.
		 */
		public FocusAlertDialog create() {
			FocusAlertDialog dialog = new FocusAlertDialog(params.context);
			dialog.bindParams(params);
			dialog.setCancelable(params.cancelable);
			// Only a cancelable dialog also closes on an outside touch; otherwise both the back
			// key and outside touches are ignored.
			if (params.cancelable)
				dialog.setCanceledOnTouchOutside(true);

			return dialog;
		}

	}
}
