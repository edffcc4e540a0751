/*
 * Shows one guide image picked by a page number. The page number is stored in the fragment's
 * arguments by newInstance and read back once the activity exists. setAlpha fades that image, so
 * it relies on the image view having been looked up first.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseFragment;

public class GuideContentFragment extends BaseFragment {

	/**
	 * The page goes in under the key "page", which onActivityCreated reads back.
	 */
	public static GuideContentFragment newInstance(int page) {
		GuideContentFragment fragment = new GuideContentFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	private ImageView guideImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide_content_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int page = getArguments().getInt("page");
		loadPageImage(page);
	}

	private void loadPageImage(int index) {
		guideImage = (ImageView) getView().findViewById(R.id.guide_content_img);
		// Only pages 1, 2 and 3 set an image; any other value leaves the layout's default.
		if (index == 1) {
			guideImage.setImageResource(R.drawable.guide_filter_content);
		} else if (index == 2) {
			guideImage.setImageResource(R.drawable.guide_price_content);
		} else if (index == 3) {
			guideImage.setImageResource(R.drawable.guide_progress_content);
		}
	}

	// View alpha is only available from API level 11
	public void setAlpha(float value) {
		// guideImage is assigned in loadPageImage, so call this only after onActivityCreated has
		// run.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			guideImage.setAlpha(value);
		}
	}
}
