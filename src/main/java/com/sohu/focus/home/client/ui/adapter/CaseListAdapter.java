/*
 * List adapter that renders CaseItem entries as rows with cover, cost, fitment, title, room, area
 * and style, reusing rows through a ViewHolder kept in each row's tag. setCases swaps in a new
 * list and redraws it. When showCollect is set, each row shows a collect icon that reflects
 * is_collect. Tapping that icon reports the row position to the OnPageSelectedListener given at
 * construction.
 */
package com.sohu.focus.home.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.OnPageSelectedListener;
import com.sohu.focus.home.client.model.CaseListUnit.CaseItem;
import com.sohu.focus.home.client.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseListAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns zero before setCases is first called.
	 */
	private List<CaseItem> cases = new ArrayList<>();
	private Context context;
	private boolean showCollect;
	private OnPageSelectedListener listener;

	public CaseListAdapter(Context context, boolean showCollect,
			OnPageSelectedListener listener) {
		this.context = context;
		this.showCollect = showCollect;
		this.listener = listener;
	}

	/**
	 * The given list is kept, not copied, so later changes to it appear on the next redraw.
	 */
	public void setCases(List<CaseItem> cases) {
		this.cases = cases;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cases.size();
	}

	@Override
	public Object getItem(int position) {
		return cases.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they do not stay with an item across setCases calls.
		return position;
	}

	public class ViewHolder {
		public ImageView coverImage;
		public TextView costText;
		public TextView fitmentText;
		public TextView titleText;
		public TextView roomTypeText;
		public TextView areaText;
		public TextView styleText;
		public ImageView collectIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle: inflate one and cache its child
		// views in a holder kept as the tag; otherwise reuse the cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.case_item, null);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.case_item_img);
			holder.costText = (TextView) convertView
					.findViewById(R.id.case_item_cost);
			holder.fitmentText = (TextView) convertView
					.findViewById(R.id.case_item_fitment_type);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.case_item_title);
			holder.roomTypeText = (TextView) convertView
					.findViewById(R.id.case_item_room_type);
			holder.areaText = (TextView) convertView
					.findViewById(R.id.case_item_room_area);
			holder.styleText = (TextView) convertView
					.findViewById(R.id.case_item_room_style);
			holder.collectIcon = (ImageView) convertView
					.findViewById(R.id.case_item_collect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// default_pic serves as both the loading and the error placeholder.
		ImageLoader.getInstance(context).displayImage(cases.get(position).getCover_url(),
				holder.coverImage, ScaleType.CENTER_CROP,
				R.drawable.default_pic, R.drawable.default_pic, "FIT_XY", null);
		holder.costText.setText(AppUtils.formatDouble(cases.get(position)
				.getAttr_cost()));
		holder.fitmentText.setText(" (" + cases.get(position).getAttr_fitment_name() + ")");
		// Appending an empty string turns the value into text, so a null title shows as the word
		// null.
		holder.titleText.setText(cases.get(position).getTitle() + "");
		holder.roomTypeText.setText(cases.get(position).getAttr_room_name() + "");
		// The area is formatted by formatDoubleTrimmed and followed by the square-metre unit.
		holder.areaText.setText(AppUtils.formatDoubleTrimmed(cases.get(position)
				.getAttr_area()) + "平米");
		holder.styleText.setText(cases.get(position).getAttr_style_name() + "");
		if (showCollect) {
			holder.collectIcon.setVisibility(View.VISIBLE);
			// Any is_collect value other than 0 shows the pressed icon.
			if (cases.get(position).getIs_collect() == 0)
				holder.collectIcon.setImageResource(R.drawable.collect_unpress);
			else
				holder.collectIcon.setImageResource(R.drawable.collect_pressed);
		} else
			holder.collectIcon.setVisibility(View.GONE);
		
		// A new listener is made on every bind and captures this call's position, so a recycled
		// row reports its current item, not the one it first showed.
		holder.collectIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onPageSelected(position);
			}
		});

		return convertView;
	}

}
