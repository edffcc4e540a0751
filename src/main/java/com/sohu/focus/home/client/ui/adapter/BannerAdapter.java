/*
 * Pager adapter whose pages are ready-made views held in a list; each position shows the view at
 * that index, and the view object itself serves as the page key.
 */
package com.sohu.focus.home.client.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<>();

	public BannerAdapter(ArrayList<View> views) {
		super();
		if (this.views != null) {
			this.views = views;
		}
	}

	public void setViews(ArrayList<View> views) {
		if (this.views != null) {
			this.views = views;
		}
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);

		// Returning the view lets isViewFromObject match pages by identity; the view is added at
		// child index 0 of the pager.
		return views.get(position);
	}

	/**
	 * Removes the same view object that instantiateItem returned as the key.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * setViews may hand a new list: every page is built again from it.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
