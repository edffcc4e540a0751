/*
 * Lets the user pick a city from a hot list, a full list or the location-derived current city. The
 * choice is reported by posting a CityDataHolder on EventBus, and the screen then closes with a
 * slide-down animation. Both lists load in parallel when the screen opens. The scroll view stays
 * hidden behind a progress bar until markLoaded has seen both requests finish, by success or
 * error, and only then is the current-city text filled in. The full list is kept in
 * LocationManager so later openings can skip its request, and the current-city tap matches against
 * that same list.
 */
package com.sohu.focus.home.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers.CityDataHolder;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.CityListBean;
import com.sohu.focus.home.client.model.CityListBean.CityData;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.LocationManager;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.AutoHeightListView;

import java.util.ArrayList;

public class CityActivity extends BaseActivity {

	/**
	 * Full city list used to match the current-city text; stays null until loadAllCities supplies
	 * it.
	 */
	private ArrayList<CityData> cities;
	private AutoHeightListView allList;
	private AutoHeightListView hotList;
	private View progressBar;
	private View scrollView;
	private TextView currentCityText;
	/**
	 * Set by markLoaded; the content appears only when both flags are true.
	 */
	private boolean hotLoaded = false;
	private boolean allLoaded = false;
	private CityAdapter allAdapter;
	private CityAdapter hotAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_layout);
		initViews();
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		titleBar.setTitleWithBack("城市", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSlideOut();
			}
		});
	}

	private void initViews() {
		progressBar = findViewById(R.id.city_progress_bar);
		scrollView = findViewById(R.id.city_scroll);
		currentCityText = (TextView) findViewById(R.id.city_current_text);
		hotList = (AutoHeightListView) findViewById(R.id.city_hot_list);
		allList = (AutoHeightListView) findViewById(R.id.city_all_list);
		hotAdapter = new CityAdapter();
		hotList.setAdapter(hotAdapter);
		allAdapter = new CityAdapter();
		allList.setAdapter(allAdapter);
		currentCityText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String currentCity = currentCityText.getText().toString().trim();
				// When the text is the location-failure label, the tap does nothing. Otherwise the
				// first listed city whose name the text begins with is posted, so a location text
				// that only adds a suffix to a listed name still matches.
				if (!"定位失败".equalsIgnoreCase(currentCity)) {
					boolean found = false;
					// Matching uses cities, which loadAllCities fills. While it is null no city
					// matches, and the not-covered toast is shown.
					if (cities != null) {
						for (CityData city : cities) {
							if (currentCity.startsWith(city.getName())) {
								EventBus.getInstance().post(
										new CityDataHolder().setCity(city));
								found = true;
								finishWithSlideOut();
								break;
							}
						}
					}
					if (!found) {
						showToast("该城市尚未覆盖，请选择其他城市");
						return;
					}
				}
				
			}
		});
		// Both list listeners look up the tapped entry in their own adapter, post it in a
		// CityDataHolder and close the screen.
		hotList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				CityData cityData = (CityData) hotAdapter.getItem(position);
				EventBus.getInstance().post(new CityDataHolder().setCity(cityData));
				finishWithSlideOut();
			}
		});
		allList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				CityData cityData = (CityData) allAdapter.getItem(position);
				EventBus.getInstance().post(new CityDataHolder().setCity(cityData));
				finishWithSlideOut();
			}
		});
		// Content stays hidden until markLoaded reveals it after both loads have finished.
		scrollView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		loadHotCities();
		loadAllCities();
	}
	
	@Override
	protected void finishWithSlideOut() {
		// Closes with no enter animation (0) and the push-bottom-out exit animation.
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	private void loadHotCities() {
		new RequestBuilder<CityListBean>(this)
				.setUrl(ApiUrls.getHotCityListUrl()).setCache(false)
				.setResponseClass(CityListBean.class)
				.setCallback(new DataCallback<CityListBean>() {

					@Override
					public void onRefreshed(CityListBean result,
							long requestTime) {
						LogUtils.info("CaseDetailActivity", "in loadPriceData OK");
						// Counted as finished before the result is checked, so a failed hot list
						// still lets the screen appear, with that list empty.
						markLoaded(1);
						if (result != null
								&& result.getErrorCode() == 0) {
							hotAdapter.setItems(result.getData());
						} else {
							AppUtils.handleResponse(result);
						}
					}

					@Override
					public void onLoaded(CityListBean result,
							long requestTime) {

					}

					@Override
					public void onError(ErrorType error) {
						markLoaded(1);
						AppUtils.handleNetworkError(error);
					}
				}).execute();
	}

	private void loadAllCities() {
		// A list already held by LocationManager is reused without a request; markLoaded may then
		// run before the hot list returns.
		if (LocationManager.getInstance().getCityList() != null) {
			markLoaded(2);
			ArrayList<CityData> allCities = LocationManager.getInstance().getCityList();
			cities = allCities;
			allAdapter.setItems(allCities);
		} else {
			new RequestBuilder<CityListBean>(this)
					.setUrl(ApiUrls.getCityListUrl()).setCache(false)
					.setResponseClass(CityListBean.class)
					.setCallback(new DataCallback<CityListBean>() {

						@Override
						public void onRefreshed(CityListBean result,
								long requestTime) {
							LogUtils.info("CaseDetailActivity", "in loadPriceData OK");
							// Marked finished for any response; only error code 0 fills cities,
							// the LocationManager copy and the adapter.
							markLoaded(2);
							if (result != null
									&& result.getErrorCode() == 0) {
								cities = result.getData();
								// Stored in LocationManager so later openings of this screen skip
								// the request.
								LocationManager.getInstance().setCityList(result.getData());
								allAdapter.setItems(result.getData());
							}
						}

						@Override
						public void onLoaded(CityListBean result,
								long requestTime) {
						}

						@Override
						public void onError(ErrorType error) {
							// A network error also counts as finished for the reveal in
							// markLoaded.
							markLoaded(2);
						}
					}).execute();
		}
	}
	
	/**
	 * what selects the flag: 1 for the hot list, 2 for the full list. Example: the hot list
	 * returns first, so hotLoaded is true and allLoaded false, and nothing changes. When the full
	 * list then returns, both are true: the scroll view shows, the progress bar hides, and the
	 * current city comes from the last location or is set to the failure label.
	 */
	private void markLoaded(int what) {
		if (what == 1) {
			hotLoaded = true;
		}
		if (what == 2) {
			allLoaded = true;
		}
		if (hotLoaded && allLoaded) {
			scrollView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			if (LocationManager.getInstance().hasLocation()) {
				AMapLocation location = LocationManager.getInstance().getLastLocation();
				currentCityText.setText(location.getCity());
			} else {
				currentCityText.setText("定位失败");
			}
		}
	}

	/**
	 * Used by both lists. It holds whatever list setItems receives, including null, which getCount
	 * reports as zero rows.
	 */
	public class CityAdapter extends BaseAdapter {

		private ArrayList<CityData> items = new ArrayList<CityData>();

		public void setItems(ArrayList<CityData> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view and keeps the ViewHolder in its
			// tag, so recycled rows skip findViewById.
			if (null == convertView) {
				convertView = View.inflate(activity,
						R.layout.city_item_layout, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.city_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityData city = items.get(position);
			holder.nameText.setText(city.getName());
			return convertView;
		}

		public class ViewHolder {
			public TextView nameText;
		}
	}

}
