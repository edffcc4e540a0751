/*
 * Adapter that shows each CircleModel in a CircleView sized to a fixed square, reusing rows
 * through a ViewHolder tag; the view for the last position is switched to bitmap drawing before
 * its model is applied.
 */
package com.sohu.focus.home.client.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.CircleModel;
import com.sohu.focus.home.client.utils.CommonUtils;
import com.sohu.focus.home.client.widget.CircleView;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {

	private ArrayList<CircleModel> circles = new ArrayList<>();
	private Context context;
	/**
	 * Side length in dp, 6 * 6 = 36, used for both width and height.
	 */
	private final int circleSize = 6 * 6;

	/**
	 * The caller's list is stored as is, and its size is read here, so a null list throws at
	 * construction.
	 */
	public ColorAdapter(Context context, ArrayList<CircleModel> circles) {
		super();
		this.context = context;
		this.circles = circles;
		Log.i("circleView", "onDraw..." + circles.size());
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {

		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_item, null);
			viewHolder = new ViewHolder();
			viewHolder.circleView = (CircleView) convertView.findViewById(R.id.circle_layout);

			// Layout params are set only when a row is inflated; recycled rows keep the 36 dp
			// square they already have.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, circleSize), CommonUtils.dpToPx(context, circleSize));

			viewHolder.circleView.setLayoutParams(params);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the last position calls setUseBitmap(true), and it does so before the model is set.
		if (position == circles.size() - 1) {
			viewHolder.circleView.setUseBitmap(true);
		}

		viewHolder.circleView.setCircleModel(circles.get(position));

		return convertView;
	}

	class ViewHolder {
		CircleView circleView;
	}

}
