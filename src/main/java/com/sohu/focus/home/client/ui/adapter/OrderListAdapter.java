/*
 * Binds a list of orders to rows that show the id, status, accepting party and serving company. A
 * "new" marker appears on rows whose order id is in newOrderIds, and an extra bottom margin
 * appears under the last row. Each list can be replaced or appended to. Each set and add method
 * copies entries into the adapter's own lists and does not redraw, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.sohu.focus.home.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.OrderListItemBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private List<OrderListItemBean> orderItems = new ArrayList<OrderListItemBean>();
	private List<Long> newOrderIds = new ArrayList<Long>();
	private Context context;

	public OrderListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Clears first so that only the given orders remain; items must not be null, because addAll
	 * reads it.
	 */
	public void setOrderItems(List<OrderListItemBean> items) {
		orderItems.clear();
		orderItems.addAll(items);
	}
	
	/**
	 * Appends to the end for the next page; duplicate orders are kept.
	 */
	public void addOrderItems(List<OrderListItemBean> items) {
		orderItems.addAll(items);
	}

	public void setNewOrderIds(List<Long> ids) {
		newOrderIds.clear();
		newOrderIds.addAll(ids);
	}
	
	public void addNewOrderIds(List<Long> ids) {
		newOrderIds.addAll(ids);
	}

	@Override
	public int getCount() {
		return orderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return orderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an order when the list is reloaded.
		return position;
	}

	public class OrderItemHolder {
		public TextView orderIdView;
		public ImageView newFlagView;
		public TextView stepView;
		public TextView acceptView;
		public TextView workView;
		public View bottomMarginView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemHolder itemHolder;
		if (convertView == null) {
			itemHolder = new OrderItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_item, null);
			itemHolder.orderIdView = (TextView) convertView
					.findViewById(R.id.order_id);
			itemHolder.newFlagView = (ImageView) convertView
					.findViewById(R.id.order_new);
			itemHolder.stepView = (TextView) convertView
					.findViewById(R.id.order_step_value);
			itemHolder.acceptView = (TextView) convertView
					.findViewById(R.id.order_accept_value);
			itemHolder.workView = (TextView) convertView
					.findViewById(R.id.order_work_value);
			itemHolder.bottomMarginView = convertView.findViewById(R.id.bottom_margin);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (OrderItemHolder) convertView.getTag();
		}
		itemHolder.orderIdView.setText(orderItems.get(position).getOrder_id() + "");
		// Every branch sets visibility, because a recycled row still carries the previous order's
		// marker. The lookup scans newOrderIds once per bound row.
		if (newOrderIds.contains(orderItems.get(position).getOrder_id())) {
			itemHolder.newFlagView.setVisibility(View.VISIBLE);
		} else {
			itemHolder.newFlagView.setVisibility(View.GONE);
		}
		// Only the last row shows the bottom spacer; for example, with 5 orders only position 4
		// shows it.
		if (position == orderItems.size() - 1) {
			itemHolder.bottomMarginView.setVisibility(View.VISIBLE);
		} else {
			itemHolder.bottomMarginView.setVisibility(View.GONE);
		}
		itemHolder.stepView.setText(orderItems.get(position).getStatus_name());
		itemHolder.acceptView.setText(orderItems.get(position).getAccept_org());
		itemHolder.workView.setText(orderItems.get(position).getServe_company_name());
		return convertView;
	}

}
