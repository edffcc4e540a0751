/*
 * Shows a case's description, an optional title and a vertical list of its pictures, each followed
 * by a caption. onActivityCreated looks up the views, then either binds a CaseDetailUnit passed in
 * the arguments right away or, when an int id was passed, fetches the detail with loadDetail and
 * binds it from onRefreshed. bindDetail fills pictures and photoViews in step, so the same index
 * refers to the same picture in both lists. loadPhotos then starts one image load per view.
 * Tapping a picture opens CasePhotoActivity at that picture's index.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.CaseDetailUnit;
import com.sohu.focus.home.client.model.CasePictureBean;
import com.sohu.focus.home.client.ui.activity.CasePhotoActivity;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailInfoFragment extends BaseFragment{

	
	/**
	 * Read only on the request path, to build the detail URL; it stays 0 when a finished detail
	 * was passed in.
	 */
	private int caseId;
	/**
	 * Comes either from the fragment arguments or from a successful response; bindDetail and each
	 * picture's click handler read it.
	 */
	private CaseDetailUnit detailUnit;
	private TextView titleView;
	private TextView descriptionView;
	/**
	 * Receives two children per picture, the ImageView first and then its caption TextView.
	 */
	private LinearLayout photoContainer;
	
	private View contentLayout;
	private ProgressBar progressBar;
	
	/**
	 * 当前展示图片
	 */
	private ImageView currentImage;
	/**
	 * 图片
	 */
	private List<CasePictureBean> pictures =new ArrayList<CasePictureBean>();
	/**
	 * 图片列表
	 */
	private ArrayList<ImageView> photoViews;
	/**
	 * 获取图片
	 */
	private DisplayImageOptions imageLoader;
	
	/**
	 * Both factories store the argument under the same "data" key. onActivityCreated tells them
	 * apart by its type.
	 */
	public static CaseDetailInfoFragment newInstance(int caseId) {
		CaseDetailInfoFragment fragment = new CaseDetailInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("data", caseId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public static CaseDetailInfoFragment newInstance(CaseDetailUnit detailUnit) {
		CaseDetailInfoFragment fragment = new CaseDetailInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", detailUnit);
		fragment.setArguments(bundle);
		return fragment;
	}


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout_* attributes on the layout's root element are
		// not applied against a parent.
		return inflater.inflate(R.layout.case_detail_info, null);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		progressBar = (ProgressBar) getView().findViewById(R.id.case_detail_info_progress_bar);
		contentLayout  = getView().findViewById(R.id.case_detail_info_layout);
		titleView = (TextView) getView().findViewById(R.id.case_info_title);
		descriptionView = (TextView) getView().findViewById(R.id.case_info_description);
		photoContainer = (LinearLayout) getView().findViewById(R.id.case_info_photo_show);
		// Starts empty on each onActivityCreated; bindDetail appends views to it in the same order
		// as pictures.
		photoViews = new ArrayList<ImageView>();
		
		// A detail handed to the factory is shown as it is, without a request.
		if (getArguments().getSerializable("data") instanceof CaseDetailUnit) {
			detailUnit = (CaseDetailUnit) getArguments().getSerializable("data");
			progressBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			bindDetail();
		} else {
			// Reached when the argument is the Integer stored by newInstance(int), which fails the
			// instanceof test above; getInt reads it back.
			caseId = getArguments().getInt("data");
			loadDetail();
		}
	}

	/**
	 * Hides the content behind the progress bar. Only a successful onRefreshed swaps them back and
	 * binds the data.
	 */
	private void loadDetail() {
		progressBar.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		new RequestBuilder<CaseDetailUnit>(activity).setUrl(ApiUrls.getCaseDetailUrl(caseId))
				.setCache(true)
				.setResponseClass(CaseDetailUnit.class)
				.setCallback(new DataCallback<CaseDetailUnit>() {

					@Override
					public void onError(ErrorHelper.ErrorType error) {
						AppUtils.handleNetworkError(error);

					}

					// Left empty, so binding happens only in onRefreshed.
					@Override
					public void onLoaded(CaseDetailUnit data, long lastUpdate) {
					}

					@Override
					public void onRefreshed(CaseDetailUnit data, long lastUpdate) {
						// An error code of 0 counts as success. A null response or any other code
						// is passed to AppUtils.handleResponse instead.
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
	
	private void bindDetail(){
		// Returns before touching any view when there is no detail, the server reported an error,
		// or the payload is missing.
		if (detailUnit ==null  || detailUnit.getErrorCode() !=0 ||  detailUnit.getData()==null ) {
			return;
		}
		descriptionView.setText(detailUnit.getData().getCase().getDescription());
		String title = detailUnit.getData().getCase().getTitle();
		// The description is always set, but the title view is hidden when the title is null or
		// empty instead of showing a blank line.
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		//从数据中获取图片数据
		pictures.clear();
		// pictures is cleared and refilled so that its indices match the views created in the loop
		// below and the loads in loadPhotos.
		pictures.addAll(detailUnit.getData().getPics().getData());
		for(int i =0;  i< pictures.size(); i++){
			ImageView pic = new ImageView(activity);
			TextView picName =new TextView(activity);
			// The image fills the screen width, and its height keeps the picture's aspect ratio;
			// see buildPhotoParams.
			pic.setLayoutParams(buildPhotoParams(pictures.get(i).getWidth(), AppApplication.getInstance().screenWidth, pictures.get(i).getHeight()));
			picName.setLayoutParams(buildTextParams());
			picName.setTextSize(15);
			picName.setTextColor(getResources().getColor(R.color.black_mlight));
			picName.setText(pictures.get(i).getShowName());
			pic.setBackgroundResource(R.drawable.default_pic);
			photoContainer.addView(pic);
			photoContainer.addView(picName);
			photoViews.add(pic);
			// A final copy of i, so each anonymous listener keeps its own index.
			final int location =i;
			
			pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,CasePhotoActivity.class) ;
					// The whole picture set goes to CasePhotoActivity together with this picture's
					// index, so it opens on the tapped image.
					intent.putExtra("picList", detailUnit.getData().getPics());
					intent.putExtra("position", location);
					intent.putExtra("from",2);
					startActivity(intent);
				}
			});
		}
			
		// Runs after the loop, once photoViews holds one view per picture.
		loadPhotos();
	}
	
	/**
	 * Depends on photoViews.get(i) belonging to pictures.get(i). currentImage is overwritten on
	 * each pass and ends up as the last view.
	 */
	private void loadPhotos() {
		for (int i = 0; i < pictures.size(); i++) {
			currentImage = photoViews.get(i);
			ImageLoader.getInstance(activity).displayImage(pictures.get(i).getUrl(), currentImage, ImageView.ScaleType.CENTER_CROP,
					R.drawable.default_pic, R.drawable.default_pic,"",null);
		}
	}
	/**
	 * Centres the caption under its picture and puts a margin_space gap below it.
	 */
	private LinearLayout.LayoutParams buildTextParams(){
		LinearLayout.LayoutParams textParam  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParam.gravity=Gravity.CENTER_HORIZONTAL;
		textParam.bottomMargin =getResources().getDimensionPixelSize(R.dimen.margin_space);
		return textParam;
	}
	// 设置图片的属性
	private LinearLayout.LayoutParams buildPhotoParams(int original_width, int width, int height) {
		// A picture without a width gets no scaled height and wraps its content.
		int scaledHeight = original_width > 0 ? height * width / original_width : LinearLayout.LayoutParams.WRAP_CONTENT;

		// Example: original_width 800, height 600 and width 1080 give 600*1080/800 = 810. The
		// multiplication runs before the integer division, which truncates any fraction.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, scaledHeight);
		params.bottomMargin =getResources().getDimensionPixelSize(R.dimen.margin_msmall);
		return params;
	}
}
