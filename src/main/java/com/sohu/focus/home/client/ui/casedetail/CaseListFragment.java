/*
 * Shows a paged list of decoration cases that the user can filter, refresh, extend, open and mark
 * as collected. loadCases picks the page and buildQueryUrl writes it into the shared Filter. The
 * reply then goes to showCases, which replaces or extends caseItems, the list the adapter
 * displays. Collect toggles change caseItems at once and roll it back when the request fails.
 * Filter and collection events from other screens either swap the filter or restart the refresh.
 * currentPage is shared by loadCases, buildQueryUrl and showCases, so it must be set before the
 * URL is built, and showCases reads it to choose between replacing and appending.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers.FilterHolder;
import com.sohu.focus.home.client.ResponseWrappers.CollectListChangedEvent;
import com.sohu.focus.home.client.ResponseWrappers.CollectChangedEvent;
import com.sohu.focus.home.client.ResponseWrappers.CaseListCollectChangedEvent;
import com.sohu.focus.home.client.ResponseWrappers.CaseListRefreshEvent;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.base.OnPageSelectedListener;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.CaseListUnit;
import com.sohu.focus.home.client.model.CaseListUnit.CaseItem;
import com.sohu.focus.home.client.model.CaseListUnit.CaseListData;
import com.sohu.focus.home.client.model.Filter;
import com.sohu.focus.home.client.ui.activity.CaseDetailActivity;
import com.sohu.focus.home.client.ui.activity.FilterActivity;
import com.sohu.focus.home.client.ui.activity.HomeActivity;
import com.sohu.focus.home.client.ui.activity.LoginActivity;
import com.sohu.focus.home.client.ui.activity.ServiceActivity;
import com.sohu.focus.home.client.ui.adapter.CaseListAdapter;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.utils.UserSession;
import com.sohu.focus.home.client.widget.ListViewSwitcher;
import com.sohu.focus.home.client.widget.PullListView;
import com.sohu.focus.home.client.widget.PullListView.LoadMoreListener;
import com.sohu.focus.home.client.widget.PullListView.OnRefreshListener;
import com.sohu.focus.home.client.widget.PullListView.OnUpOrDownListener;

import java.util.ArrayList;

/**
 * 
 * @ClassName: CaseListFragment
 * @Description: 装修案例列表
 */
public class CaseListFragment extends BaseFragment {
		
	private CaseListAdapter caseAdapter;
	/**
	 * Backing list for the adapter and for position lookups in the click and collect callbacks; on
	 * a first-page load showCases swaps it for the server's own list.
	 */
	private ArrayList<CaseItem> caseItems = new ArrayList<CaseListUnit.CaseItem>();
	private PullListView caseListView;
	private ListViewSwitcher listSwitcher;
	private View listLayout;
	private View emptyLayout;
	/**
	 * Page asked for by the latest loadCases call; 1 means the reply replaces the list, and any
	 * other value means the reply is appended.
	 */
	private int currentPage = 1;
	private int nextPage;
	private int totalCount;
		
