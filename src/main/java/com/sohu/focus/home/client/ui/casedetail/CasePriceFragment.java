/*
 * Shows a case's cost page: a picture banner with a "current/total" counter, title, room type,
 * area and style, priced items with an optional guide price, a strip of related cases, and collect
 * and measure buttons. onActivityCreated resolves caseId either from a passed CaseCostDetailUnit
 * or from an int argument. It then finds the views, wires the banner adapter, and binds either
 * directly or after loadPriceData succeeds. bindDetail hands off to bindBanner, bindPriceItems and
 * bindLikeItems, which all read detailUnit and so need it set first. The collect button changes
 * detailUnit's is_collect flag before its request and restores it on failure.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.CaseCostDetailUnit;
import com.sohu.focus.home.client.model.CasePictureBean;
import com.sohu.focus.home.client.ui.activity.CaseDetailActivity;
import com.sohu.focus.home.client.ui.activity.CasePhotoActivity;
import com.sohu.focus.home.client.ui.activity.LoginActivity;
import com.sohu.focus.home.client.ui.activity.MeasureApplyActivity;
import com.sohu.focus.home.client.ui.adapter.BannerAdapter;
import com.sohu.focus.home.client.ui.item.CaseScrollImgView;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.UserSession;
import com.sohu.focus.home.client.widget.LoadingView;

import java.util.ArrayList;

public class CasePriceFragment extends BaseFragment {
	
	private InputMethodManager inputMethodManager;
	/**
	 * 详细信息model
	 */
	private CaseCostDetailUnit detailUnit;
	/**
	 * 获取id
	 */
	private int caseId;
	
	/**
	 * Visible only when an entry titled 焦点指导价 has a non-empty price; otherwise bindPriceItems
	 * hides it.
	 */
	private View guidePriceLayout;
	private ProgressBar progressBar;
	private ViewPager bannerPager;
	/**
	 * Shows the 1-based banner position over the number of banner pages, for example "2/5".
	 */
	private TextView picNumberView;
	private TextView titleView;
	private TextView roomTypeView;
	private TextView roomAreaView;
	private TextView roomStyleView;
	/**
	 * Gets one inflated row for each non-guide price entry whose price is non-empty.
	 */
	private LinearLayout priceContainer;
	private TextView priceTitleView;
	private TextView priceValueView;
	
	private TextView guidePriceLeftView;
	private TextView guidePriceView;
	private TextView guidePriceTypeView;
	
	/**
	 * Its icon follows is_collect: collect_pressed for collected, collect_unpress otherwise.
	 */
	private ImageView collectButton;
	private LinearLayout measureButton;
	
	/**
	 * Shows the number of related cases followed by 个.
	 */
	private TextView recommendCountView;
	/**
	 * Holds one CaseScrollImgView per related case, added by bindLikeItems.
	 */
	private LinearLayout likeContainer;
	/**
	 * Banner中展示的图片view
	 **/
	private ArrayList<View> bannerViews;
	/**
	 * 管理上面banners
	 ***/
	private BannerAdapter bannerAdapter;

	private View contentLayout;

	private LoadingView loadingView;
	
	

	/**
	 * Both factories store the argument under the same "data" key. onActivityCreated tells them
	 * apart by its type.
	 */
	public static CasePriceFragment newInstance(int caseId) {
		CasePriceFragment fragment = new CasePriceFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("data", caseId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	public static CasePriceFragment newInstance(CaseCostDetailUnit caseCostDetailUnit) {
		CasePriceFragment fragment = new CasePriceFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", caseCostDetailUnit);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.case_detail_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 页面参数传递
		if (getArguments().getSerializable("data") instanceof CaseCostDetailUnit) {
			detailUnit = (CaseCostDetailUnit) getArguments().getSerializable("data");
			// A passed cost detail also supplies caseId, so setCollect can build its URL without
			// an int argument. This step expects getData().getCost() to be non-null.
			caseId = detailUnit.getData().getCost().getId();
		} else {
			caseId = getArguments().getInt("data");
		}
		progressBar = (ProgressBar) getView().findViewById(R.id.case_detail_price_progress_bar);
		contentLayout =getView().findViewById(R.id.case_detail_price_layout);
		/** DetailTopView **/
		bannerPager = (ViewPager) getView().findViewById(
				R.id.case_detail_banner_pager);// 主访问ViewPager
		picNumberView = (TextView) getView().findViewById(
				R.id.case_detail_pic_number);// 访问ViewPager数量
		titleView = (TextView) getView().findViewById(
				R.id.case_detail_title);// 案例标题
		roomTypeView = (TextView) getView().findViewById(
				R.id.case_detail_room_type);// 厅室信息
		roomAreaView = (TextView) getView().findViewById(
				R.id.case_detail_room_area);
		roomStyleView = (TextView) getView().findViewById(
				R.id.case_detail_room_style);
		priceContainer =((LinearLayout)  getView().findViewById(
				R.id.case_detail_price_layout2));
		
		guidePriceLayout = getView().findViewById(R.id.case_detail_guide_price_layout);
		guidePriceLeftView = (TextView) getView().findViewById(
				R.id.case_detail_guide_l);
		guidePriceView = (TextView) getView().findViewById(R.id.case_detail_guide_r);
		guidePriceTypeView =(TextView) getView().findViewById(R.id.case_detail_guide_r_type);
		
		collectButton = (ImageView) getView().findViewById(
				R.id.case_detail_collect);// 是否收藏
		measureButton = (LinearLayout) getView().findViewById(
				R.id.case_detail_measure);// 免费量房按钮
		recommendCountView = (TextView) getView().findViewById(
				R.id.case_detail_recommend);// 相关推荐数量
		likeContainer = (LinearLayout) getView().findViewById(
				R.id.case_detail_horizonscroll_layout);// 相关推荐列表
		// 设置相关view
		bannerViews = new ArrayList<View>();
		// 绑定到适配器
		bannerAdapter = new BannerAdapter(bannerViews);
		// 设置监听器
		bannerPager.setAdapter(bannerAdapter);
		// Keeps picNumberView in step with the page the user swipes to.
		bannerPager.setOnPageChangeListener(new PageChangeListener());
		collectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks before any data is bound do nothing. When is_collect is 0 this passes
				// true to collect the case; otherwise it passes false to remove it.
				if(detailUnit !=null && detailUnit.getData() !=null && detailUnit.getData().getCost() !=null){
					setCollect(caseId,detailUnit.getData().getCost().getIs_collect() == 0);
				}
			}
		});
		// A cost detail handed to the factory is shown as it is, without a request.
		if (detailUnit != null) {
			// Both bind paths hide the progress bar before bindDetail fills the views.
			progressBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			bindDetail();
		} else {
			loadPriceData();
		}
	}
	
	/**
	 * 是否收藏方法
	 * @param caseId
	 * @param status
	 */
	private void setCollect(int caseId,final boolean status){
		// Without an access token the user is sent to login, and neither the flag nor the icon
		// changes.
		if (!UserSession.getInstance().hasAccessToken()) {
			startActivity(new Intent(getActivity(),LoginActivity.class));
		} else {
			// The local flag and the icon change before the request is sent, so the next click
			// toggles from the new state. A failed request changes both back.
			if(status){
				detailUnit.getData().getCost().setIs_collect(1);
				collectButton.setImageResource(R.drawable.collect_pressed);
			} else {
				detailUnit.getData().getCost().setIs_collect(0);
				collectButton.setImageResource(R.drawable.collect_unpress);
			}
			// The URL carries both the case id and the requested state, so the server receives the
			// target state rather than a toggle.
			new RequestBuilder<BaseResponse>(activity).setUrl(ApiUrls.getFavCaseUrl(caseId, status))
			.tag("")
			.setCache(true)
			.setResponseClass(BaseResponse.class)
			.setCallback(new DataCallback<BaseResponse>() {
	
				@Override
				public void onError(ErrorHelper.ErrorType error) {
					// Restores the state from before the click: if status was true, the flag goes
					// back to 0 and the icon back to unpress, and the reverse when status was
					// false.
					detailUnit.getData().getCost().setIs_collect(status ? 0 : 1);
					collectButton.setImageResource(status ? R.drawable.collect_unpress : R.drawable.collect_pressed);
					AppUtils.handleNetworkError(error);
				}
	
				@Override
				public void onLoaded(BaseResponse data, long lastUpdate) {
	
				}
	
				@Override
				public void onRefreshed(BaseResponse data, long lastUpdate) {
					if (data != null && data.getErrorCode() == 0) {
						// Other screens are notified only after the server confirms the change.
						EventBus.getDefault().post(new ResponseWrappers.CollectChangedEvent());
					} else {
						detailUnit.getData().getCost().setIs_collect(status ? 0 : 1);
						collectButton.setImageResource(status ? R.drawable.collect_unpress : R.drawable.collect_pressed);
						AppUtils.handleResponse(data);
					}
				}
	
			}).execute();
		}
	}

	/**
	 * 加载费用数据
	 */
	private void loadPriceData() {
		// Only a successful onRefreshed replaces the progress bar with the content and binds the
		// data.
		progressBar.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		new RequestBuilder<CaseCostDetailUnit>(activity).setUrl(ApiUrls.getCaseCostUrl(caseId))
				.setCache(true)
				.setResponseClass(CaseCostDetailUnit.class)
				.setCallback(new DataCallback<CaseCostDetailUnit>() {

					@Override
					public void onError(ErrorHelper.ErrorType error) {
						AppUtils.handleNetworkError(error);

					}

					@Override
					public void onLoaded(CaseCostDetailUnit data, long lastUpdate) {
					}

					@Override
					public void onRefreshed(CaseCostDetailUnit data, long lastUpdate) {
						LogUtils.info("CaseDetailActivity", "in loadPriceData OK");
						// An error code of 0 counts as success. Anything else, including null,
						// goes to AppUtils.handleResponse.
						if (data != null && data.getErrorCode() ==0 ) {
							progressBar.setVisibility(View.GONE);
							contentLayout.setVisibility(View.VISIBLE);
							detailUnit =data;
							bindDetail();
						} else {
							AppUtils.handleResponse(data);
						}
					}

				})
				.execute();

	}


	/**
	 * 绑定数据的显示
	 */
	private void bindDetail() {
		// Expects getData() and getCost() to be non-null; every bind helper below reads through
		// the same chain.
		titleView.setText(detailUnit.getData().getCost().getTitle());
		roomTypeView.setText(detailUnit.getData().getCost().getAttr_room_name());
		roomAreaView.setText(AppUtils.trimZeroSuffix(detailUnit.getData().getCost().getAttr_area())
				+ "平米");
		roomStyleView.setText(detailUnit.getData().getCost().getAttr_style_name());
		// Only the collected state changes the icon here. For any other value the icon is left as
		// it is.
		if (detailUnit.getData().getCost().getIs_collect() == 1) {
			collectButton.setImageResource(R.drawable.collect_pressed);
		}
		// The count comes from the size of the like list, so it matches the number of items
		// bindLikeItems adds.
		recommendCountView.setText(detailUnit.getData().getLike().size() + "个");

		// The banner, price rows, measure listener and related list are bound in this order, all
		// from the same detailUnit.
		bindBanner();
		bindPriceItems();
		measureButton.setOnClickListener(new MeasureClickListener());
		/** 相关 **/
		bindLikeItems();
		
		// 分享
		try{
			// Any exception in this block, such as a ClassCastException when the host is not
			// CaseDetailActivity, is swallowed, so sharing is skipped and the rest of the page
			// stays bound. url stays null when the case has no pictures.
			String title = detailUnit.getData().getCost().getTitle();
			String url = null;
			if (detailUnit.getData().getCost().getPics()!=null && detailUnit.getData().getCost().getPics().size()>0) {
				url = detailUnit.getData().getCost().getPics().get(0).getUrl();
			}
			if (!TextUtils.isEmpty(title)) {
				((CaseDetailActivity)getActivity()).setShareInfo(title, url);
			}
		} catch (Exception e){
		}
		
	}

	/**
	 * 相关推荐
	 */
	private void bindLikeItems() {
		// A single LayoutParams instance is shared by every related item, giving each the same
		// right margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_smaller);
		// Each related case becomes one item showing its cost, fitment name and title. Its click
		// listener carries that case's own id.
		for (int i = 0; i < detailUnit.getData().getLike().size(); i++) {
			CaseScrollImgView item = new CaseScrollImgView(activity);
			item.setCost(AppUtils.formatDouble(detailUnit.getData().getLike().get(i)
							.getAttr_cost()));
			item.setType(detailUnit.getData().getLike().get(i)
							.getAttr_fitment_name());
			item.setDescribe(detailUnit.getData().getLike().get(i)
							.getTitle());
			item.setOnClickListener(new CaseLikeClickListener(detailUnit.getData().getLike().get(i)
					.getId()));
			item.setLayoutParams(params);
			likeContainer.addView(item);
			// The cover image loads into the item's inner image view, with default_pic_small shown
			// while loading and on failure.
			ImageLoader.getInstance(activity)
					.displayImage(detailUnit.getData().getLike().get(i)
									.getCover_url(),
							item.getmCaseScrollImg(),
							ImageView.ScaleType.CENTER_CROP, R.drawable.default_pic_small,
							R.drawable.default_pic_small,"FIT_XY",null);

		}
	}

	// 显示 费用 的项目名称和价格
	private void bindPriceItems() {
		// An exception stops adding rows and prints its stack trace; rows added before it stay in
		// the container.
		try{
			if (detailUnit.getData().getCost().getPrices()!=null) {
				boolean hasGuide=false;
				for(CaseCostDetailUnit.PricesData priceData: detailUnit.getData().getCost().getPrices()){
					// The guide entry goes to guidePriceLayout instead of the list, and continue
					// skips the row. Example: entries [guide "12.5", A "", B "3.0"] show the guide
					// price 12.5 and a single row for B.
					if ("焦点指导价".equals(priceData.getTitle())){
						if (!TextUtils.isEmpty(priceData.getPrice())){
							guidePriceLayout.setVisibility(View.VISIBLE);
							guidePriceView.setText(priceData.getPrice()+"");
							hasGuide=true;
						} else {
							guidePriceLayout.setVisibility(View.GONE);
							// hasGuide is set even when the price is empty, so the check after the
							// loop does not act on an empty guide entry a second time.
							hasGuide=true;
						}
						continue;
					} 
					// Non-guide entries with an empty price get no row. The fitment name is shown
					// in parentheses next to each price.
					if (!TextUtils.isEmpty(priceData.getPrice())) {
						View item = View.inflate(activity, R.layout.case_detail_price_price_item_layout, null);
						TextView detailName =(TextView) item.findViewById(R.id.case_detail_price_l);
						TextView detailPrice =(TextView) item.findViewById(R.id.case_detail_price_r);
						TextView detailType =(TextView) item.findViewById(R.id.case_detail_price_r_type);
						detailName.setText(priceData.getTitle());
						detailPrice.setText(AppUtils.trimZeroSuffix(priceData.getPrice()));
						detailType.setText(" ("+detailUnit.getData().getCost().getAttr_fitment_name()+")");
						priceContainer.addView(item);
					}
				}
				// With no entry titled 焦点指导价 at all, the guide layout is hidden.
				if (!hasGuide) {
					guidePriceLayout.setVisibility(View.GONE);
				} 
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
	}

	/*** Banner上的监听器  **/
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// position is 0-based, so the second page (position 1) shows "2/total".
			updateBannerIndex(position + 1);// 更新Banner下标
		}

	}
	/*** 绑定Banner **/
	private void bindBanner() {
		// Pictures with an empty URL get no page, so the total counts only pictures that have one.
		if(detailUnit.getData().getCost().getPics() != null && detailUnit.getData().getCost().getPics().size()> 0){
			for (int i = 0; i < detailUnit.getData().getCost().getPics().size(); i++) {
				CasePictureBean pictureBean = detailUnit.getData().getCost().getPics().get(i);
					if(!TextUtils.isEmpty(pictureBean.getUrl())){
						ImageView imageView = new ImageView(activity);
						ImageLoader.getInstance(activity).displayImage(pictureBean.getUrl(), imageView,
								ImageView.ScaleType.CENTER_CROP, R.drawable.default_pic, R.drawable.default_pic,"FIT_XY", null);
						// location is the index in getPics(). It differs from the page index once
						// an earlier picture has been skipped, and CasePhotoActivity receives the
						// full cost object to look it up.
						final int location =i;
						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								/**********图片***********/
								Intent intent = new Intent(activity, CasePhotoActivity.class);
								intent.putExtra("costData", detailUnit.getData().getCost());
								intent.putExtra("position", location);
								startActivity(intent);
							}

						});
						bannerViews.add(imageView);
					}
				
			}
		}
		
		// The counter starts at 1 because the pager opens on its first page.
		bannerAdapter.setViews(bannerViews);
		picNumberView.setText(1 + "/"
				+ bannerAdapter.getCount());// 1/3模式
	}

	/***
	 *  更新下标
	 **/
	private void updateBannerIndex(int index) {
		picNumberView.setText(index + "/"
				+ bannerAdapter.getCount());
	}

	/**
	 * 设置窗口透明度
	 *
	 * @param alpha
	 */
	public void setWindowAlpha(float alpha) {
		// Sets the alpha of the host activity's whole window, where 1.0 is opaque and 0 is fully
		// transparent.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/*** 相关推荐的监听器 **/
	private class CaseLikeClickListener implements View.OnClickListener {

		/**
		 * The related case's id; it shadows the fragment's own caseId inside this class.
		 */
		private int caseId;

		private CaseLikeClickListener(int caseId) {
			this.caseId = caseId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, CaseDetailActivity.class);
			// Opens a new CaseDetailActivity for the related case instead of reusing this screen.
			intent.putExtra("caseId", caseId);
			startActivity(intent);
		}
	}

	/**
	 * 免费量房的监听器
	 */
	private class MeasureClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),MeasureApplyActivity.class);
			startActivity(intent);
			// overridePendingTransition follows startActivity so the measure screen slides in from
			// the bottom while the current one stays still.
			getActivity().overridePendingTransition(R.anim.push_bottom_in,
					R.anim.anim_no_change);
		}
	}
}
