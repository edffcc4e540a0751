/*
 * Builds a home screen whose scrolling list carries a banner pager, a shortcut menu and a two-tab
 * strip as headers above one of two paged case lists. onActivityCreated wires the views, then
 * reloadData sends a banner request and a first-page request for each tab, and onPartLoaded keeps
 * the progress bar up until all three have answered. Both case lists are held at once, and a
 * single CaseListAdapter is pointed at whichever list currentTab names. Scrolling keeps an in-list
 * tab bar and a pinned sticky copy in step. The city list arriving, a location fix or a city event
 * can set a new city, which triggers a full reload.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.CaseListUnit;
import com.sohu.focus.home.client.model.CaseListUnit.CaseItem;
import com.sohu.focus.home.client.model.CaseListUnit.CaseListData;
import com.sohu.focus.home.client.model.CityListBean;
import com.sohu.focus.home.client.model.CityListBean.CityData;
import com.sohu.focus.home.client.model.Filter;
import com.sohu.focus.home.client.model.JobFocusImageUnit;
import com.sohu.focus.home.client.ui.activity.CalculatorActivity;
import com.sohu.focus.home.client.ui.activity.CaseDetailActivity;
import com.sohu.focus.home.client.ui.activity.CaseSelectionListActivity;
import com.sohu.focus.home.client.ui.activity.CityActivity;
import com.sohu.focus.home.client.ui.activity.FormanListActivity;
import com.sohu.focus.home.client.ui.activity.ServiceActivity;
import com.sohu.focus.home.client.ui.adapter.BannerAdapter;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.LocationManager;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.CustomTabBar;
import com.sohu.focus.home.client.widget.CustomTabBar.OnTabChangeListener;
import com.sohu.focus.home.client.widget.PullListView;

import java.util.ArrayList;

public class JobFragment extends BaseFragment{
	protected static final String TAG = JobFragment.class.getSimpleName();
	/**
	 * Indexes reported by CustomTabBar; the rest of the class numbers its tabs 1 and 2, so index 0
	 * maps to tab 1 and index 1 to tab 2.
	 */
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;

	
	private View goTopView;
	public TitleBar topBar;
	private View headView;
	private PullListView listView;
	private View tabLayout;
	private View stickyTabLayout;
	private View progressBar;
	private CustomTabBar headTabBar;
	private CustomTabBar stickyTabBar;
	private ViewPager bannerPager;
	private TextView titleText;
	private LinearLayout dotLayout;
	
	/**
	 * City that filters every request; it stays null until a city is located or picked, and while
	 * null the URLs carry no city.
	 */
	private CityListBean.CityData currentCity;
	private ArrayList<CityListBean.CityData> cityList;

	private ArrayList<View> bannerViews;
	private ArrayList<ImageView> dotViews;
	private BannerAdapter bannerAdapter;

	private ArrayList<JobFocusImageUnit.FocusPic> focusPics;
	/**
	 * Page whose dot is currently drawn focused; onPageSelected resets that dot before focusing
	 * the new one.
	 */
	private int currentBannerIndex = 0;
	private ArrayList<CaseListUnit.CaseItem> secondTabCases = new ArrayList<CaseListUnit.CaseItem>();
	private ArrayList<CaseListUnit.CaseItem> firstTabCases = new ArrayList<CaseListUnit.CaseItem>();
	/**
	 * Page number sent with each tab's next request; loadCases sets it just before the URL is
	 * built, and onCasesLoaded reads it again to choose between replacing and appending.
	 */
	private int firstTabPage = 1;
	private int secondTabPage = 1;
	private CaseListAdapter caseAdapter;
	/**
	 * Holds 1 or 2, not the tab bar index; item clicks, load-more and onPartLoaded all pick their
	 * list from it.
	 */
	private int currentTab = 1;


	/**
	 * One flag per part of a reload; reloadData resets all three together and onPartLoaded sets
	 * them.
	 */
	private boolean bannerLoaded = false;
	private boolean firstCasesLoaded = false;
	private boolean secondCasesLoaded = false;
	/**
	 * Pixel height of the tab strip, the threshold updateStickyTab uses to decide when the in-list
	 * strip has slid under the top.
	 */
	private float tabHeight;
	/**
	 * Last first-visible list position seen while each tab was shown; the sticky bar uses it to
	 * restore the scroll when switching tabs.
	 */
	private int oneFirstVisible ;
	private int twoFirstVisible ;
	protected boolean loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	/**
	 * Picks the first city in cityList whose name starts the located city name, e.g. a located
	 * "Springfield City" matches an entry "Springfield". A copy holding only id and name becomes
	 * currentCity, the title shows it and everything reloads; with no match or an empty list
	 * nothing changes. It reads the last location directly, so it is only called after
	 * hasLocation() or a location-ready event.
	 */
	private void locateCity() {
		AMapLocation location = LocationManager.getInstance().getLastLocation();
		if (cityList != null && cityList.size() > 0) {
			for (CityData city : cityList) {
				if (location.getCity().startsWith(city.getName())) {
					currentCity = new CityData();
					currentCity.setId(city.getId());
					currentCity.setName(city.getName());
					topBar.setLeftText(currentCity.getName());
					reloadData();
					break;
				}
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_job, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here so it is set before any scroll can reach updateStickyTab.
		tabHeight = getResources().getDimensionPixelSize(R.dimen.job_fragment_tab_height);
		// The order matters: initListView creates headView and tabLayout, which initHeaderViews
		// searches, and initHeaderViews finds progressBar, which reloadData shows.
		initPresenter(getView());
		initListView(getView());
		initHeaderViews(getView());
		reloadData();
		loadCityList();
	}


	@Override
	protected void onPresenterReady(TitleBar topBar) {
		// Kept so locateCity, loadCityList and city events can later change the left text and
		// image.
		this.topBar = topBar;
		// top bar
		topBar.setLeftTextVisibility(View.VISIBLE);
		topBar.setLeftTextColor(getResources().getColor(R.color.black_light));
		topBar.setLeftText("北京");
		topBar.setLeftTextSize(17);
		// The city picker opens only when there is more than one city to choose from, the same
		// rule loadCityList uses for showing the extra left image.
		topBar.setLeftTextClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cityList != null && cityList.size() > 1){
					Intent intent = new Intent(getActivity(), CityActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
				} else {
					showToast("暂无其它城市");
				}
			}
		});

		topBar.setCenterVisibility(View.VISIBLE);
		topBar.setCenterText("安家装饰");
		topBar.setCenterTextColor(getResources().getColor(R.color.black_light));
		topBar.setCenterTextSize(20);

		topBar.setRightVisibility(View.VISIBLE);
		topBar.setRightTextColor(getResources().getColor(R.color.red));
		topBar.setRightText("预约");
		topBar.setRightTextSize(17);
		topBar.setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ServiceActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initListView(View parentView) {
		// List
		listView = (PullListView)getView().findViewById(R.id.job_list_list);
		headView = View.inflate(getActivity(), R.layout.job_head_layout, null);
		
		// Both headers are added with isSelectable false, so the list does not treat them as
		// selectable case rows.
		listView.addHeaderView(headView, null, false);
		tabLayout = View.inflate(getActivity(), R.layout.job_tab_layout, null);
		
		listView.addHeaderView(tabLayout, null, false);
		tabLayout.setVisibility(View.VISIBLE);
		
		caseAdapter = new CaseListAdapter();
		listView.setAdapter(caseAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List position 3 maps to index 0 of the current tab's list; if currentTab were
				// neither 1 nor 2, the id sent would stay 0.
				if(position >= 3){
					// the first three rows of the list are headers
					int caseId = 0;
					if (currentTab == 1) {
						caseId = firstTabCases.get(position - 3).getId();
					} else if (currentTab == 2) {
						caseId = secondTabCases.get(position - 3).getId();
					}
					
					Intent intent = new Intent(context, CaseDetailActivity.class);
					intent.putExtra("caseId", caseId);
					startActivity(intent);
				}
			}
		});
		listView.setMoreListener(new PullListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Loads the next page of whichever tab is showing; refresh false makes loadCases
				// derive the page number from the list size.
				loadCases(currentTab, false);
			}
		});

		listView.setOnPullListScrollListener(new PullListView.OnPullListScrollListener() {
			
			@Override
			public void onScroll(int firstVisible, int visibleItemCount,int totalItemCount) {
				// The position is saved for the shown tab only, and the go-top button appears once
				// the first visible row is past position 1.
				if(currentTab == 1){
					oneFirstVisible = firstVisible;
				} else if (currentTab == 2) {
					twoFirstVisible = firstVisible;
				}
				if(firstVisible > 1){
					goTopView.setVisibility(View.VISIBLE);
				}else{
					goTopView.setVisibility(View.GONE);
				}
				updateStickyTab(firstVisible);
			}
		});
	}



	private void initHeaderViews(View parentView) {

		progressBar = parentView.findViewById(R.id.job_list_progress_bar);
		goTopView = parentView.findViewById(R.id.job_list_gotop_view);

		goTopView.setVisibility(View.INVISIBLE);
		bannerPager = (ViewPager)headView.findViewById(R.id.job_top_viewpager);
		titleText = (TextView)headView.findViewById(R.id.job_top_title_text);
		dotLayout = (LinearLayout)headView.findViewById(R.id.job_top_dot_layout);

		LinearLayout middleCasesLayout = (LinearLayout)headView.findViewById(R.id.job_middle_cases_layout);
		LinearLayout middleWorkersLayout = (LinearLayout)headView.findViewById(R.id.job_middle_workers_layout);
		LinearLayout middleCalculatorLayout = (LinearLayout)headView.findViewById(R.id.job_middle_calculator_layout);
		View middleServiceView = headView.findViewById(R.id.job_middle_service_view);

		ArrayList<String> titles = new ArrayList<String>();
		titles.add("小户型设计");
		titles.add("10万以内精装修");
		headTabBar = (CustomTabBar)tabLayout.findViewById(R.id.job_bottom_tabbar);
		headTabBar.setSelectedTextSize(15);
		headTabBar.setSelectedTextColor(getResources().getColor(R.color.red));
		headTabBar.setNormalTextSize(15);
		headTabBar.setNormalTextColor(getResources().getColor(R.color.black_mlight));
		headTabBar.setBarColor(getResources().getColor(R.color.red));
		headTabBar.setBarHeight(1);
		headTabBar.setBarWidthScale(0.6f);
		headTabBar.setTabTitles(titles);
		headTabBar.setOnTabChangeListener(new OnTabChangeListener() {
			@Override
			public boolean onTabChange(int index) {
				// Only swaps the adapter's list and currentTab; the scroll position stays where it
				// is, unlike a switch made through the sticky bar.
				if (index == TAB_SECOND) {
					caseAdapter.setCases(secondTabCases);
					currentTab = 2;
				} else if (index == TAB_FIRST) {
					caseAdapter.setCases(firstTabCases);
					currentTab = 1;
				}
				return true;
			}
		});

		
		// sticky tab
		stickyTabLayout = getView().findViewById(R.id.job_list_tab);
		stickyTabBar = (CustomTabBar)stickyTabLayout.findViewById(R.id.job_bottom_tabbar);
		stickyTabBar.setSelectedTextSize(15);
		stickyTabBar.setSelectedTextColor(getResources().getColor(R.color.red));
		stickyTabBar.setNormalTextSize(15);
		stickyTabBar.setNormalTextColor(getResources().getColor(R.color.black_mlight));
		stickyTabBar.setBarColor(getResources().getColor(R.color.red));
		stickyTabBar.setBarHeight(1);
		stickyTabBar.setBarWidthScale(0.6f);
		stickyTabBar.setTabTitles(titles);
		stickyTabBar.setOnTabChangeListener(new OnTabChangeListener() {
			@Override
			public boolean onTabChange(int index) {
				if (index == TAB_SECOND) {
					LogUtils.info(TAG, " setOnTabChangeListener twoFirstVisiabale : " + twoFirstVisible);
					caseAdapter.setCases(secondTabCases);
					// Restores the target tab's saved position: a saved 0 means the list was at
					// its top, so it jumps to position 2; otherwise it selects one past the saved
					// row, e.g. a saved 5 selects 6.
					listView.setSelection((twoFirstVisible == 0) ? twoFirstVisible+2:twoFirstVisible+1);
					currentTab = 2;
				} else if (index == TAB_FIRST) {
					LogUtils.info(TAG, " setOnTabChangeListener oneFirstVisiable : " + oneFirstVisible);
					caseAdapter.setCases(firstTabCases);
					listView.setSelection((oneFirstVisible == 0) ? oneFirstVisible+2:oneFirstVisible+1);
					currentTab = 1;
				}
				return true;
			}
		});
		// Stays hidden until updateStickyTab decides the in-list strip has scrolled under the top.
		stickyTabLayout.setVisibility(View.INVISIBLE);

		// The pager starts with an empty page list; showBanner later refills this same list.
		bannerViews = new ArrayList<View>();
		bannerAdapter = new BannerAdapter(bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new BannerPageListener());
		dotViews = new ArrayList<ImageView>();
		
		
		// One shared listener tells the five views apart by their ids.
		middleCasesLayout.setOnClickListener(menuClickListener);
		middleWorkersLayout.setOnClickListener(menuClickListener);
		middleCalculatorLayout.setOnClickListener(menuClickListener);
		middleServiceView.setOnClickListener(menuClickListener);
		goTopView.setOnClickListener(menuClickListener);
		
	}

	OnClickListener menuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.job_list_gotop_view:
				// Scrolls back to list position 1 rather than to the first case row.
				listView.smoothScrollToPosition(1);
				break;
			case R.id.job_middle_cases_layout: {
				Intent intent = new Intent(getActivity(), CaseSelectionListActivity.class);
				startActivity(intent);
				return;
			}
			case R.id.job_middle_workers_layout: {
				Intent intent = new Intent(getActivity(), FormanListActivity.class);
				startActivity(intent);
				return;
			}
			case R.id.job_middle_calculator_layout: {
				Intent intent = new Intent(getActivity(), CalculatorActivity.class);
				startActivity(intent);
				return;
			}
			case R.id.job_middle_service_view: {
				Intent intent = new Intent(getActivity(), ServiceActivity.class);
				startActivity(intent);
				return;
			}
			}
		}
	};

	
	/**
	 * Uses the row at list position 3, the first case row, to judge whether the in-list strip has
	 * reached the top. A first visible position of 4 or more means that row is already past, so
	 * the sticky copy is shown.
	 */
	protected void updateStickyTab(int visibleItem) {
		LogUtils.info("JobFragment", ">>>>>>>>>   " + visibleItem);
		if (visibleItem >= 4) {
			if(stickyTabLayout.getVisibility() != View.VISIBLE){
				stickyTabLayout.setVisibility(View.VISIBLE);
				stickyTabBar.selectTabWithAnim(headTabBar.getCurTabIndex(), false);
			}
			
		} else {
			// getChildAt counts from the first visible row, so 3 - visibleItem is that row's child
			// index, e.g. visibleItem 1 gives child 2; the result is null when that row has no
			// child view.
			View offsetView = listView.getChildAt(3 - visibleItem);
			LogUtils.info("JobFragment", ">>>>>>>>>   " + ((offsetView == null) ? 0 : offsetView.getTop()));
			// A top lower than tabHeight leaves room for the in-list strip, so the sticky copy
			// hides and its selection is copied back to the in-list bar; otherwise the sticky copy
			// shows with the in-list bar's selection. Each branch acts only when visibility
			// actually changes, so repeated scroll events do not re-run the tab selection.
			if (offsetView == null || (offsetView.getTop() > tabHeight)) {
				if(stickyTabLayout.getVisibility() == View.VISIBLE){
					stickyTabLayout.setVisibility(View.INVISIBLE);
					tabLayout.setVisibility(View.VISIBLE);
					headTabBar.selectTabWithAnim(stickyTabBar.getCurTabIndex(), false);
				}
			} else if(offsetView.getTop() <= tabHeight){
				if(stickyTabLayout.getVisibility() != View.VISIBLE){
					stickyTabLayout.setVisibility(View.VISIBLE);
					stickyTabBar.selectTabWithAnim(headTabBar.getCurTabIndex(), false);
				}
			}
		}
	}
	
	
	/**
	 * Rebuilds one dot per banner page, each sized margin_msmall, with that same gap to the left
	 * of every dot but the first. The dot matching the pager's current item starts focused.
	 */
	private void createDots(int count){
		dotLayout.removeAllViews();
		dotViews.clear();
		// The remembered page must be one of the new dots; a shorter banner moves the pager back.
		currentBannerIndex = Math.min(bannerPager.getCurrentItem(), count - 1);
		for (int i = 0; i < count; i++) {
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout
					.LayoutParams(getResources().getDimensionPixelSize(R.dimen.margin_msmall),
					getResources().getDimensionPixelSize(R.dimen.margin_msmall));
			if (i == 0) {
				params.setMargins(0, 0, 0, 0);
			} else {
				params.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_msmall), 0, 0, 0);
			}
			dotView.setLayoutParams(params);
			dotViews.add(dotView);
			if (i == bannerPager.getCurrentItem()) {
				dotViews.get(i).setImageResource(R.drawable.shape_dot_focused);
			} else {
				dotViews.get(i).setImageResource(R.drawable.shape_dot_normal);
			}
			dotLayout.addView(dotViews.get(i));
		}
	}


	/**
	 * On a successful answer the list is shared with LocationManager and kept here, then a known
	 * location picks the city. onLoaded and onError do nothing, so a failed request leaves the
	 * title's city unchanged.
	 */
	private void loadCityList() {
		new RequestBuilder<CityListBean>(getActivity()).setUrl(ApiUrls.getCityListUrl()).setCache(false).setResponseClass(CityListBean.class)
				.setCallback(new DataCallback<CityListBean>() {
					@Override
					public void onRefreshed(CityListBean result, long timestamp) {
						LogUtils.info("CaseDetailActivity", "in loadPriceData OK");
						if (result != null && result.getErrorCode() == 0) {
							LocationManager.getInstance().setCityList(result.getData());
							cityList = result.getData();
							if (LocationManager.getInstance().hasLocation()) {
								locateCity();
							}
							// The extra left image appears only when there is more than one city,
							// matching the click rule for opening the city picker.
							if (cityList != null && cityList.size() > 1){
								topBar.setLeftImage2Visibility(View.VISIBLE);
							}else {
								topBar.setLeftImage2Visibility(View.GONE);
							}
						}
					}

					@Override
					public void onLoaded(CityListBean result, long timestamp) {
					}

					@Override
					public void onError(ErrorHelper.ErrorType type) {
					}
				}).execute();
	}
	


	/**
	 * Hides the list behind the progress bar; that visibility is also the flag onPartLoaded
	 * checks, so only answers arriving while it is shown are counted.
	 */
	private void reloadData() {
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// Each reload waits for its own three answers.
		bannerLoaded = false;
		firstCasesLoaded = false;
		secondCasesLoaded = false;

		// Both tabs load page 1 together, so the first switch between tabs needs no request.
		loadBanner();
		loadCases(1, true);
		loadCases(2, true);
	}

	/**
	 * load banner
	 */
	private void loadBanner() {
		new RequestBuilder<JobFocusImageUnit>(getActivity()).setUrl(buildBannerUrl()).setCache(false).setResponseClass(JobFocusImageUnit.class)
				.setCallback(new DataCallback<JobFocusImageUnit>() {
					@Override
					public void onRefreshed(JobFocusImageUnit result, long timestamp) {
						// All three callbacks report part 0, so a failed or empty banner never
						// keeps the progress bar up.
						onPartLoaded(0);
						if (result != null && result.getErrorCode() == 0 && result.getData() != null
								&& result.getData().getFocusPics() != null) {
							// The filter loop walks backwards so removing an entry does not skip
							// the next one. Afterwards every remaining entry gets a page, which
							// keeps focusPics, pages and dots on the same index;
							// BannerPageListener relies on this.
							focusPics = result.getData().getFocusPics();
							// Pictures with an empty URL get no page, so no dot or title either.
							for (int i = focusPics.size() - 1; i >= 0; i--) {
								if (TextUtils.isEmpty(focusPics.get(i).getPicUrl())) {
									focusPics.remove(i);
								}
							}
							createDots(focusPics.size());
							showBanner(focusPics);
						}
					}

					@Override
					public void onLoaded(JobFocusImageUnit result, long timestamp) {
						onPartLoaded(0);
					}

					@Override
					public void onError(ErrorHelper.ErrorType type) {
						onPartLoaded(0);
					}
				}).execute();
	}
	
	/**
	 * With refresh true the tab restarts at page 1; otherwise the next page follows from the size
	 * of the list held, taking pages of 10. E.g. 20 cases: (20 - 1) / 10 + 1 = 2 pages held, so
	 * page 3 is requested.
	 */
	private void loadCases(final int tab, final boolean refresh) {
		if (tab == 1) {
			if(refresh){
				firstTabPage = 1;
			} else {
				firstTabPage = (firstTabCases.size() - 1) / 10 + 1 + 1;
			}
		} else if (tab == 2) {
			if(refresh){
				secondTabPage = 1;
			} else {
				secondTabPage = (secondTabCases.size() - 1) / 10 + 1 + 1;
			}
		}
		
		// buildCaseUrl reads the page counter set above, so that counter must be set first.
		new RequestBuilder<CaseListUnit>(getActivity()).setUrl(buildCaseUrl(tab)).setCache(false).setResponseClass(CaseListUnit.class)
				.setCallback(new DataCallback<CaseListUnit>() {
					@Override
					public void onRefreshed(CaseListUnit result, long timestamp) {
						// The pull list is told the outcome before the data is merged;
						// onPartLoaded follows in both branches, so an error code still counts as
						// an answer for a reload.
						if (result != null && result.getErrorCode() == 0) {
							listView.onLoadSuccess(refresh);
							onCasesLoaded(tab, result.getData());
						} else {
							listView.onLoadFailed(refresh);
							AppUtils.handleResponse(result);
						}
						onPartLoaded(tab);
					}
					
					// Left empty, so for a case request only onRefreshed or onError reaches
					// onPartLoaded.
					@Override
					public void onLoaded(CaseListUnit result, long timestamp) {
					}

					@Override
					public void onError(ErrorHelper.ErrorType type) {
						onPartLoaded(tab);
						listView.onLoadFailed(refresh);
						AppUtils.handleNetworkError(type);
					}
				}).execute();
	}
	
	/**
	 * Part 0 is the banner, and parts 1 and 2 are the tabs. Once all three flags are set, the
	 * current tab's list goes to the adapter and the list replaces the progress bar; with the bar
	 * gone, later calls such as load-more answers change nothing here.
	 */
	private void onPartLoaded(int part) {
		if (progressBar.getVisibility() == View.VISIBLE) {
			if (part == 0) {
				bannerLoaded = true;
			}
			if (part == 1) {
				firstCasesLoaded = true;
			}
			if (part == 2) {
				secondCasesLoaded = true;
			}
			if (bannerLoaded && firstCasesLoaded && secondCasesLoaded) {
				if (currentTab == 1) {
					caseAdapter.setCases(firstTabCases);
				} else if (currentTab == 2) {
					caseAdapter.setCases(secondTabCases);
				}
				progressBar.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A null list leaves the tab unchanged. Page 1 replaces the tab's list with the response's own
	 * list object, while later pages append to it, and the adapter is updated only if that tab is
	 * showing.
	 */
	protected void onCasesLoaded(int tab, CaseListData caseData) {
		ArrayList<CaseItem> caseItemList = caseData.getData();
		if (caseItemList == null) {
			return;
		}
		int nextPage = caseData.getNext_page();
		if (tab == 1) {	
			if (firstTabPage == 1) {
				firstTabCases = caseItemList;
				if (currentTab == 1) caseAdapter.setCases(firstTabCases);
			} else {
				firstTabCases.addAll(caseItemList);
				if (currentTab == 1) caseAdapter.setCases(firstTabCases);
			}
		} else if (tab == 2) {
			if (secondTabPage == 1) {
				secondTabCases = caseItemList;
				if (currentTab == 2) caseAdapter.setCases(secondTabCases);
			} else {
				secondTabCases.addAll(caseItemList);
				if (currentTab == 2) caseAdapter.setCases(secondTabCases);
			}
		}
	}

	/**
	 * Passes a null city id when no city is set.
	 */
	private String buildBannerUrl() {
		return ApiUrls.getFocusCasesUrl(	(currentCity != null) ? currentCity.getId() : null, null);
	}

	/**
	 * Tab 1 filters by area range id 1 and tab 2 by a cost range of 0 to 10, and any other tab
	 * number yields a null URL. Both carry the tab's page counter and, when a city is set, its id
	 * as the site.
	 */
	private String buildCaseUrl(int tab) {
		Filter filter = new Filter();
		if (currentCity != null) {
			filter.setSite(currentCity.getId());
		}
		
		String url = null;
		if (tab == 1) {
			filter.setPage(firstTabPage);
			filter.setAreaRangeId(1);
			url = ApiUrls.getFilteredCaseSearchUrl(filter);
		} else if (tab == 2) {
			filter.setPage(secondTabPage);
			filter.setCostStart(0d);
			filter.setCostEnd(10d);
			url = ApiUrls.getFilteredCaseSearchUrl(filter);
		}
		return url;
	}

	/**
	 * Sets the title to the first picture's title and builds a cover-cropped image page for each
	 * picture with a URL; tapping a page opens that picture's case detail. The adapter is handed
	 * the same list object it was built with.
	 */
	private void showBanner(ArrayList<JobFocusImageUnit.FocusPic> data) {
		bannerViews.clear();
		if (data.size() > 0) {
			titleText.setText(data.get(0).getTitle());
			for (int i = 0; i < data.size(); i++) {
				final JobFocusImageUnit.FocusPic pic = data.get(i);
				if (!TextUtils.isEmpty(pic.getPicUrl())) {
					ImageView view = new ImageView(context);
					ImageLoader.getInstance(context).displayImage(pic.getPicUrl(), view,
							ScaleType.CENTER_CROP,
							R.drawable.default_pic, R.drawable.default_pic,
							"FIT_XY", null);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, CaseDetailActivity.class);
							intent.putExtra("caseId", pic.getCaseId());
							startActivity(intent);
						}
					});
					bannerViews.add(view);
				}
			}
		}
		bannerAdapter.setViews(bannerViews);
	}

	
	/**
	 * Only page selection matters; it moves the focused dot and the title to the new page.
	 */
	private class BannerPageListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int index) {
			
			// currentBannerIndex still names the previous page here, so that page's dot is reset
			// before the field is updated.
			dotViews.get(currentBannerIndex).setImageResource(R.drawable.shape_dot_normal);
			dotViews.get(index).setImageResource(R.drawable.shape_dot_focused);
			titleText.setText(focusPics.get(index).getTitle());
			currentBannerIndex = index;
		}
		
	}

	/**
	 * A non-null city replaces currentCity, updates the title and reloads all three parts; a null
	 * value is ignored.
	 */
	public void onEvent(ResponseWrappers.CityDataHolder cityData) {
		if (cityData.getValue() != null) {
			currentCity = cityData.getValue();
			topBar.setLeftText(currentCity.getName());
			reloadData();
		}
	}

	/**
	 * A location has become available, so it is matched against the city list; before the city
	 * list arrives this does nothing.
	 */
	public  void onEvent(ResponseWrappers.LocationReadyEvent holder){
		locateCity();
	}

	/**
	 * Shows whichever list setCases last received. It keeps that reference rather than a copy, so
	 * cases that onCasesLoaded appends to that list show up after the next notify.
	 */
	public class CaseListAdapter extends BaseAdapter {
		private ArrayList<CaseItem> cases = new ArrayList<CaseListUnit.CaseItem>();

		public void setCases(ArrayList<CaseItem> cases) {
			this.cases = cases;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list reads as empty.
			return cases == null ? 0 : cases.size();
		}

		@Override
		public Object getItem(int pos) {
			return cases == null ? null : cases.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// Each row's id is simply its position.
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			CaseItemHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a holder tag only the
			// first time, and recycled rows reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.job_item_fragment_item_layout, null);
				holder = new CaseItemHolder();

				holder.coverImage = (ImageView) convertView.findViewById(R.id.job_item_item_img);
				holder.nameText = (TextView) convertView.findViewById(R.id.job_item_item_name_text);
				holder.roomText = (TextView) convertView.findViewById(R.id.job_item_item_room_text);
				holder.areaText = (TextView) convertView.findViewById(R.id.job_item_item_area_text);
				holder.styleText = (TextView) convertView
						.findViewById(R.id.job_item_item_style_text);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.job_item_item_price_text);
				holder.fitmentText = (TextView) convertView
						.findViewById(R.id.job_item_item_fitment_text);

				convertView.setTag(holder);
			} else {
				holder = (CaseItemHolder) convertView.getTag();
			}

			CaseItem caseItem = cases.get(pos);
			ImageLoader.getInstance(context).displayImage(
					caseItem.getCover_url(),
					holder.coverImage, ScaleType.CENTER_CROP, R.drawable.default_pic_small,
					R.drawable.default_pic_small,
					"FIT_XY", null);
			holder.nameText.setText(caseItem.getTitle());
			holder.roomText.setText(caseItem.getAttr_room_name());
			// Area goes through formatDoubleTrimmed and gets the square-metre unit appended, and
			// the fitment name is shown in parentheses after the price.
			holder.areaText.setText(String.valueOf(AppUtils.formatDoubleTrimmed(caseItem.getAttr_area())) + "平米");
			holder.styleText.setText(caseItem.getAttr_style_name());
			holder.priceText.setText(AppUtils.formatDouble(caseItem.getAttr_cost()));
			holder.fitmentText.setText(" (" + caseItem.getAttr_fitment_name() + ")");
			return convertView;
		}

		public class CaseItemHolder {
			public ImageView coverImage;
			public TextView nameText;
			public TextView roomText;
			public TextView areaText;
			public TextView styleText;
			public TextView priceText;
			public TextView fitmentText;
		}


	}


}
