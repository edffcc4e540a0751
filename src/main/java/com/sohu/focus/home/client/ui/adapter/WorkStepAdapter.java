/*
 * Shows each step of an order as a name looked up in the app-wide constants. The lookup key is the
 * step's id turned into a string. The adapter holds only the step list given to setSteps.
 */
package com.sohu.focus.home.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class WorkStepAdapter extends BaseAdapter {

	private Context context;
	private List<OrderDetailBean.StepStatus> stepList = new ArrayList<OrderDetailBean.StepStatus>();
	
	public class StepHolder {
		public TextView stepText;
	}
	
	public WorkStepAdapter(Context context) {
		this.context = context;
	}
	
	public void setSteps(ArrayList<OrderDetailBean.StepStatus> items) {
		// Keeps the caller's list by reference, so later changes to it show at the next redraw;
		// items must not be null, because getCount calls size on it.
		stepList = items;
	}
	
	@Override
	public int getCount() {
		return stepList.size();
	}

	@Override
	public Object getItem(int position) {
		return stepList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StepHolder itemHolder;
		// Each row is inflated once and recycled, with the text view kept in the holder.
		if (convertView == null) {
			itemHolder = new StepHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.work_step_item_layout, null);
			itemHolder.stepText = (TextView) convertView
					.findViewById(R.id.work_step_txt);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (StepHolder) convertView.getTag();
		}
		// The id is joined with an empty string to form the map key; for example, step id 3 is
		// looked up as "3".
		itemHolder.stepText.setText(AppApplication
				.getInstance()
				.getConstants()
				.getData()
				.getWorkStepMap(
						stepList.get(position).getStep_id() + ""));
		return convertView;
	}

}