	/**
	 * Query state sent with every load; a FilterHolder event replaces the whole object, and
	 * buildQueryUrl overwrites only its page.
	 */
	private Filter filter = new Filter(); 
	/**
	 * Mirrors whether titleView is shown, so setTitleVisible acts only when the state changes.
	 */
	private boolean titleVisible = true;
	private View titleView;
	public static final int DEFAULT_FLAG = 0;
	private Animation showAnimation;
	private Animation hideAnimation;
	private TitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.case_fragment_layout,
				container, false);
		// Both animations are loaded here so setTitleVisible can run them; they must exist before
		// it is first called.
		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_top_in);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(),  R.anim.anim_top_out);
		initPresenter(rootView);

		initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	 

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		this.titleBar = titleBar;
		titleBar.setLeftTextVisibility(DEFAULT_FLAG);
		titleBar.setRightVisibility(DEFAULT_FLAG);
		titleBar.setCenterTextColor(this.getResources().getColor(R.color.black_light));
		titleBar.setCenterText("装修案例");
		titleBar.setCenterTextSize(20F);
		titleBar.setRightTextColor(this.getResources().getColor(R.color.red));
		titleBar.setRightText("预约");
		titleBar.setRightTextSize(17f);
		// The right-hand "预约" text opens ServiceActivity.
		titleBar.setRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseListFragment.this.getActivity(), ServiceActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initViews(View rootView) {
		
		listLayout = rootView.findViewById(R.id.case_list_show_layout);
		emptyLayout = rootView.findViewById(R.id.case_null_layout);
		// The empty-state filter link opens the filter screen the same way FilterClickListener
		// does, with the same slide-up entry animation.
		rootView.findViewById(R.id.case_null_filter_text).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FilterActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_no_change);
			}
		});
		
		
		// Starts in list mode; showCases switches to the empty layout only when page 1 comes back
		// with no cases.
		listLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		//初始化顶部title
		titleView = rootView.findViewById(R.id.title);
		// initialize the case list view contents
		listSwitcher = (ListViewSwitcher) rootView
				.findViewById(R.id.case_list_layout);
		// The adapter reports collect taps by position, and that position indexes caseItems
		// directly, without the one-row offset used in ItemClickListener; is_collect 0 means the
		// tap collects, and any other value means it uncollects.
		caseAdapter = new CaseListAdapter(context, true, new OnPageSelectedListener() {
			
			@Override
			public void onPageSelected(int position) {
				CaseItem item = caseItems.get(position);
				if(item.getIs_collect() == 0) {
					toggleCollect(item.getId(), true, position);
				} else {
					toggleCollect(item.getId(), false, position);
				}
			}
		});
		caseListView = listSwitcher.getSuccessView();
		caseListView.setAdapter(caseAdapter);
		// Pull-to-refresh reloads from page 1, while load-more asks for the page after the items
		// already held.
		caseListView.setRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadCases(true);
			}
		});
		caseListView.setMoreListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadCases(false);
			}
		});

		caseListView.setOnItemClickListener(new ItemClickListener());
		// The fail view's retry shows the refresh state and reloads the first page.
		listSwitcher.setClickRefresh(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	listSwitcher.showRefresh();
	                loadCases(true);
	            }
	        });
		//监听向上滚动向下滚动
		caseListView.setUpOrDownListener(new OnUpOrDownListener() {
			
			// Scrolling up hides the host's tabs and scrolling down shows them; the cast requires
			// the fragment to be hosted by HomeActivity.
			@Override
			public void onUpOrDown(boolean isUp) {
				((HomeActivity) getActivity()).setTabVisible(!isUp);
			}
		});
		// The first page is requested during view setup; every later load comes from refresh,
		// load-more, retry or an event.
		loadCases(true);
		//设置筛选
		rootView.findViewById(R.id.case_filter_layout).setOnClickListener(new FilterClickListener());
	}
	
	/**
	 * A call that matches the current state does nothing, so repeated calls do not restart the
	 * animation.
	 */
	public void setTitleVisible(boolean visible) {
		if(visible && !titleVisible) {
			titleVisible = true;
			titleView.setVisibility(View.VISIBLE);
			titleView.startAnimation(showAnimation);
		} else if(!visible && titleVisible) {
			titleVisible = false;
			titleView.setVisibility(View.GONE);
			titleView.startAnimation(hideAnimation);
		}
	}

	
	/**
	 * @Title: toggleCollect
	 * @Description: 切换收藏
	 * @param @param caseId 案例号
	 * @param @param isCollect true 收藏，false取消收藏
	 * @param @param position 所在位置
	 * @return void  
	 */
	private void toggleCollect(final int caseId, final boolean isCollect, final int position) {
		// Without an access token the login screen opens, and no flag changes and no request is
		// sent.
		if(!UserSession.getInstance().hasAccessToken()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			// The list shows the new state before the server answers. onError and a nonzero error
			// code restore the old flag.
			if(isCollect) {
				caseItems.get(position).setIs_collect(1);
			} else {
				caseItems.get(position).setIs_collect(0);
			}
			caseAdapter.notifyDataSetChanged();
			
			new RequestBuilder<BaseResponse>(context).setUrl(ApiUrls.getFavCaseUrl(caseId, isCollect))
			.setLoadingMessage("").setCache(false).setResponseClass(BaseResponse.class).setCallback(new DataCallback<BaseResponse>() {

				@Override
				public void onLoaded(BaseResponse data, long nextTime) {
				}

				@Override
				public void onRefreshed(BaseResponse data, long nextTime) {
					LoadingDialogManager.getInstance().dismissLoading();
					if(data.getErrorCode() == 0) {
						// CaseListCollectChangedEvent is posted only when the server reports errorCode 0.
						EventBus.getInstance().post(new CaseListCollectChangedEvent());
					} else {
						// Reverses the early write: a failed collect (isCollect true) restores 0,
						// and a failed uncollect restores 1.
						caseItems.get(position).setIs_collect(isCollect ? 0 : 1);
						caseAdapter.notifyDataSetChanged();
						AppUtils.handleResponse(data);
					}
				}

				@Override
				public void onError(ErrorType errorType) {
					caseItems.get(position).setIs_collect(isCollect ? 0 : 1);
					caseAdapter.notifyDataSetChanged();
					AppUtils.handleNetworkError(errorType);
				}

			}).execute();
		}
	}

	/**
	 * 
	 * @Title: loadCases
	 * @Description: 加载案例列表
	 * @param isRefresh
	 *            是否刷新
	 */
	private void loadCases(final boolean isRefresh) {
		// A refresh always restarts at page 1.
		if (isRefresh) {
			currentPage = 1;
		} else {
			// Treats the list as pages of ten. With 20 items, 19/10+1+1 = 3; with 15 items, 14/10
			// = 1, so also 3. With 0 items, Java's truncating division gives 0 and the result is
			// 2.
			currentPage = (caseItems.size() - 1)
					/ 10 + 1 + 1;
		}

		new RequestBuilder<CaseListUnit>(
				getActivity())
		.setUrl(buildQueryUrl())
				.setCache(false)
				.setResponseClass(CaseListUnit.class)
				.setCallback(new DataCallback<CaseListUnit>() {
					@Override
					public void onLoaded(CaseListUnit data, long nextTime) {
					}

					@Override
					public void onRefreshed(CaseListUnit data, long nextTime) {
						// Only a non-null reply with errorCode 0 counts as success; the list view
						// learns the outcome first, so its pull or load-more state ends before the
						// items change.
						if (data != null && data.getErrorCode() == 0) {
							caseListView.onLoadSuccess(isRefresh);
							showCases(data.getData());
						} else {
							caseListView.onLoadFailed(isRefresh);
							// The fail view replaces the list only when nothing is shown yet; with
							// items on screen, a failed load-more keeps them and only reports the
							// error.
							if (caseAdapter.getCount() == 0) {
								listSwitcher.showFail();
							}
							AppUtils.handleResponseWithMessage(data, "暂无更多案例");
						}
					}

					@Override
					public void onError(ErrorType errorType) {
						caseListView.onLoadFailed(isRefresh);
						if (caseAdapter.getCount() == 0) {
							listSwitcher.showFail();
						}
						AppUtils.handleNetworkError(errorType);
					}
				}).execute();

	}

	/**
	 * 
	 * 
	 * @Title: showCases
	 * @Description: 展示案例列表
	 * @param @param caseListData 案例列表数据
	 * @return void
	 */
	private void showCases(CaseListData caseListData) {
		// A null or empty reply on page 1 hides the list and shows the empty layout. On a later
		// page it means there is nothing more, so a toast appears and caseItems is left untouched.
		if(caseListData == null || caseListData.getData() == null || caseListData.getData().size() <= 0) {
			if(currentPage == 1) {
				listSwitcher.showSuccess();
				listLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				showToast("暂无更多案例");
			}
			return;
		}
		nextPage = caseListData.getNext_page();
		totalCount = caseListData.getTotal();
		// Page 1 adopts the server's list object itself, so later pages append to that same list.
		if (currentPage == 1) {
			caseItems = caseListData.getData();
		} else {
			caseItems.addAll(caseListData.getData());
		}
		caseAdapter.setCases(caseItems);
		listSwitcher.showSuccess();
	}

	/**
	 * 
	 * @Title: buildQueryUrl
	 * @Description: 构建案例列表查询请求地址
	 * @return
	 */
	private String buildQueryUrl() {
		// The page is written into the shared filter just before the URL is built, so the request
		// carries the page chosen by the latest loadCases.
		filter.setPage(currentPage);
		return ApiUrls.getFilteredCaseSearchUrl(filter);
	}
	
	/**
	 * Holders that are null or carry no filter are ignored. Otherwise the list layout is restored
	 * if the empty state had hidden it, then the filter is replaced and the list view's refresh
	 * starts.
	 */
	public void onEvent(FilterHolder filterHolder) {
		if(filterHolder != null && filterHolder.getFilter() != null) {
			if(listLayout.getVisibility() != View.VISIBLE) {
				listLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			this.filter = filterHolder.getFilter();
			caseListView.startRefresh();
		}
	}
	
	/**
	 * Collection changes and explicit refresh events only restart the list refresh and keep the
	 * current filter.
	 */
	public void onEvent(CollectChangedEvent event){
		caseListView.startRefresh();
	}
	public void onEvent(CaseListRefreshEvent event){
		caseListView.startRefresh();
	}
	public void onEvent(CollectListChangedEvent event){
		caseListView.startRefresh();
	}
	
	/**
	 * @ClassName: ItemClickListener 
	 * @Description: 案例详情跳转
	 */
	private class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Tapping position 1 opens caseItems[0], and the detail screen gets that case's id
			// under the "caseId" extra.
			if(position != 0) {// list positions are offset by one row
				Intent intent = new Intent(context,
						CaseDetailActivity.class);
				intent.putExtra("caseId", caseItems.get(position - 1).getId());
				startActivity(intent);
			}
		}
	}
	
	/**
	 * @ClassName: FilterClickListener 
	 * @Description: 案例筛选
	 */
	private class FilterClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, FilterActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_no_change);
		}
	}

}
