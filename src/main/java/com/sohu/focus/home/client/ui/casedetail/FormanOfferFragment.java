/*
 * Shows the chosen foreman's offer for an order and lets the user accept or reject the foreman's
 * price change requests. The serialized FormanOfferListBean and the order id arrive through
 * newInstance. onActivityCreated runs bindViews before bindData, because bindViews resets
 * totalPrice to zero and bindWorker then sets it from the first foreman's cost. Each pending
 * change becomes a ChangePriceItemView whose buttons open a dialog and then submitPriceChange. On
 * success, a confirmed change is added to the history and to totalPrice, and the item view is
 * removed. Only the first entry of the foreman list is ever shown.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.FormanOfferListBean;
import com.sohu.focus.home.client.model.FormanOfferListBean.ChangeRecords;
import com.sohu.focus.home.client.model.FormanOfferListBean.FormanData;
import com.sohu.focus.home.client.model.FormanOfferListBean.History;
import com.sohu.focus.home.client.ui.activity.FormanDetailActivity;
import com.sohu.focus.home.client.ui.activity.HelpActivity;
import com.sohu.focus.home.client.ui.adapter.HistoryAdapter;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.ui.item.ChangePriceItemView;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.CommonUtils;
import com.sohu.focus.home.client.widget.AutoHeightListView;

import java.util.ArrayList;

/**
 * @ClassName: FormanOfferFragment 
 * @Description: 师傅报价页面
 */
public class FormanOfferFragment extends BaseFragment{
	private FormanOfferListBean offer;
	/**
	 * Passed unchanged into every price change request URL.
	 */
	private Long orderId;
	private ImageView headImg;
	private ImageView phoneIcon;
	private ImageView detailIcon;
	private ImageView payIcon;
	private TextView nameView;
	private TextView companyView;
	private TextView areaView;
	private TextView priceView;
	private TextView payFirstView;
	private TextView paySecondView;
	private TextView detailView;
	private TextView historyTitle;
	private RelativeLayout depositLayout;
	private RelativeLayout formanLayout;
	private LinearLayout changeLayout;
	private AutoHeightListView historyList;
	private ImageView triangleImg;
	private HistoryAdapter historyAdapter;
	/**
	 * Running price shown in priceView: the first foreman's cost, plus each change confirmed on
	 * this screen.
	 */
	private double totalPrice;
	private final String confirmMessage = "您将确认工长提交的报价调整申请";
	private final String rejectMessage = "您将驳回工长提交的报价调整申请";
	private final int ACTION_CONFIRM = 1; //确定修改报价
	private final int ACTION_REJECT = -1; //拒绝修改报价
	/**
	 * Starts empty so the history adapter always has a list, even when the foreman has no change
	 * records.
	 */
	private ArrayList<History> changeHistory = new ArrayList<FormanOfferListBean.History>();
	
