/*
 * Shows one list of choices for the calculator and returns the one that is tapped. The type extra
 * picks the source: types 1 and 2 read fixed string arrays from resources, and type 3 reads the
 * cached city list from LocationManager or, when that is null, fetches it from the city-list URL.
 * Every source ends in CityAdapter.setItems with plain name strings. For cities, the full CityData
 * list is also kept in cities, so a tap can return the city id found at the same position. The
 * result carries the type, the name and, for cities, the id.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.CityListBean;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.LocationManager;
import com.sohu.focus.home.client.utils.TitleBar;

import java.util.ArrayList;

public class CalculatorFilterActivity extends BaseActivity {

	private int filterType;

	private View progressBar;
	private ListView listView;

	private CityAdapter cityAdapter;
	private ArrayList<CityListBean.CityData> cities = new ArrayList<CityListBean.CityData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_filter_layout);
		// With no type extra, the screen acts as the room-layout filter.
		filterType = getIntent().getIntExtra("type", 1);
		// initViews must run before loadFilterOptions, because that method fills cityAdapter and
		// toggles progressBar.
		initViews();
		loadFilterOptions();
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		// An unknown type leaves the title empty.
		String title = "";
		if (filterType == 1) {
			title = "筛选户型";
		} else if (filterType == 2) {
			title = "筛选风格";
		} else if (filterType == 3) {
			title = "筛选城市";
		}
		titleBar.setTitleWithBack(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSlideOut();
			}
		});
	}

	private void initViews() {
		progressBar = findViewById(R.id.calculator_filter_progress_bar);
		listView = (ListView) findViewById(R.id.calculator_filter_list);
		cityAdapter = new CityAdapter();
		listView.setAdapter(cityAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("type", filterType);
				if (filterType == 3) {
					// Positions line up because the name list given to the adapter was built from
					// cities in the same order.
					CityListBean.CityData data = cities.get(position);
					intent.putExtra("name", data.getName());
					intent.putExtra("id", data.getId());
				} else {
					intent.putExtra("name",
							(String) cityAdapter.getItem(position));
				}
				// The choice is sent back with RESULT_CANCELED. CalculatorActivity checks for that
				// exact code together with non-null data, so the two must change together.
				setResult(RESULT_CANCELED, intent);
				finishWithSlideOut();
			}
		});
	}

	private void loadFilterOptions() {
		ArrayList<String> datas = new ArrayList<String>();
		if (filterType == 1) {
			String[] arrays = getResources().getStringArray(
					R.array.array_calculator_room);
			for (int i = 0; i < arrays.length; i++) {
				datas.add(arrays[i]);
			}
			cityAdapter.setItems(datas);
		} else if (filterType == 2) {
			String[] arrays = getResources().getStringArray(
					R.array.array_calculator_style);
			for (int i = 0; i < arrays.length; i++) {
				datas.add(arrays[i]);
			}
			cityAdapter.setItems(datas);
		} else if (filterType == 3) {
			loadCities();
		}
	}

	private void loadCities() {
		// When the cache is present it is used as it is and no request is made; the same list
		// object is then held in cities.
		if (LocationManager.getInstance().getCityList() != null) {
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			cities = LocationManager.getInstance().getCityList();
			ArrayList<String> cityList = new ArrayList<String>();
			for (CityListBean.CityData data : cities) {
				cityList.add(data.getName());
			}
			cityAdapter.setItems(cityList);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			// Until the reply arrives, the spinner is shown and the list is hidden; onRefreshed
			// and onError both show the list again.
			new RequestBuilder<CityListBean>(this)
					.setUrl(ApiUrls.getCityListUrl())
					.setCache(false)
					.setResponseClass(CityListBean.class)
					.setCallback(new DataCallback<CityListBean>() {
						@Override
						public void onLoaded(CityListBean model, long timeStamp) {
						}

						@Override
						public void onRefreshed(CityListBean model,
								long timeStamp) {
							LogUtils.info("CaseDetailActivity",
									"in loadPriceData OK");

							progressBar.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);

							// Only error code 0 with non-null data fills the list. A null model or
							// a non-zero code goes to AppUtils.handleResponse, while code 0 with
							// null data shows a toast.
							if (model != null
									&& model.getErrorCode() == 0) {
								if (model.getData() != null) {
									cities = model.getData();
									ArrayList<String> cityList = new ArrayList<String>();
									for (CityListBean.CityData data : model.getData()) {
										cityList.add(data.getName());
									}
									cityAdapter.setItems(cityList);
								} else {
									showToast("城市列表获取失败");
								}
							} else {
								AppUtils.handleResponse(model);
							}
						}

						@Override
						public void onError(ErrorHelper.ErrorType errorType) {
							// On a network error the list is shown again, even though it may still
							// be empty.
							progressBar.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							AppUtils.handleNetworkError(errorType);
						}
					}).execute();
		}
	}

	/**
	 * Holds only display strings; the list click handler reads CityData from the activity's cities
	 * field by the same position.
	 */
	public class CityAdapter extends BaseAdapter {

		public class CityItemHolder {
			public TextView textView;
		}

		private ArrayList<String> items = new ArrayList<String>();

		@Override
		public int getCount() {
			// setItems accepts null, so getCount returns 0 and getItem returns null in that case.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setItems(ArrayList<String> cities) {
			// Keeps the caller's list itself rather than a copy, then tells the ListView to
			// redraw.
			this.items = cities;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityItemHolder cityItemHolder;
			// Each row is inflated once and then recycled; the holder stored in the tag saves a
			// findViewById call on every bind.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.city_item_layout,
						null);
				cityItemHolder = new CityItemHolder();
				cityItemHolder.textView = (TextView) convertView
						.findViewById(R.id.city_item_text);
				convertView.setTag(cityItemHolder);
			} else {
				cityItemHolder = (CityItemHolder) convertView.getTag();
			}

			String cityStr = items.get(position);
			cityItemHolder.textView.setText(cityStr);

			return convertView;
		}
	}
}
