/*
 * Shows one case photo at full size. newInstance stores the image address in the arguments and
 * onCreate reads it back. onActivityCreated then loads it into the inflated image view through
 * ImageLoader, cropping it to fill the view.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseFragment;

/**
 * @ClassName: CasePhotoFragment
 * @Description: 案例大图展示
 */
public class CasePhotoFragment extends BaseFragment {

	private String url;
	private Context activityContext;
	private int type;
	
	/**
	 * 
	 * @Title: newInstance
	 * @Description: 构建页面
	 * @param @param url 图片地址
	 * @param @param type 类型指定
	 * @return CasePhotoFragment  
	 */
	public static CasePhotoFragment newInstance(String url, int type) {
		final CasePhotoFragment f = new CasePhotoFragment();
		final Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		url = args.getString("url");
		type = args.getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_case_photo_item_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activityContext = getActivity();
		loadPhoto();
	}

	/**
	 * Runs from onActivityCreated because getView() only exists after onCreateView; default_pic is
	 * passed for both drawable slots of displayImage.
	 */
	private void loadPhoto() {
		ImageView photo = (ImageView) getView().findViewById(R.id.case_photo_item_img);
		ImageLoader.getInstance(context).displayImage(url, photo, ImageView.ScaleType.CENTER_CROP,
				R.drawable.default_pic,
				R.drawable.default_pic,
				"FIT_XY", null);
	}
}