	public static FormanOfferFragment newInstance(FormanOfferListBean data, Long orderId){
		FormanOfferFragment fragment = new FormanOfferFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		// orderId is auto-unboxed here, so a null Long throws; the keys "data" and "orderId" must
		// match the ones onCreate reads.
		bundle.putLong("orderId", orderId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		offer = (FormanOfferListBean) getArguments().getSerializable("data");
		orderId = getArguments().getLong("orderId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.has_choice_forman_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		bindData();
	}
	
	private void bindViews(){
		headImg = (ImageView) getView().findViewById(R.id.worker_head_img);
		phoneIcon = (ImageView) getView().findViewById(R.id.worker_phone);
		detailIcon = (ImageView) getView().findViewById(R.id.worker_detail);
		nameView = (TextView) getView().findViewById(R.id.worker_name);
		companyView = (TextView) getView().findViewById(R.id.worker_company);
		areaView = (TextView) getView().findViewById(R.id.work_area_value);
		priceView = (TextView) getView().findViewById(R.id.work_price_value);
		payFirstView = (TextView) getView().findViewById(R.id.pay_first);
		paySecondView = (TextView) getView().findViewById(R.id.pay_second);
		detailView = (TextView) getView().findViewById(R.id.detail);
		depositLayout = (RelativeLayout) getView().findViewById(R.id.subscription_hint_layout);
		formanLayout = (RelativeLayout) getView().findViewById(R.id.forman_layout);
		payIcon = (ImageView) getView().findViewById(R.id.pay_icon);
		changeLayout = (LinearLayout) getView().findViewById(R.id.change_price_layout);
		historyList = (AutoHeightListView) getView().findViewById(R.id.price_change_history);
		historyTitle = (TextView) getView().findViewById(R.id.price_history_title);
		triangleImg = (ImageView) getView().findViewById(R.id.triangle_img);
		
		detailIcon.setOnClickListener(new DetailClickListener());
		formanLayout.setOnClickListener(new DetailClickListener());
		headImg.setOnClickListener(new DetailClickListener());
		// Calls the first forman, with the same size check as bindData; an empty offer list leaves
		// the phone icon without a listener.
		if(offer.getData().getData() != null && offer.getData().getData().size() > 0){
			phoneIcon.setOnClickListener(new PhoneClickListener(offer.getData().getData().get(0).getPhone()));
		}
		// deposit_status 1 shows the paid text; any other value still shows the deposit layout,
		// with the layout's own text.
		if(offer.getData().getDeposit_status() == 1){
			showDepositState(true);
		}else {
			showDepositState(false);
		}
		// Reset before bindData; bindWorker sets it only when the cost is positive.
		totalPrice = 0.0d;
	}

	private void bindData() {
		// Any exception while binding, such as from a null change or add list, is printed and
		// swallowed, and whatever was bound before it stays in place.
		try {
			if(offer.getData().getData() != null && offer.getData().getData().size() > 0){
				FormanData data = offer.getData().getData().get(0);
				bindWorker(data);
				bindHistory(data);
				bindAddItems(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindWorker(FormanData data){
		nameView.setText(data.getRealname());
		companyView.setText(data.getCompany_name());
		// Area and cost are shown only when positive. Values that AppUtils.isWholeNumber accepts
		// are cast to int, so 5000.0 shows as "5000" instead of Java's "5000.0"; other values
		// print as doubles.
		if(data.getArea() > 0){
			if(AppUtils.isWholeNumber(data.getArea())){
				areaView.setText(((int)data.getArea()) + "");
			}else {
				areaView.setText(data.getArea() + "");
			}
		}
		if(data.getCost() > 0){
			// Only a positive cost seeds totalPrice; otherwise it stays at zero and confirmed
			// changes are added to zero.
			totalPrice = data.getCost();
			if(AppUtils.isWholeNumber(data.getCost())){
				priceView.setText(((int)data.getCost()) + "");
			}else {
				priceView.setText(data.getCost() + "");
			}
		}
		
		ImageLoader.getInstance(context).displayImage(data.getHead_img_url(),
				headImg, ImageView.ScaleType.FIT_XY,
				R.drawable.default_head_two,
				R.drawable.default_head_two,
				"FIT_XY", null);
	}
	
	private void bindHistory(FormanData data){
		// The title appears only when records exist, but the adapter is always built, so
		// appendHistory can add to it later.
		if(data.getChangeRecords().size() > 0){
			changeHistory = data.getChangeRecords();
			historyTitle.setVisibility(View.VISIBLE);
		}
		historyAdapter = new HistoryAdapter(context, changeHistory);
		historyList.setAdapter(historyAdapter);
	}
	
	private void bindAddItems(FormanData data){
		if(data.getAddItems().size() > 0){
			// One LayoutParams object is shared by every item view, and each view gets the same
			// small bottom margin.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_xxsmall);
			triangleImg.setVisibility(View.VISIBLE);
			changeLayout.setVisibility(View.VISIBLE);
			for(int i = 0; i < data.getAddItems().size(); i++){
				ChangeRecords change = data.getAddItems().get(i);
				ChangePriceItemView itemView = new ChangePriceItemView(context, change);
				// Both listeners capture this item's record, so the dialog and the request refer
				// to the change shown in that row.
				itemView.setOnActionListeners(new ConfirmClickListener(change), 
						new RejectClickListener(change));
				itemView.setLayoutParams(layoutParams);
				changeLayout.addView(itemView);
			}
		}
	}
	
	private void removeChangeItem(View view){
		try {
			// The clicked button must sit three levels below the row view that was added to
			// changeLayout; a shorter chain throws, the exception is caught below, and the row
			// stays in place.
			View itemView = (View) view.getParent().getParent().getParent();
			changeLayout.removeView(itemView);
			hideChangeLayoutIfEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void hideChangeLayoutIfEmpty(){
		// Once the last pending change is removed, the triangle marker and the layout are hidden
		// together.
		if(changeLayout.getChildCount() == 0){
			triangleImg.setVisibility(View.GONE);
			changeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @Title: submitPriceChange 
	 * @Description: 提交报价修改
	 * @param @param records
	 * @param @param action 1为确定修改，-1为拒绝修改
	 * @return void  
	 */
	private void submitPriceChange(final ChangeRecords records, final int action, View view){
		// The request carries the order id, the record's item and offer ids, the action code and
		// the record's cost, and is sent as a POST with caching off.
		new RequestBuilder<BaseResponse>(context).setUrl(ApiUrls.getAssessModifyPriceUrl(orderId, records.getItem_id(), records.getOffer_id(), action, records.getCost())).setMethod(Request.Method.POST).setCache(false)
		.setResponseClass(BaseResponse.class).setCallback(new DataCallback<BaseResponse>() {

			@Override
			public void onLoaded(BaseResponse data, long nextTime) {
				
			}

			@Override
			public void onRefreshed(BaseResponse data, long nextTime) {
				// Accept and reject both remove the row on success, but only accept records
				// history and adds the cost. After a failed reply or a network error the row stays
				// and can be tapped again.
				if(data != null && data.getErrorCode() == 0){
					if(action == ACTION_CONFIRM){
						History history = new History();
						appendHistory(history, records);
						addCost(records.getCost());
					}
					removeChangeItem(view);
				}else {
					AppUtils.handleResponse(data);
				}
			}

			@Override
			public void onError(ErrorType errorType) {
				AppUtils.handleNetworkError(errorType);
			}
		}).execute();
	}
	
	/**
	 * Builds the history entry from the change record's fields with status 1 and shows it at once,
	 * without a reload.
	 */
	private void appendHistory(History history, ChangeRecords records){
		if(historyTitle.getVisibility() != View.VISIBLE){
			historyTitle.setVisibility(View.VISIBLE);
		}
		history.setCost(records.getCost());
		history.setCtime(records.getCtime());
		history.setFuid(records.getFuid());
		history.setItem_id(records.getItem_id());
		history.setItem_name(records.getItem_name());
		history.setOffer_id(records.getOffer_id());
		history.setTime(records.getTime());
		history.setStatus(1);
		historyAdapter.addHistory(history);
		historyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The layout and the help link are set up for both states; only the paid state changes the
	 * texts and the icon.
	 */
	private void showDepositState(boolean isPaid){
		depositLayout.setVisibility(View.VISIBLE);
		detailView.setOnClickListener(new HelpClickListener());
		if(isPaid){
			payFirstView.setText("订金支付成功");
			paySecondView.setText("工长将开始为您施工");
			payIcon.setImageResource(R.drawable.pay);
		}
	}
	
	/**
	 * @Title: confirmAction 
	 * @Description: 提交操作弹框
	 * @param @param message
	 * @param @param action
	 * @return void  
	 */
	private void confirmAction(String message, final int action,final View view, final ChangeRecords records){
		// The request is sent only from the positive button; cancelling or dismissing leaves the
		// change pending.
		new CommonDialog.Builder(context)
		.setTitle("提示")
		.setContent(message)
		.setNegativeButton(R.string.cancel, null)
		.setPositiveButton(R.string.confirm, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitPriceChange(records, action, view);
			}
		})
		.setCancelable(true)
		.create()
		.show();
	}
	
	/**
	 * @Title: addCost 
	 * @Description: 价格累加
	 * @param @param price
	 * @return void  
	 */
	private void addCost(double price){
		// Confirmed changes add up: a cost of 5000 plus a confirmed change of 300 shows 5300,
		// printed without decimals when isWholeNumber accepts it.
		totalPrice += price;
		if(AppUtils.isWholeNumber(totalPrice)){
			priceView.setText(((int)totalPrice) + "");
		}else {
			priceView.setText(totalPrice + "");
		}
	}
	
	/**
	 * @ClassName: ConfirmClickListener 
	 * @Description: 确定修改
	 */
	private class ConfirmClickListener implements OnClickListener{
		private ChangeRecords records;
		
		public ConfirmClickListener(ChangeRecords records) {
			this.records = records;
		}

		@Override
		public void onClick(View view) {
			confirmAction(confirmMessage, ACTION_CONFIRM, view, records);
		}
	}
	
	/**
	 * @ClassName: RejectClickListener 
	 * @Description: 拒绝修改
	 */
	private class RejectClickListener implements OnClickListener{
		private ChangeRecords records;
		
		public RejectClickListener(ChangeRecords records) {
			this.records = records;
		}

		@Override
		public void onClick(View view) {
			confirmAction(rejectMessage, ACTION_REJECT, view, records);
		}
	}
	
	/**
	 * @ClassName: PhoneClickListener 
	 * @Description: 打电话
	 */
	private class PhoneClickListener implements OnClickListener{
		private String phone;

		public PhoneClickListener(String phone) {
			this.phone = phone;
		}
		@Override
		public void onClick(View view) {
			// The number was taken from the first foreman when the listener was created.
			CommonUtils.showCallDialog(context, phone);
		}
	}
	
	
	private class DetailClickListener implements OnClickListener{
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, FormanDetailActivity.class);
			// The first foreman's fuid is read at click time, not when the listener is attached.
			intent.putExtra("fuid", offer.getData().getData().get(0).getFuid());
			startActivity(intent);
		}
	}
	
	private class HelpClickListener implements OnClickListener{

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, HelpActivity.class);
			intent.putExtra("from", 3);
			startActivity(intent);
		}
	}

}
