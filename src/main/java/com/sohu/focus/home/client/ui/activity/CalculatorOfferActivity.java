/*
 * Shows the price string that CalculatorActivity computed and passed in the "offer" extra. It
 * offers two next steps: a phone call that must be confirmed first, or the MeasureApplyActivity
 * form. The call dialog matches the one on the about screen, down to its text and target.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.LoadingView;

public class CalculatorOfferActivity extends BaseActivity {

	private TextView offerText;
	private LoadingView offerWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_offer_layout);

		// The string is shown exactly as given; if the extra is missing, the value is null and
		// TextView shows nothing.
		String offer = getIntent().getStringExtra("offer");

		initViews();
		// showOffer writes to offerText, so initViews must run first.
		showOffer(offer);
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		titleBar.setTitleWithBack("获取报价",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishWithSlideOut();
					}
				});
	}

	private void initViews() {
		offerText = (TextView) findViewById(R.id.calculator_offer_text);
		TextView reminderText = (TextView) findViewById(R.id.calculator_offer_reminder_text);
		View callLayout = findViewById(R.id.calculator_offer_call_layout);
		View measureLayout = findViewById(R.id.calculator_offer_measure_layout);

		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallDialog();
			}
		});

		measureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CalculatorOfferActivity.this,
						MeasureApplyActivity.class);
				startActivity(intent);
				// The form slides in from the bottom while this screen stays still behind it.
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.anim_no_change);
			}
		});
	}

	/**
	 * 电话二次确认
	 */
	private void showCallDialog() {
		new CommonDialog.Builder(CalculatorOfferActivity.this)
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

	private void showOffer(String offer) {
		offerText.setText(offer);
	}

	public void setWindowAlpha(float alpha) {
		// A change to the attributes only takes effect once they are set back on the window. Alpha
		// runs from 0, fully transparent, to 1, fully opaque.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}
