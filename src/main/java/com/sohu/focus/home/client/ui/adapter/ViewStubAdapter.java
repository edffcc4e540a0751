/*
 * Supplies selectable items to a CustomAdapter-based view. Each row shows the item's text, and its
 * isSelect flag picks white text on a red background or dim text on a white rounded background.
 * setItems copies the given list into the adapter's own list and does not redraw by itself.
 */
package com.sohu.focus.home.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.ViewStubModel;

import java.util.ArrayList;

public class ViewStubAdapter extends CustomAdapter {

	private Context context;
	private ArrayList<ViewStubModel> items = new ArrayList<ViewStubModel>();

	public ViewStubAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public class ViewStubHolder {
		public TextView titleView;
		public LinearLayout layoutView;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so it does not follow an item when the list is replaced.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewStubHolder itemHolder;
		// Each view is inflated once and then reused; the holder in the tag keeps its title and
		// layout lookups.
		if (convertView == null) {
			itemHolder = new ViewStubHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_stub_layout, null);
			itemHolder.titleView = (TextView) convertView
					.findViewById(R.id.view_stub_title);
			itemHolder.layoutView = (LinearLayout) convertView
					.findViewById(R.id.view_stub_layout);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewStubHolder) convertView.getTag();
		}
		itemHolder.titleView.setText(items.get(position).text);
		// Both branches set the text color and the background, because a reused view keeps the
		// last item's look.
		if (items.get(position).isSelect) {
			itemHolder.titleView.setTextColor(context.getResources().getColor(
					R.color.white));
			itemHolder.layoutView
					.setBackgroundResource(R.color.shape_red_corners_button);
		} else {
			itemHolder.titleView.setTextColor(context.getResources().getColor(
					R.color.black_mlight));
			itemHolder
					.layoutView
					.setBackgroundResource(R.drawable.shape_case_filter_white_corners_button);
		}
		return convertView;
	}

	public void setItems(ArrayList<ViewStubModel> items) {
		// Clears and then copies, so later changes to the caller's list do not reach the adapter.
		this.items.clear();
		this.items.addAll(items);
	}
}
