/*
 * Shows a paged list of cases that all share one fixed filter, inside a switcher that moves
 * between refresh, fail and success views. Pull-to-refresh, load-more and the switcher's retry
 * click all go through loadData, which sets page. buildRequestUrl writes that page into the
 * filter, and showData either replaces items or appends to them before handing them to the
 * adapter. Tapping a row opens that case's detail screen. The adapter's page-selected callback
 * toggles the case's collect flag, sending the user to login first when there is no access token.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers.CollectChangedEvent;
import com.sohu.focus.home.client.ResponseWrappers.ListRefreshEvent;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.base.OnPageSelectedListener;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.CaseListUnit;
import com.sohu.focus.home.client.model.CaseListUnit.CaseItem;
import com.sohu.focus.home.client.model.CaseListUnit.CaseListData;
import com.sohu.focus.home.client.model.Filter;
import com.sohu.focus.home.client.ui.adapter.CaseListAdapter;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.utils.UserSession;
import com.sohu.focus.home.client.widget.ListViewSwitcher;
import com.sohu.focus.home.client.widget.PullListView;
import com.sohu.focus.home.client.widget.PullListView.LoadMoreListener;
import com.sohu.focus.home.client.widget.PullListView.OnRefreshListener;

import java.util.ArrayList;

public class CaseSelectionListActivity extends BaseActivity {

	private ListViewSwitcher switcher;
	private PullListView listView;
	/**
	 * Built once in initViews with fixed criteria; after that, only its page changes, through
	 * buildRequestUrl.
	 */
	private Filter filter;
	private CaseListAdapter adapter;
	private int pageCount;
	private int total;
	/**
	 * Rows handed to the adapter: a first-page response replaces the list and later pages append
	 * to it. Row positions from the list view's item click are one higher than indexes here
	 * because of the header.
	 */
	private ArrayList<CaseItem> items = new ArrayList<CaseItem>();
	private boolean isLoading;
	/**
	 * Page of the latest request; showData reads it when a response arrives to choose between
	 * replacing and appending.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_selection_layout);
		initViews();
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		titleBar.setTitleWithBack("精选案例", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSlideOut();
			}
		});
	}

	private void initViews() {
		filter = new Filter();
		filter.setAreaRangeId(3);
		filter.setRoomId(2);
		filter.setCostStart(20);
		filter.setCostEnd(1000);
		switcher = (ListViewSwitcher) findViewById(
				R.id.case_selection_list_layout);
		// The position given to this callback indexes items directly, without the header offset
		// that CaseItemClickListener subtracts.
		adapter = new CaseListAdapter(activity, true, new OnPageSelectedListener() {

			@Override
			public void onPageSelected(int position) {
				CaseItem item = items.get(position);
				if (item.getIs_collect() == 0) {
					toggleCollect(item.getId(), true, position);
				} else {
					toggleCollect(item.getId(), false, position);
				}
			}
		});
		listView = switcher.getSuccessView();
		listView.setAdapter(adapter);
		listView.setRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(true);
			}
		});
		listView.setMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(false);
			}
		});
		listView.setOnItemClickListener(new CaseItemClickListener());
		switcher.setClickRefresh(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Puts the switcher back into its refresh view before reloading the first page
				// from the fail view.
				switcher.showRefresh();
				loadData(true);
			}
		});
		loadData(true);
	}

	private void loadData(final boolean isRefresh) {
		if (isRefresh) {
			page = 1;
		} else {
			// Next page assumes ten cases per page: with 20 items, (20 - 1) / 10 + 1 + 1 = 3; with
			// 10 items, 9 / 10 = 0, giving page 2.
			page = (items.size() - 1) / 10 + 1 + 1;
		}
		new RequestBuilder<CaseListUnit>(this)
				.setUrl(buildRequestUrl())
				.setCache(false)
				.setResponseClass(CaseListUnit.class)
				.setCallback(new DataCallback<CaseListUnit>() {
					@Override
					public void onLoaded(CaseListUnit result, long requestTime) {

					}

					@Override
					public void onRefreshed(CaseListUnit result, long requestTime) {
						if (result != null
								&& result.getErrorCode() == 0) {
							// Success needs a non-null result with error code 0. Otherwise
							// existing rows stay on screen, and the fail view appears only when
							// the adapter has none.
							listView.onLoadSuccess(isRefresh);
							showData(result.getData());
						} else {
							listView.onLoadFailed(isRefresh);
							if (adapter.getCount() == 0) {
								switcher.showFail();
							}
							AppUtils.handleResponseWithMessage(result, "暂无更多案例");
						}
					}

					@Override
					public void onError(ErrorType error) {
						listView.onLoadFailed(isRefresh);
						if (adapter.getCount() == 0) {
							switcher.showFail();
						}
						AppUtils.handleNetworkError(error);
					}
				}).execute();
	}

	private void showData(CaseListData data) {
		if (data != null && data.getData() != null && data.getData().size() > 0) {
			total = data.getTotal();
			// Page 1 takes the returned list itself as items, so later pages append to that same
			// list.
			if (page == 1) {
				items = data.getData();
			} else {
				items.addAll(data.getData());
			}
			adapter.setCases(items);
			
			switcher.showSuccess();
		} else {
			// An empty first page still shows the success view, leaving an empty list with a
			// toast. An empty later page only shows a toast.
			if (page == 1) {
				switcher.showSuccess();
				showToast("暂时没有精选案例");
			} else {
				showToast("暂无更多精选案例");
			}
		}
	}

	private class CaseItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			if (position != 0) { // 位置0是头部view，数据下标需减1
				Intent intent = new Intent(activity, CaseDetailActivity.class);
				intent.putExtra("caseId", items.get(position - 1).getId());
				startActivity(intent);
			}
		}
	}

	private void toggleCollect(int caseId, final boolean collect, final int position) {
		// Without an access token, the login screen opens and the collect flag is left as it was.
		if (!UserSession.getInstance().hasAccessToken()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// The flag is flipped and the list redrawn before the request, so the icon changes at
			// once. The event is posted only when the server returns error code 0; a failure flips
			// the flag back.
			if (collect) {
				items.get(position).setIs_collect(1);
			} else {
				items.get(position).setIs_collect(0);
			}
			adapter.notifyDataSetChanged();
			new RequestBuilder<BaseResponse>(this)
					.setUrl(ApiUrls.getFavCaseUrl(caseId, collect))
					.setParams("")
					.setCache(false)
					.setResponseClass(BaseResponse.class)
					.setCallback(new DataCallback<BaseResponse>() {
						@Override
						public void onLoaded(BaseResponse result, long requestTime) {
						}

						@Override
						public void onRefreshed(BaseResponse result,
								long requestTime) {
							if (result.getErrorCode() == 0) {
								EventBus.getInstance().post(new CollectChangedEvent());
							} else {
								// Restores the flag to its value before the tap: a collect request
								// had set 1, so its failure sets 0 again.
								items.get(position).setIs_collect(collect ? 0 : 1);
								adapter.notifyDataSetChanged();
								AppUtils.handleResponse(result);
							}
						}

						@Override
						public void onError(ErrorType error) {
							items.get(position).setIs_collect(collect ? 0 : 1);
							adapter.notifyDataSetChanged();
							AppUtils.handleNetworkError(error);
						}
					}).execute();
		}
	}

	private String buildRequestUrl() {
		// Mutates the filter held by this activity, so loadData has to set page before this is
		// called.
		filter.setPage(page);
		return ApiUrls.getFilteredCaseSearchUrl(filter);
	}
	
	//事件回调
	public void onEvent(ListRefreshEvent event) {
		// Starts the list's refresh when a ListRefreshEvent is delivered to this method.
		listView.startRefresh();
	}
}
