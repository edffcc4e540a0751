/*
 * Shows the user's collected cases in a paged pull-to-refresh list, lets each row's collect flag
 * be toggled, and opens a case's detail when a row is tapped. initViews wires the switcher,
 * adapter and list callbacks, then calls loadCases(true); loadCases sets pageIndex and sends the
 * request, and a good response goes to showCases, which replaces or extends caseItems and hands
 * the list to the adapter. pageIndex and caseItems are shared state: showCases reads the pageIndex
 * set by the latest loadCases, and both the collect callback and the item click index into
 * caseItems. An empty first page hides the list and shows the empty layout, whose link posts
 * ShowCasesTabEvent and closes this screen.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.base.OnPageSelectedListener;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.CaseCollectListUnit;
import com.sohu.focus.home.client.model.CaseListUnit;
import com.sohu.focus.home.client.ui.adapter.CaseListAdapter;
import com.sohu.focus.home.client.widget.ListViewSwitcher;
import com.sohu.focus.home.client.widget.PullListView;

import java.util.ArrayList;

/**
 * @ClassName: CaseCollectActivity
 * @Description: 案例收藏界面
 */
public class CaseCollectActivity extends BaseActivity {

    private ListViewSwitcher switcher; //ListView的状态切换器
    private PullListView listView; //分页ListView
    private CaseListAdapter caseAdapter; //列表适配器
    private View emptyLayout; //案例为空时的布局
    /**
     * Holds every loaded row in display order. Page one replaces the reference and later pages
     * append to it. The collect callback indexes it by adapter position and the item click by list
     * position minus one.
     */
    private ArrayList<CaseListUnit.CaseItem> caseItems = new ArrayList<CaseListUnit.CaseItem>(); //案例集合

