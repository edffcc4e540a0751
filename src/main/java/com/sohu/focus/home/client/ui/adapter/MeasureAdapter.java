/*
 * List adapter for forman quotes on one order. Each FormanData row shows name, company, measured
 * area, quoted cost, an optional guide price and a choose button, and its taps are wired to inner
 * listeners. The detail icon, title area and head image open FormanDetailActivity with the fuid,
 * and the phone icon opens a call dialog. The guide price opens HelpActivity, and the choose
 * button opens ConfirmWorkerActivity with the forman and orderNo. Rows are recycled through a
 * ViewHolder tag, so each bind sets text, visibility and click handling again instead of trusting
 * the recycled row.
 */
package com.sohu.focus.home.client.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.FormanOfferListBean.FormanData;
import com.sohu.focus.home.client.ui.activity.ConfirmWorkerActivity;
import com.sohu.focus.home.client.ui.activity.FormanDetailActivity;
import com.sohu.focus.home.client.ui.activity.HelpActivity;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MeasureAdapter extends BaseAdapter {
	private ArrayList<FormanData> formans = new ArrayList<>();
	private Context context;
	/**
	 * Stays 0 when the one-argument constructor is used; it is read only when a forman is
	 * confirmed.
	 */
	private long orderNo;
	
	public MeasureAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Keeps the given list itself, so setFormans and addFormans later change the caller's list
	 * too.
	 */
	public MeasureAdapter(Context context, ArrayList<FormanData> list, long orderNo) {
		this.context = context;
		this.formans = list;
		this.orderNo = orderNo;
	}
	
	/**
	 * Clears and refills the held list in place rather than replacing it; neither mutator notifies
	 * the view, so callers must call notifyDataSetChanged.
	 */
	public void setFormans(ArrayList<FormanData> list) {
		this.formans.clear();
		this.formans.addAll(list);
	}
	
	public void addFormans(List<FormanData> list) {
		this.formans.addAll(list);
	}
	
	public class ViewHolder {
		public RelativeLayout titleLayout;
		public ImageView headImage;
		public TextView nameText;
		public TextView companyText;
		public ImageView phoneIcon;
		public ImageView detailIcon;
		public TextView areaText;
		public TextView priceText;
		public TextView guidePriceText;
		public TextView chooseText;
	}

	@Override
	public int getCount() {
		return formans.size();
	}

	@Override
	public Object getItem(int position) {
		return formans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no row to recycle, inflate one and cache its child views in a holder kept as the
		// tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.measure_worker_item, null);
			holder = new ViewHolder();
			
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.forman_title);
			holder.headImage = (ImageView) convertView.findViewById(R.id.worker_head_img);
			holder.phoneIcon = (ImageView) convertView.findViewById(R.id.worker_phone);
			holder.detailIcon= (ImageView) convertView.findViewById(R.id.worker_detail);
			holder.nameText = (TextView) convertView.findViewById(R.id.worker_name);
			holder.companyText = (TextView) convertView.findViewById(R.id.worker_company);
			holder.areaText = (TextView) convertView.findViewById(R.id.work_area_value);
			holder.priceText = (TextView) convertView.findViewById(R.id.work_price_value);
			holder.guidePriceText = (TextView) convertView.findViewById(R.id.focus_guide_price);
			holder.chooseText = (TextView) convertView.findViewById(R.id.choice_worker);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception during binding is caught and printed, and the row is returned with
		// whatever was bound before the failure.
		try {
			/* 设置测量姓名 */
			holder.nameText.setText(formans.get(position).getRealname());
			/* 设置公司名称 */
			holder.companyText.setText(formans.get(position).getCompany_name());
			
			/* 设置实际测量面积 */
			if(formans.get(position).getArea() > 0) {
				// When isWholeNumber accepts the area, it shows without decimals, so 86.0 becomes
				// 86, while 86.5 stays as is. A zero or negative area shows the placeholder text.
				// The cost below follows the same rule.
				if(AppUtils.isWholeNumber(formans.get(position).getArea()))
					holder.areaText.setText((int)formans.get(position).getArea() + "");
				else 
					holder.areaText.setText(formans.get(position).getArea() + "");
			}
			else 
				holder.areaText.setText("暂无");
			
			if(formans.get(position).getCost() > 0) {
				if(AppUtils.isWholeNumber(formans.get(position).getCost()))
					holder.priceText.setText((int)formans.get(position).getCost() + "");
				else
					holder.priceText.setText(formans.get(position).getCost() + "");
			}
			else
				holder.priceText.setText("暂无");
			/* 设置建议价格及其点击操作 */
			// Hidden first, since a recycled row may still show another forman's guide price.
			holder.guidePriceText.setVisibility(View.GONE);
			if(CommonUtils.isValidText(formans.get(position).getFocus_cost())) {
				// The guide price shows only when the focus cost is valid text other than the
				// string "0" and the forman has quoted a positive cost.
				if(formans.get(position).getCost() > 0 && !formans.get(position).getFocus_cost().equals("0")){
					holder.guidePriceText.setVisibility(View.VISIBLE);
					// Each bind attaches a listener that carries this row's focus cost.
					holder.guidePriceText.setOnClickListener(new HelpListener(formans.get(position).getFocus_cost()));
				}
			}
			/* 设置工长的选择 */
			if(formans.get(position).getCost() > 0 && formans.get(position).getArea() > 0) {
				// A forman can be chosen only once both cost and area are positive; a cost of 5000
				// with area 0 still shows the waiting state.
				holder.chooseText.setText("选择工长");
				holder.chooseText.setBackgroundResource(R.drawable.shape_green_btn);
				holder.chooseText.setOnClickListener(new ConfirmWorkerListener(formans.get(position)));
			} else {
				holder.chooseText.setText("等待报价");
				holder.chooseText.setBackgroundResource(R.drawable.shape_gray_btn);
				// Clearing the listener stops a recycled row from confirming the forman it showed
				// before.
				holder.chooseText.setOnClickListener(null);
			}
			
			/* 设置头像 */
			if(CommonUtils.isValidText(formans.get(position).getHead_img_url()))
				ImageLoader.getInstance(context).displayImage(formans.get(position).getHead_img_url(), holder.headImage, ScaleType.FIT_XY, R.drawable.default_head_two, R.drawable.default_head_two, "FIT_XY", null);
			else 
				holder.headImage.setImageResource(R.drawable.default_head_two);
			/* 设置电话 */
			holder.phoneIcon.setOnClickListener(new PhoneCallListener(formans.get(position).getPhone()));
			/* 设置详情按钮监听 */
			holder.detailIcon.setOnClickListener(new FormanDetailListener(formans.get(position).getFuid()));
			/* 设置顶部点击监听 */
			holder.titleLayout.setOnClickListener(new FormanDetailListener(formans.get(position).getFuid()));
			/* 设置头像点击监听 */
			holder.headImage.setOnClickListener(new FormanDetailListener(formans.get(position).getFuid()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Opens HelpActivity with a from value of 2 and the focus cost as the price string.
	 */
	private class HelpListener implements View.OnClickListener{
		private String price;

		public HelpListener(String price) {
			super();
			this.price = price;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, HelpActivity.class);
			intent.putExtra("from", 2);
			intent.putExtra("price", price);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * Opens the detail screen for one fuid; the same class serves the detail icon, the title area
	 * and the head image.
	 */
	private class FormanDetailListener implements View.OnClickListener {
		
		private int fuid;

		public FormanDetailListener(int fuid) {
			super();
			this.fuid = fuid;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, FormanDetailActivity.class);
			intent.putExtra("fuid", fuid);
			context.startActivity(intent);
		}
		
	}
	
	private class PhoneCallListener implements View.OnClickListener {
		
		private String phone;

		public PhoneCallListener(String phone) {
			super();
			this.phone = phone;
		}

		@Override
		public void onClick(View v) {
			// Hands the raw phone string to CommonUtils.showCallDialog.
			CommonUtils.showCallDialog(context, phone);
		}
	}
	
	/**
	 * Holds the whole FormanData, so ConfirmWorkerActivity receives it under data together with
	 * the adapter's orderNo.
	 */
	private class ConfirmWorkerListener implements View.OnClickListener {
		
		private FormanData forman;

		public ConfirmWorkerListener(FormanData forman) {
			super();
			this.forman = forman;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ConfirmWorkerActivity.class);
			// This putExtra call compiles only because FormanData is Serializable or Parcelable.
			intent.putExtra("data", forman);
			intent.putExtra("orderNo", orderNo);
			context.startActivity(intent);
		}
	}
}
