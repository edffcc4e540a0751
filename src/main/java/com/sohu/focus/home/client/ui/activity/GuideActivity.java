/*
 * Runs a three-page intro. initViews builds one GuideContentFragment per page and hands the list
 * to a FragmentPagerAdapter. The page-change listener cross-fades neighbouring pages while swiping
 * and calls showPage on each selection. showPage syncs the title image, the dots and the go button
 * with the current index. The go button starts HomeActivity and finishes this activity, so back
 * does not return here.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.ui.casedetail.GuideContentFragment;

import java.util.ArrayList;

/**
 * 首次启动的引导页: three GuideContentFragment pages with a title and a dot per page. The go
 * button on the last page opens HomeActivity. SplashActivity clears the "isFirst" flag, so it
 * is shown once.
 */
public class GuideActivity extends BaseActivity {

	/**
	 * Indexed by page position, so its length must match the fragment count and the dots array. A
	 * fourth page would overrun both.
	 */
	private static final int[] TITLES = { R.drawable.guide_filter_title, R.drawable.guide_price_title,
			R.drawable.guide_progress_title };

	private ViewPager viewPager;
	private ImageView titleImg;
	private ImageView[] dots = new ImageView[3];
	private View goLayout;
	private ArrayList<GuideContentFragment> fragments = new ArrayList<GuideContentFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_layout);
		initViews();
	}

	private void initViews() {
		titleImg = (ImageView) findViewById(R.id.guide_title_img);
		viewPager = (ViewPager) findViewById(R.id.guide_content_viewpager);
		dots[0] = (ImageView) findViewById(R.id.guide_dot_first_img);
		dots[1] = (ImageView) findViewById(R.id.guide_dot_second_img);
		dots[2] = (ImageView) findViewById(R.id.guide_dot_third_img);
		goLayout = findViewById(R.id.guide_go_layout);
		goLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, HomeActivity.class));
				finish();
			}
		});
		for (int i = 1; i <= 3; i++) {
			// Pages are numbered 1 to 3 for newInstance, while positions in the pager, TITLES and
			// dots start at 0.
			fragments.add(GuideContentFragment.newInstance(i));
		}
		viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// The listener fires only on changes, so the first page's title and dots are set here by
		// hand.
		showPage(0);
	}

	private void showPage(int position) {
		titleImg.setImageResource(TITLES[position]);
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.guide_dot_checked : R.drawable.guide_dot_normal);
		}
		// The go button shows only on the last position, which is 2 with three pages.
		goLayout.setVisibility(position == fragments.size() - 1 ? View.VISIBLE : View.GONE);
	}

	private class GuidePagerAdapter extends FragmentPagerAdapter {

		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 翻页时当前页渐隐, 下一页渐显
			if (positionOffset > 0 && position + 1 < fragments.size() && fragments.get(position).getView() != null
					&& fragments.get(position + 1).getView() != null) {
				// Example: halfway from page 0 to page 1, positionOffset is 0.5, so both pages get
				// alpha 0.5. The view checks above skip pages whose views are not created yet.
				fragments.get(position).setAlpha(1 - positionOffset);
				fragments.get(position + 1).setAlpha(positionOffset);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// A swipe's last fading step can leave the new page just below full alpha, for
			// instance 0.98. The following call with offset 0 is skipped, so alpha is reset here.
			fragments.get(position).setAlpha(1f);
			showPage(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