    private int hasNext = 1; //是否有更多案例
    /**
     * Set by loadCases before each request and read by buildRequestUrl for the URL. showCases also
     * reads it to choose between replacing and appending rows, so it must still hold the value of
     * the request being answered.
     */
    private int pageIndex = 1; //当前加载的页索引
    private boolean loading;
    /**
     * @Description: 创建,获取布局
     * @param savedInstanceState onActivityCreate in same methodName
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_collect_layout);
        initViews();
    }

    /**
     * @Description: 初始化UI
     */
    private void initViews() {
        emptyLayout = findViewById(R.id.case_collect_null_layout);
        // Stays hidden until showCases receives an empty first page.
        emptyLayout.setVisibility(View.GONE);
        // The empty-state link leads away from this screen instead of adding anything here: it
        // posts the tab-switch event, then finishes with the slide-out animation.
        findViewById(R.id.case_collect_null_add_text).setOnClickListener(new View.OnClickListener() { //添加案例收藏
            @Override
            public void onClick(View v) {
                EventBus.getInstance().post(new ResponseWrappers.ShowCasesTabEvent()); //发送切换页面事件
                finishWithSlideOut();
            }
        });
        switcher = (ListViewSwitcher) findViewById(R.id.case_collect_list_layout);
        //初始化列表适配器并设置点击收藏摁钮事件,更新界面后通知服务器
        caseAdapter = new CaseListAdapter(activity, true, new OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter reports the tapped row's position, and the row's current is_collect
                // value picks the action: 0 adds the case, any other value removes it.
                CaseListUnit.CaseItem caseItem=caseItems.get(position);
                if (caseItem.getIs_collect()==0){
                    updateCollectState(caseItem.getId(),true,position);
                }else {
                    updateCollectState(caseItem.getId(),false,position);
                }
            }
        });

        // The switcher owns the PullListView shown in its success state, so the adapter and all
        // list listeners go on that view.
        listView=switcher.getSuccessView();
        listView.setAdapter(caseAdapter);

        //添加listview的回调
        listView.setRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page one, and load-more below asks for the
                // page after the rows already held.
                loadCases(true);
            }
        });
        listView.setMoreListener(new PullListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCases(false);
            }
        });
        listView.setOnItemClickListener(new ItemClickListener());

        //点击刷新摁钮刷新列表
        switcher.setClickRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click in the fail state switches the switcher to its refresh view and then
                // reloads from page one.
                switcher.showRefresh();
                loadCases(true);
            }
        });

        // The first load runs as soon as the views are wired.
        loadCases(true);
    }

    /**
     * @Description: 更新收藏案例状态
     * @param id 案例id
     * @param add 增加或者取消收藏
     * @param position 更新界面状态的列表位置
     */
    private void updateCollectState(final int id, final boolean add, final int position) {
        // The flag is flipped locally and the list redrawn before the request is sent, so the star
        // changes at once. A failed request flips it back.
        if (add){
            // Both branches write the new value straight into the shared row object, so the
            // adapter shows it on the next redraw.
            caseItems.get(position).setIs_collect(1);
        }else {
            caseItems.get(position).setIs_collect(0);
        }
        caseAdapter.notifyDataSetChanged();

        // The URL from getFavCaseUrl carries both the case id and the add-or-remove choice.
        // Caching is turned off for this request.
        new RequestBuilder<BaseResponse>(this).setUrl(ApiUrls.getFavCaseUrl(id,add)).setParams("").setCache(false).setResponseClass(BaseResponse.class)
                .setCallback(new DataCallback<BaseResponse>() {
                    @Override
                    public void onLoaded(BaseResponse baseModel, long requestTime) {

                    }

                    @Override
                    public void onRefreshed(BaseResponse baseModel, long requestTime) {
                        // Only error code 0 posts the update event. Any other code, and network
                        // errors, put the local flag back.
                        if (baseModel.getErrorCode()==0) {
                            // onLoaded is left empty, so only onRefreshed and onError act on the
                            // result.
                            EventBus.getInstance().post(new ResponseWrappers.CollectListChangedEvent());//更新信息中心
                        } else {
                            // add ? 0 : 1 restores the value from before the tap. For example, a
                            // failed add puts is_collect back to 0 and redraws the list.
                            caseItems.get(position).setIs_collect(add ? 0 : 1);
                            caseAdapter.notifyDataSetChanged();
                            AppUtils.handleResponse(baseModel);
                        }
                    }

                    @Override
                    public void onError(ErrorHelper.ErrorType errorType) {
                        caseItems.get(position).setIs_collect(add ? 0 : 1);
                        caseAdapter.notifyDataSetChanged();
                        AppUtils.handleNetworkError(errorType);
                    }
                }).execute();
    }
    /**
     * @param titleBar PresenterActivity in same method
     * @Description: 初始化标题
     */
    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        titleBar.setTitleWithBack("案例收藏", new View.OnClickListener() { //设置标题并设置点击返回监听
            @Override
            public void onClick(View v) {
                finishWithSlideOut();
            }
        });

    }

    /**
     * @Description: 从服务器获取案例数据
     * @param isFirst  判断是否为第一页
     */
    private void loadCases(final boolean isFirst) {
        // Page one resets the index. Any other load derives the next page from the rows already
        // held, at ten rows per page.
        if(isFirst){
            pageIndex=1;
        }else {
            // With 20 rows, (20-1)/10 is 1, plus 1 plus 1 requests page 3. With 25 rows, 24/10 is
            // 2, so page 4 is requested.
            pageIndex=(caseItems.size()-1)/10+1+1;
        }
        new RequestBuilder<CaseCollectListUnit>(this).setUrl(buildRequestUrl()).setCache(false).setResponseClass(CaseCollectListUnit.class)
                .setCallback(new DataCallback<CaseCollectListUnit>() {
                    @Override
                    public void onLoaded(CaseCollectListUnit caseCollectListUnit, long requestTime) {
                    }
                    @Override
                    public void onRefreshed(CaseCollectListUnit caseCollectListUnit, long requestTime) {
                        // Success needs a non-null response with error code 0. The list is told
                        // through isFirst whether this was a first-page load or a load-more.
                        if(caseCollectListUnit!=null&&caseCollectListUnit.getErrorCode()==0){
                            listView.onLoadSuccess(isFirst);
                            showCases(caseCollectListUnit.getData());
                        }else{
                            listView.onLoadFailed(isFirst);
                            // The fail view replaces the list only when it has no rows yet. When
                            // rows are already shown they stay, and only the message appears.
                            if(caseAdapter.getCount()==0) {
                                switcher.showFail();
                            }
                            AppUtils.handleResponseWithMessage(caseCollectListUnit, "暂无更多案例");//异常处理
                        }
                    }

                    @Override
                    public void onError(ErrorHelper.ErrorType errorType) {
                        listView.onLoadFailed(isFirst);
                        // A network error follows the same rule as a bad response: the fail view
                        // appears only when no rows are shown.
                        if(caseAdapter.getCount()==0){
                            switcher.showFail();
                        }
                        AppUtils.handleNetworkError(errorType);
                    }
                }).execute();
    }

    /**
     * @Description: 更新界面显示
     * @param data 加载的案例数据
     */
    private void showCases(CaseCollectListUnit.CaseListData data){
        // Only a non-empty row list changes caseItems and hasNext. The adapter is then given the
        // whole list, not just the new page.
        if (data!=null && data.getData()!=null && data.getData().size()>0){
            hasNext=data.getHasNext();
            if(pageIndex==1){
                // The list object from the response becomes caseItems itself. setCases below
                // passes the new reference to the adapter.
                caseItems=data.getData();
            }else {
                this.caseItems.addAll(data.getData());
            }
            caseAdapter.setCases(caseItems);
            switcher.showSuccess();
        }else {
            // An empty first page means the user has no collected cases, so the list is hidden and
            // the empty layout is shown. An empty later page only shows a toast.
            if (pageIndex==1){
                switcher.showSuccess();
                switcher.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }else {
                showToast("暂无更多收藏");
            }
        }
    }

    /**
     * @Description: 请求url
     * @return url
     */
    private String buildRequestUrl() {
        return ApiUrls.getStoreListPagedUrl(pageIndex);
    }

    /**
     * Receives ShowCollectListEvent through the EventBus and puts the switcher into its success
     * state without reloading.
     */
    public void onEvent(ResponseWrappers.ShowCollectListEvent event) {
        switcher.showSuccess();
    }

    /**
     * @Description: 案例列表点击事件
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // List position 0 is not a case. Row position maps to caseItems[position-1], and taps on position 0
            // do nothing.
            if(position==0){
                return;
            }
            // The id goes in the "caseId" extra, which CaseDetailActivity reads with a default of
            // 0.
            Intent intent = new Intent(activity, CaseDetailActivity.class);
            intent.putExtra("caseId", caseItems.get(position-1).getId());
            startActivity(intent);
        }
    }

}
