/*
 * List adapter for History entries, each row showing an item name, a time and a signed price. The
 * constructor and setHistories store the given list in reverse, addHistory puts one entry at the
 * front, and appendHistories adds to the end in the given order. None of these mutators notifies
 * the view, so callers must call notifyDataSetChanged after them.
 */
package com.sohu.focus.home.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.FormanOfferListBean.History;
import com.sohu.focus.home.client.utils.AppUtils;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	private ArrayList<History> histories = new ArrayList<>();
	private Context context;

	public HistoryAdapter(Context context) {
		this.context = context;
	}
	
	public HistoryAdapter(Context context, ArrayList<History> list) {
		this.context = context;
		// Inserting each item at index 0 reverses the order: a list [a, b, c] is stored as [c, b,
		// a].
		for(int i = 0; i < list.size(); i++) {
			this.histories.add(0, list.get(i));
		}
	}
	
	public void setHistories(ArrayList<History> list) {
		this.histories.clear();
		for(int i = 0; i < list.size(); i++) {
			// Same reversal as the constructor, applied after the old entries are cleared.
			this.histories.add(0, list.get(i));
		}
	}
	
	public void appendHistories(ArrayList<History> list) {
		this.histories.addAll(list);
	}
	
	public void addHistory(History history) {
		this.histories.add(0, history);
	}
	
	public class ViewHolder {
		public TextView itemNameText;
		public TextView timeText;
		public TextView priceText;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.history_item, null);
			holder.itemNameText = (TextView) convertView.findViewById(R.id.change_item);
			holder.timeText = (TextView) convertView.findViewById(R.id.change_time);
			holder.priceText = (TextView) convertView.findViewById(R.id.history_price);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemNameText.setText(histories.get(position).getItem_name());
		holder.timeText.setText(histories.get(position).getTime());
		// Positive costs get a plus sign. Zero and negative costs take the else branch, which
		// prints a minus sign and the negated value, so -3 shows as "- 3". When isWholeNumber
		// accepts a value, the cast to int drops the decimal part, so 12.0 shows as "+ 12".
		if(histories.get(position).getCost() > 0) {
			if(AppUtils.isWholeNumber(histories.get(position).getCost()))
				holder.priceText.setText("+ " + (int)histories.get(position).getCost());
			else 
				holder.priceText.setText("+ " + histories.get(position).getCost());
		}
		else {
			if(AppUtils.isWholeNumber(histories.get(position).getCost()))
				holder.priceText.setText("- " + (int)(-histories.get(position).getCost()));
			else
				holder.priceText.setText("- " + (-histories.get(position).getCost()));
		}
		return convertView;
	}

}
