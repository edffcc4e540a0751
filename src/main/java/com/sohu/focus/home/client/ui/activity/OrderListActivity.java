package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.NewInfoUnit;
import com.sohu.focus.home.client.model.OrderListItemBean;
import com.sohu.focus.home.client.model.OrderListUnit;
import com.sohu.focus.home.client.ui.adapter.OrderListAdapter;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.ListViewSwitcher;
import com.sohu.focus.home.client.widget.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private View emptyLayout;

    private ListViewSwitcher switcher;

    private PullListView listView;

    private ArrayList<OrderListItemBean> orderItems = new ArrayList<OrderListItemBean>();

    private ArrayList<Long> orderIds = new ArrayList<Long>();

    private HashMap<Long, String> stepValues = new HashMap<Long, String>();

    private OrderListAdapter orderAdapter;

    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        titleBar.setTitleWithBack("我的订单", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithSlideOut();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_my_layout);
        initViews();
    }

    private void initViews() {
        emptyLayout = findViewById(R.id.order_list_null_layout);
        emptyLayout.setVisibility(View.GONE);
        // The call button asks for confirmation before dialing.
        findViewById(R.id.order_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });

        switcher = (ListViewSwitcher) findViewById(R.id.order_list_layout);
        orderAdapter = new OrderListAdapter(this);
        listView = switcher.getSuccessView();
        listView.setAdapter(orderAdapter);
        listView.setRefreshListener(new PullListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadOrderList();
                loadNewInfo();// 请求红点接口
            }
        });
        switcher.setClickRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switcher goes back to its refresh state before reloading, so the fail view
                // does not stay up while the request runs.
                switcher.showRefresh();
                loadOrderList();
                loadNewInfo();// 请求红点接口
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                // Rows are indexed one ahead of orderItems, so position - 1 maps a tap back to its
                // order; a tap at position 0 would give index -1 and throw.
                long order_id = orderItems.get(position - 1).getOrder_id();
                intent.putExtra("orderNo", order_id);
                // Only orders whose first step had id 4 have an entry here. Entries are never
                // removed, so each tap on such an order submits its step again before the detail
                // screen opens.
                if (stepValues.containsKey(order_id)) {
                    submitOrderStep(order_id, stepValues.get(order_id));

                }
                startActivity(intent);
            }
        });
        // Only the list is loaded here. The red-dot data comes from onResume, which runs after
        // onCreate.
        loadOrderList();
    }

    // 直接拨打
    protected void showCallDialog() {
        new CommonDialog.Builder(this)
                .setTitle("确定拨打电话吗？")
                .setContent("400 555 0100 转 010")
                .setNegativeButton("取消", null)
                .setNegativeTextColor(getResources().getColor(R.color.black_mlight))
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call without the dialer screen and needs the
                        // CALL_PHONE permission. The comma makes the dialer pause before sending
                        // the trailing digits.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + "4005550100,010"));
                        startActivity(intent);
                    }
                }).setPositiveTextColor(getResources().getColor(R.color.red)).setCancelable(true)
                .create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 请求红点接口
        loadNewInfo();
    }

    private void loadNewInfo() {
        // Only onRefreshed acts on the result, and cache is off. A failed request leaves the
        // current red dots unchanged.
        new RequestBuilder<NewInfoUnit>(activity).setUrl(ApiUrls.getUnreadMsgUrl(0L)).setCache(false)
                .setResponseClass(NewInfoUnit.class).setCallback(new DataCallback<NewInfoUnit>() {

                    @Override
                    public void onLoaded(NewInfoUnit data, long requestTime) {
                    }

                    @Override
                    public void onRefreshed(NewInfoUnit data, long requestTime) {
                        if (data != null && data.getErrorCode() == 0) {
                            updateOrderSteps(data);
                        }
                    }

                    @Override
                    public void onError(ErrorType type) {

                    }
                }).execute();
    }

    private void submitOrderStep(long orderId, String stepVal) {
        new RequestBuilder<BaseResponse>(this).setUrl(ApiUrls.getUpdateMsgUrl(orderId, stepVal))
                .setCache(false).setMethod(Request.Method.POST).setResponseClass(BaseResponse.class)
                .setCallback(new DataCallback<BaseResponse>() {
                    @Override
                    public void onLoaded(BaseResponse data, long requestTime) {
                    }

                    @Override
                    public void onRefreshed(BaseResponse data, long requestTime) {
                        // When this activity receives OrderListReloadEvent, onEvent below reloads both
                        // the list and the red dots, so a submitted step shows up here too.
                        EventBus.getDefault().post(new ResponseWrappers.OrderStepSubmittedEvent());
                        EventBus.getDefault().post(new ResponseWrappers.OrderListReloadEvent());
                    }

                    @Override
                    public void onError(ErrorType type) {

                    }
                }).execute();
    }

    /**
     * Rebuilds orderIds from the response but only adds to stepValues. With null data, the
     * previous ids stay and the adapter is still refreshed. Every entry must carry at least one
     * step, because get(0) on an empty list throws.
     */
    private void updateOrderSteps(NewInfoUnit newInfo) {
        if (newInfo.getData() != null) {
            orderIds.clear();
            for (int i = 0; i < newInfo.getData().size(); i++) {
                orderIds.add(newInfo.getData().get(i).getOrderId());
                if (newInfo.getData().get(i).getSteps().get(0).getStepId() == 4) {
                    // Appending "" turns the step value into the String that submitOrderStep
                    // sends.
                    stepValues.put(newInfo.getData().get(i).getOrderId(), newInfo.getData().get(i)
                            .getSteps().get(0).getStepVal()
                            + "");
                }
            }
        }
        orderAdapter.setNewOrderIds(orderIds);
        orderAdapter.notifyDataSetChanged();
    }

    private void loadOrderList() {
        new RequestBuilder<OrderListUnit>(this).setUrl(ApiUrls.getOrderListUrl()).setCache(false)
                .setResponseClass(OrderListUnit.class).setCallback(new DataCallback<OrderListUnit>() {

                    @Override
                    public void onLoaded(OrderListUnit data, long requestTime) {

                    }

                    @Override
                    public void onRefreshed(OrderListUnit data, long requestTime) {
                        // Error code 0 means success and -1002 means no orders; the code's own
                        // comment marks -1002 as empty. Any other code, or null data, shows the
                        // fail view.
                        if (data != null && data.getErrorCode() == 0) {
                            listView.onLoadSuccess(true);
                            showOrderList(data.getData());
                        } else if ((data != null) && (data.getErrorCode() == -1002)) {// 空
                            listView.onLoadSuccess(true);
                            showEmptyView();
                        } else {
                            listView.onLoadFailed(true);
                            showSwitcher();
                            switcher.showFail();
                            AppUtils.handleResponse(data);
                        }
                    }

                    @Override
                    public void onError(ErrorType type) {
                        listView.onLoadFailed(true);
                        showSwitcher();
                        switcher.showFail();
                        AppUtils.handleNetworkError(type);
                    }
                }).execute();
    }

    private void showOrderList(List<OrderListItemBean> orderList) {
        // A null or empty list shows the empty layout instead of an empty list.
        if (orderList == null || orderList.isEmpty() || orderList.size() == 0) {
            showEmptyView();
            return;
        }
        LogUtils.info("OrderListActivity", orderList.size() + "--size");
        // The click handler indexes orderItems, so the list it reads must match what the adapter
        // shows.
        orderItems.clear();
        orderItems.addAll(orderList);
        orderAdapter.setOrderItems(orderItems);
        showSwitcher();
        switcher.showSuccess();
        orderAdapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        // The empty layout replaces the whole switcher area, including its fail and refresh
        // states.
        switcher.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /** Brings the switcher back in place of the empty layout, after an empty load showed that. */
    private void showSwitcher() {
        emptyLayout.setVisibility(View.GONE);
        switcher.setVisibility(View.VISIBLE);
    }

    /**
     * Called with OrderListReloadEvent events. It reloads the list and the red dots, while the OrderCancelledEvent and OrderRefreshEvent
     * events below reload only the list.
     */
    public void onEvent(ResponseWrappers.OrderListReloadEvent event) {
        loadOrderList();
        loadNewInfo();// 请求红点接口
    }

    public void onEvent(ResponseWrappers.OrderCancelledEvent event) {
        loadOrderList();
    }

    public void onEvent(ResponseWrappers.OrderRefreshEvent event) {
        loadOrderList();
    }

}
