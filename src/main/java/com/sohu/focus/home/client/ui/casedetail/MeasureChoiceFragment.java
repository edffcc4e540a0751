/*
 * Shows the foreman entries of an offer in an auto-height list. newInstance packs the offer bean
 * and the order number into the arguments, onCreate unpacks them, and onActivityCreated builds the
 * list.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.model.FormanOfferListBean;
import com.sohu.focus.home.client.ui.adapter.MeasureAdapter;
import com.sohu.focus.home.client.widget.AutoHeightListView;

/**
 * @ClassName: MeasureChoiceFragment 
 * @Description: 量房报价页面
 */
public class MeasureChoiceFragment extends BaseFragment{
	
	private FormanOfferListBean offerData;
	private AutoHeightListView listView;
	private MeasureAdapter measureAdapter;
	private long orderNo;
	
	/**
	 * The keys "data" and "orderNo" must match the ones onCreate reads.
	 */
	public static MeasureChoiceFragment newInstance(FormanOfferListBean offerData, long orderNo){
		MeasureChoiceFragment fragment = new MeasureChoiceFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", offerData);
		bundle.putLong("orderNo", orderNo);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		offerData = (FormanOfferListBean) getArguments().getSerializable("data");
		orderNo = getArguments().getLong("orderNo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.measure_choice_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList();
	}

	/**
	 * @Title: initList 
	 * @Description: 初始化工长列表
	 * @return void  
	 */
	private void initList(){
		// Runs after onCreateView, because it looks up the list inside getView(). The adapter
		// receives the bean's inner foreman list itself together with orderNo.
		listView = (AutoHeightListView) getView().findViewById(R.id.worker_list);
		measureAdapter = new MeasureAdapter(context, offerData.getData().getData(), orderNo);
		listView.setAdapter(measureAdapter);
	}
}
