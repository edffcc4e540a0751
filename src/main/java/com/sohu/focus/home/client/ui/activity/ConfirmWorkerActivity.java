/*
 * Shows one foreman's offer for an order and lets the user confirm that foreman. onCreate wires
 * the views first, then reads the FormanData from the data extra and the order number from
 * orderNo, and only then does bindData fill the views and attach the click handlers, so that order
 * must hold. Confirming goes through a dialog to a POST request; error code 0 posts
 * ForemanConfirmedEvent and finishes the screen. The head image, detail icon and foreman row open
 * the foreman's detail screen, the phone icon offers a call, and the help text opens the help
 * screen.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers.ForemanConfirmedEvent;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.FormanOfferListBean.FormanData;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.CommonUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.TitleBar;

/**
 * 确认工长
 */
public class ConfirmWorkerActivity extends BaseActivity {

	private TextView nameText;
	private TextView companyText;
	private TextView areaText;
	private TextView priceText;
	private TextView confirmButton;
	private TextView checkDetailText;
	private RelativeLayout formanLayout;
	private ImageView headImage;
	private ImageView phoneImage;
	private ImageView detailImage;

	/**
	 * Read from the intent in onCreate; both bindData and confirmOrder read it.
	 */
	private FormanData forman;
	/**
	 * Defaults to 0 when the intent has no orderNo extra.
	 */
	private long orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_worker_layout);
		initViews();
		forman = (FormanData) getIntent().getSerializableExtra("data");
		orderNo = getIntent().getLongExtra("orderNo", 0);
		bindData();
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		super.onPresenterReady(titleBar);
		titleBar.setTitleWithBack("确认订单", null);
	}

	private void initViews() {
		headImage = (ImageView) findViewById(R.id.worker_head_img);
		phoneImage = (ImageView) findViewById(R.id.worker_phone);
		detailImage = (ImageView) findViewById(R.id.worker_detail);
		formanLayout = (RelativeLayout) findViewById(R.id.forman_layout);
		nameText = (TextView) findViewById(R.id.worker_name);
		companyText = (TextView) findViewById(R.id.worker_company);
		areaText = (TextView) findViewById(R.id.work_area_value);
		priceText = (TextView) findViewById(R.id.work_price_value);
		checkDetailText = (TextView) findViewById(R.id.confirm_worker_check_detail);
		confirmButton = (TextView) findViewById(R.id.confirm_worker_confirm);
		confirmButton.setOnClickListener(new ConfirmClickListener());
		checkDetailText.setOnClickListener(new HelpClickListener());
	}

	private void bindData() {
		nameText.setText(forman.getRealname());
		companyText.setText(forman.getCompany_name());
		// When AppUtils.isWholeNumber accepts the value, it is cast to int for display, so 90.0
		// shows as 90 rather than 90.0. Other values use their default string form.
		if (AppUtils.isWholeNumber(forman.getArea())) {
			areaText.setText(((int) forman.getArea()) + "");
		} else {
			areaText.setText(forman.getArea() + "");
		}
		// Cost follows the same display rule as area.
		if (AppUtils.isWholeNumber(forman.getCost())) {
			priceText.setText(((int) forman.getCost()) + "");
		} else {
			priceText.setText(forman.getCost() + "");
		}

		// Listeners are attached here rather than in initViews because they need the foreman's
		// phone and fuid.
		phoneImage.setOnClickListener(new PhoneClickListener(forman.getPhone()));
		detailImage.setOnClickListener(new FormanClickListener(forman.getFuid()));
		formanLayout.setOnClickListener(new FormanClickListener(forman.getFuid()));
		headImage.setOnClickListener(new FormanClickListener(forman.getFuid()));

		// Loads the head image with FIT_XY scaling and passes the default head drawable in both
		// drawable slots.
		ImageLoader.getInstance(activity).displayImage(forman.getHead_img_url(), headImage,
				ScaleType.FIT_XY, R.drawable.default_head_two,
				R.drawable.default_head_two, "FIT_XY", null);
	}

	private void confirmOrder() {
		// The loading dialog is dismissed on both the response path and the error path.
		LoadingDialogManager.getInstance().showLoading(this, "正在确认提交，请稍后...");
		new RequestBuilder<BaseResponse>(this)
				.setUrl(ApiUrls
						.getConfirmForemanUrl(orderNo, forman.getFuid()))
				.setCache(false).setMethod(Request.Method.POST)
				.setResponseClass(BaseResponse.class)
				.setCallback(new DataCallback<BaseResponse>() {

					@Override
					public void onLoaded(BaseResponse result, long requestTime) {
					}

					@Override
					public void onRefreshed(BaseResponse result,
							long requestTime) {
						LoadingDialogManager.getInstance().dismissLoading();
						// Only error code 0 counts as confirmed. Any other response goes to
						// AppUtils.handleResponse, and the screen stays open.
						if (result != null
								&& result.getErrorCode() == 0) {
							showToast("已选择工长");
							EventBus.getInstance().post(new ForemanConfirmedEvent());
							finish();
						} else {
							AppUtils.handleResponse(result);
						}
					}

					@Override
					public void onError(ErrorType error) {
						AppUtils.handleNetworkError(error);
						LoadingDialogManager.getInstance().dismissLoading();
					}
				}).execute();
	}
	
	private void showConfirmDialog() {
		// The request runs only from the positive button; cancel closes the dialog without sending
		// anything.
		new CommonDialog.Builder(this)
        .setTitle("提示")
        .setContent("确认报价后，您将不在接受其他工长的报价申请")
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.confirm, new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmOrder();
			}
		}).setCancelable(true).create().show();
	}

	/**
	 * Holds the phone number captured at bind time and passes it to CommonUtils.showCallDialog on
	 * tap.
	 */
	private class PhoneClickListener implements OnClickListener {

		private String phone;

		public PhoneClickListener(String phone) {
			this.phone = phone;
		}

		@Override
		public void onClick(View v) {
			CommonUtils.showCallDialog(activity, phone);
		}
	}

	/**
	 * Each of the three views gets its own instance carrying the same fuid, which is passed as the
	 * fuid extra to FormanDetailActivity.
	 */
	private class FormanClickListener implements OnClickListener {

		private int fuid;

		public FormanClickListener(int fuid) {
			this.fuid = fuid;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(activity, FormanDetailActivity.class);
			intent.putExtra("fuid", fuid);
			activity.startActivity(intent);
		}
	}
	
	private class ConfirmClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			showConfirmDialog();
		}
	}
	
	private class HelpClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ConfirmWorkerActivity.this, HelpActivity.class);
			// Passes 3 as the from extra to HelpActivity.
			intent.putExtra("from", 3);
			startActivity(intent);
		}
	}
}
