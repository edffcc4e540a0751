package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.NewInfoUnit;
import com.sohu.focus.home.client.model.OrderDetailBean;
import com.sohu.focus.home.client.ui.adapter.WorkStepAdapter;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.CommonUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.AutoHeightGridView;
import com.sohu.focus.home.client.widget.MoreMenuPopup;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity {
    private long orderNo;
    private TextView orderIdText;
    private TextView timeText;
    private TextView stepText;
    private TextView workerText;
    private TextView priceText;
    private TextView offerCountText;
    private TextView subscriptionText;
    private TextView hasWorkText;
    private TextView evaluateStatusText;
    private TextView offerCountLabel;

    private View firstLine;
    private View secondLine;
    private View firstImg;
    private View secondImg;
    private View thirdImg;
    private View titleRightImg;

    private ImageView measureImg;
    private ImageView workImg;
    private ImageView evaluateImg;
    private ImageView firstNewImg;
    private ImageView secondNewImg;

    private RelativeLayout measureLayout;
    private RelativeLayout workLayout;
    private RelativeLayout measureTitleLayout;
    private RelativeLayout workTitleLayout;
    private RelativeLayout workerNameLayout;
    private RelativeLayout priceLayout;
    private RelativeLayout evaluateLayout;

    private AutoHeightGridView workDetailGrid;

    private long foremanId;

    private double price;

    /**
     * Set only on a successful onRefreshed. They gate showContent and are never cleared, so a
     * reload keeps the content view once both have loaded.
     */
    private boolean orderLoaded;
    private boolean newInfoLoaded;
    private boolean measureDone;

    private long orderId;

    private long ctime;

    private ProgressBar progressBar;
    private ScrollView scrollView;
    private View refreshView;

    private int fromSource;

    private MoreMenuPopup moreMenu;
    private MoreMenuPopup.MoreMenuListener moreMenuListener;

    private WorkStepAdapter stepAdapter;

    private ArrayList<NewInfoUnit.StepData> stepDataList = new ArrayList<>();
    private ArrayList<Integer> stepIds = new ArrayList<>();

    private SparseArray<String> stepValueNames = new SparseArray<>();

    private ArrayList<Integer> stepIdList = new ArrayList<>();
    /**
     * Set once and never reset here. After both the first order bind and the first parse, every
     * later bind or parse re-applies markers straight away.
     */
    private boolean newInfoReady = false;
    private boolean orderReady = false;
    /**
     * Step id to leave out of the next marker pass; -1 means none. Set only by bindStepStatus when
     * an order has no step status.
     */
    private int pendingStepId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        initViews();
        initMoreMenu(false);
        // A missing "orderNo" extra gives 0, which is then used in every request URL.
        orderNo = getIntent().getLongExtra("orderNo", 0);
        fromSource = getIntent().getIntExtra("from", 0);
        loadOrderDetail();
        loadNewInfo();
    }

    @Override
    protected void onPresenterReady(TitleBar title) {
        super.onPresenterReady(title);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageResource(R.drawable.more_info);
        title.setRightImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The window is dimmed while the menu shows, and the dismiss listener restores
                // full alpha.
                setWindowAlpha(0.9f);
                moreMenu.showAsDropDown(titleRightImg);
            }
        });

        title.setTitleWithBack("订单详情", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opened with from 101, leaving also starts HomeActivity before finishing.
                // onKeyDown does the same for the hardware back key.
                if (fromSource == 101) {
                    goHome();
                }
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        });
    }

    private void initMoreMenu(boolean withCancelItem) {
        moreMenu = new MoreMenuPopup(this);
        moreMenuListener = new MoreMenuPopup.MoreMenuListener() {

            @Override
            public void cancelOrder() {
                showCancelDialog();
            }

            @Override
            public void helpClick() {
                openHelp();
            }

            @Override
            public void refresh() {
                loadOrderDetail();
                loadNewInfo();
            }
        };
        if (withCancelItem) {
            moreMenu.showCancelItem();
        }
        moreMenu.setMenuListener(moreMenuListener);
        moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

    }

    private void initViews() {
        refreshView = findViewById(R.id.refresh);
        orderIdText = (TextView) findViewById(R.id.order_de_id_value);
        timeText = (TextView) findViewById(R.id.order_de_time_value);
        stepText = (TextView) findViewById(R.id.order_de_step_value);
        workerText = (TextView) findViewById(R.id.order_de_worker_value);
        priceText = (TextView) findViewById(R.id.order_de_price_value);
        offerCountText = (TextView) findViewById(R.id.order_de_offer_count_value);
        subscriptionText = (TextView) findViewById(R.id.order_de_subscription_value);
        firstNewImg = (ImageView) findViewById(R.id.order_de_first_new);
        secondNewImg = (ImageView) findViewById(R.id.order_de_second_new);
        hasWorkText = (TextView) findViewById(R.id.order_de_has_work_value);
        offerCountLabel = (TextView) findViewById(R.id.order_de_offer_count_txt);
        evaluateStatusText = (TextView) findViewById(R.id.order_de_evaluate_status);

        firstLine = findViewById(R.id.order_de_first_line);
        secondLine = findViewById(R.id.order_de_second_line);
        firstImg = findViewById(R.id.order_de_first_img);
        secondImg = findViewById(R.id.order_de_second_img);
        titleRightImg = findViewById(R.id.title_right_img);
        thirdImg = findViewById(R.id.order_de_third_img);
        measureImg = (ImageView) findViewById(R.id.order_de_measure_img);
        workImg = (ImageView) findViewById(R.id.order_de_work_img);
        evaluateImg = (ImageView) findViewById(R.id.order_de_evaluate_img);
        measureTitleLayout = (RelativeLayout) findViewById(R.id.order_de_measure_title_layout);
        workTitleLayout = (RelativeLayout) findViewById(R.id.order_de_work_title_layout);
        measureLayout = (RelativeLayout) findViewById(R.id.order_de_measure_layout);
        workLayout = (RelativeLayout) findViewById(R.id.order_de_work_layout);
        workerNameLayout = (RelativeLayout) findViewById(R.id.order_de_worker_name_layout);
        priceLayout = (RelativeLayout) findViewById(R.id.order_de_price_layout);
        evaluateLayout = (RelativeLayout) findViewById(R.id.order_de_evaluate_layout);

        workDetailGrid = (AutoHeightGridView) findViewById(R.id.order_de_work_detail_grid);
        progressBar = (ProgressBar) findViewById(R.id.case_detail_info_progress_bar);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // Both loaded flags start false, so content waits for both requests to succeed.
        orderLoaded = false;
        newInfoLoaded = false;
        measureDone = false;
        stepAdapter = new WorkStepAdapter(this);
        workDetailGrid.setAdapter(stepAdapter);

        bindClicks();

    }

    private void bindClicks() {
        measureTitleLayout.setOnClickListener(new MeasureClickListener());
        workTitleLayout.setOnClickListener(new JobReportClickListener());
        evaluateLayout.setOnClickListener(new EvaluateClickListener());
        stepText.setOnClickListener(new HelpClickListener());
        refreshView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadOrderDetail();
                loadNewInfo();
            }
        });
        // Title rows start inert. Each status binder enables only the rows that apply.
        disableTitleClicks();
    }

    private void showCancelDialog() {
        new CommonDialog.Builder(this).setTitle("提示").setContent("您确认要取消订单？")
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder();
                    }
                }).setCancelable(true).create().show();
    }

    private void loadOrderDetail() {
        showLoading();
        new RequestBuilder<OrderDetailBean>(this).setUrl(ApiUrls.getOrderDetailUrl(orderNo))
                .setCache(false).setResponseClass(OrderDetailBean.class).setCallback(new DataCallback<OrderDetailBean>() {

                    @Override
                    public void onLoaded(OrderDetailBean model, long timeMills) {
                        // onLoaded only binds. It sets no loaded flag and switches no view;
                        // content and error state are driven by onRefreshed.
                        if (model.getData() != null && model.getErrorCode() == 0) {
                            bindOrderData(model.getData());
                        }

                    }

                    @Override
                    public void onRefreshed(OrderDetailBean model, long timeMills) {
                        // Content appears only when the unread-info request has also succeeded.
                        if (model.getData() != null && model.getErrorCode() == 0) {
                            orderLoaded = true;
                            bindOrderData(model.getData());
                            tryShowContent();
                        } else {
                            AppUtils.handleResponse(model);
                            showError();
                        }

                    }

                    @Override
                    public void onError(ErrorHelper.ErrorType error) {
                        AppUtils.handleNetworkError(error);
                        showError();
                    }
                }).execute();

    }

    private void cancelOrder() {
        LoadingDialogManager.getInstance().showLoading(this, "正在取消订单...");
        // orderId comes from the bound detail. It is 0 until bindOrderData has run.
        new RequestBuilder<BaseResponse>(this).setUrl(ApiUrls.getCancelOrderUrl(orderNo, orderId))
                .setCache(false).setMethod(Request.Method.POST).setResponseClass(BaseResponse.class)
                .setCallback(new DataCallback<BaseResponse>() {

                    @Override
                    public void onLoaded(BaseResponse model, long timeMills) {

                    }

                    @Override
                    public void onRefreshed(BaseResponse model, long timeMills) {
                        LoadingDialogManager.getInstance().dismissLoading();
                        // A null or nonzero response keeps the screen open. Only success posts
                        // OrderCancelledEvent and closes it.
                        if (model == null || model.getErrorCode() != 0) {
                            AppUtils.handleResponse(model);
                        } else {
                            showToast("订单已经取消");
                            EventBus.getInstance().post(new ResponseWrappers.OrderCancelledEvent());
                            finish();
                            overridePendingTransition(0, R.anim.slide_out_right);
                        }
                    }

                    @Override
                    public void onError(ErrorHelper.ErrorType error) {
                        AppUtils.handleNetworkError(error);
                        // The loading dialog is dismissed on both the response path and the error
                        // path.
                        LoadingDialogManager.getInstance().dismissLoading();
                    }
                }).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadNewInfo() {

        new RequestBuilder<NewInfoUnit>(activity).setUrl(ApiUrls.getUnreadMsgUrl(orderNo)).setCache(false)
                .setResponseClass(NewInfoUnit.class).setCallback(new DataCallback<NewInfoUnit>() {

                    @Override
                    public void onLoaded(NewInfoUnit model, long timeMills) {

                    }

                    @Override
                    public void onRefreshed(NewInfoUnit model, long timeMills) {
                        // A nonzero response shows no error view. newInfoLoaded stays false, so
                        // the loading state remains until a later successful load.
                        if (model != null && model.getErrorCode() == 0) {
                            newInfoLoaded = true;
                            parseNewInfo(model);
                            tryShowContent();
                        }

                    }

                    @Override
                    public void onError(ErrorHelper.ErrorType error) {
                        AppUtils.handleNetworkError(error);
                        showError();
                    }
                }).execute();
    }

    private void parseNewInfo(NewInfoUnit model) {
        if (model.getData() != null) {
            stepIdList.clear();
            for (int i = 0; i < model.getData().size(); i++) {
                // Only the entry for this orderNo is used. If none matches, stepIdList stays empty
                // but stepDataList keeps its earlier steps, so hasStep can still report them.
                if (model.getData().get(i).getOrderId() == orderNo) {
                    stepDataList = model.getData().get(i).getSteps();
                    for (int j = 0; j < stepDataList.size(); j++) {
                        stepIdList.add(stepDataList.get(j).getStepId());
                        // Keeps the part before ':' in each comma-separated item. For example
                        // "a:1,b:2" becomes "a,b". An item without ':' is kept whole.
                        String[] stepValues = stepDataList.get(j).getStepVal().split(",");
                        StringBuilder sb = new StringBuilder();
                        for (int k = 0; k < stepValues.length; k++) {
                            sb.append(stepValues[k].split(":")[0]);
                            if (k != stepValues.length - 1) {
                                sb.append(",");

                            }
                        }
                        // Kept per step, so submitStepValues sends the names of the step it reads.
                        stepValueNames.put(stepDataList.get(j).getStepId(), sb.toString());
                    }
                }
            }
            // Set whenever data is non-null, even if no entry matched orderNo.
            newInfoReady = true;
            applyStepsIfReady();
        }

    }


    private boolean hasStep(int step) {
        for (int i = 0; i < stepDataList.size(); i++) {
            if (stepDataList.get(i).getStepId() == step) {
                return true;
            }
        }
        return false;
    }

    private void applyStepsIfReady() {
        // Markers need both the parsed step ids and the bound order, and the two requests can
        // finish in either order. Whichever finishes second applies them.
        if (!newInfoReady || !orderReady) {
            return;
        }
        for (Integer stepId : stepIdList) {
            // stepId is an Integer and pendingStepId an int, so == unboxes and compares values,
            // not references. The skipped id is left as it is, not hidden.
            if (stepId == pendingStepId) {
                continue;
            }
            showStepNew(stepId);
        }
        // The skip applies to one pass only. Later passes show every id in stepIdList again.
        pendingStepId = -1;
    }

    private void showStepNew(int stepId) {
        if (stepId == 1) {
            firstNewImg.setVisibility(View.VISIBLE);
        }
        if (stepId == 2) {
            secondNewImg.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllStepNew() {
        firstNewImg.setVisibility(View.GONE);
        secondNewImg.setVisibility(View.GONE);
    }

    private void hideStepNew(int stepId) {
        if (stepId == 1) {
            firstNewImg.setVisibility(View.GONE);
        }
        if (stepId == 2) {
            secondNewImg.setVisibility(View.GONE);
        }
    }

    private void bindOrderData(OrderDetailBean.OrderData data) {
        if (data.getOrderDetail() != null) {
            foremanId = data.getOrderDetail().getFuid();
            orderIdText.setText(data.getOrderDetail().getOrder_id() + "");
            // ctime is in seconds. 1000L turns the product into a long in milliseconds, for
            // example 1500000000 becomes 1500000000000.
            timeText.setText(CommonUtils.formatDate(data.getOrderDetail().getCtime() * 1000L));
            ctime = data.getOrderDetail().getCtime();
            stepText.setText(data.getOrderDetail().getStatus_name());
            orderId = data.getOrderDetail().getOrder_id();
            if (CommonUtils.isValidText(data.getOrderDetail().getFname())) {
                workerText.setText(data.getOrderDetail().getFname());
            }
            // A total of zero or less changes neither the text nor price. 300.0 shows as "300元"
            // and 299.5 as "299.5元".
            if (data.getOrderDetail().getTotal_account() > 0) {
                if (AppUtils.isWholeNumber(data.getOrderDetail().getTotal_account())) {
                    priceText.setText((int) data.getOrderDetail().getTotal_account() + "元");
                } else {
                    priceText.setText(data.getOrderDetail().getTotal_account() + "元");
                }
                price = data.getOrderDetail().getTotal_account();
            }
            // An empty list leaves the previous stepIds in place. JobReportClickListener only
            // opens the report while stepIds is non-empty.
            if (data.getStepStatus().size() > 0) {
                stepIds.clear();
                for (int i = 0; i < data.getStepStatus().size(); i++) {
                    stepIds.add(data.getStepStatus().get(i).getStep_id());
                }
            }
            int orderStatus = data.getOrderDetail().getStatus();
            // Only status 4 and statuses not listed below get the cancel item. 1, 5, 6 and -1
            // rebuild the menu without it.
            boolean withCancelItem = true;

            // 1 marks all three steps finished. 4 and 5 mark the measure step in progress. 6
            // depends on sub_status. -1 shows only the deposit. Other statuses only get the shared
            // fields above.
            if (orderStatus == 1) {
                bindStatusOne(data);
                withCancelItem = false;
            } else if (orderStatus == 4) {
                bindStatusFour(data);
                withCancelItem = true;
            } else if (orderStatus == 5) {
                bindStatusFive(data);
                withCancelItem = false;
            } else if (orderStatus == 6) {
                bindStatusSix(data);
                withCancelItem = false;
            } else if (orderStatus == -1) {
                bindStatusMinusOne(data);
                withCancelItem = false;
            }

            // Must run after the status binders, because it reads the clickability they set. It
            // only ever makes arrows visible and never hides them.
            showClickableArrows();
            // Rebuilds the popup on every bind, so the cancel item follows the latest status.
            // onCreate builds it without the item, so cancel can't be offered before orderId is
            // known.
            initMoreMenu(withCancelItem);
            orderReady = true;
            // measureDone affects only the bind that follows a MeasureEvent. It is cleared here,
            // so later binds show the offer count as usual.
            measureDone = false;
            applyStepsIfReady();

        }

    }

    private void submitStepValues(int step, final boolean isSend) {
        // Skipped when no names were parsed for the step, so no empty update request is sent.
        if (CommonUtils.isValidText(stepValueNames.get(step))) {
            new RequestBuilder<BaseResponse>(this).setUrl(ApiUrls.getUpdateMsgUrl(orderNo, stepValueNames.get(step))).setCache(false)
                    .setMethod(Request.Method.POST).setResponseClass(BaseResponse.class).setCallback(new DataCallback<BaseResponse>() {

                @Override
                public void onLoaded(BaseResponse model, long timeMills) {

                }

                @Override
                public void onRefreshed(BaseResponse model, long timeMills) {
                    // Only clicks that open a step screen pass true and post the refresh events.
                    if (isSend) {
                        EventBus.getInstance().post(new ResponseWrappers.NewInfoReadEvent());
                        EventBus.getInstance().post(new ResponseWrappers.OrderRefreshEvent());
                    }
                }

                @Override
                public void onError(ErrorHelper.ErrorType error) {

                }
            }).execute();
        }
    }

    private void bindStatusOne(OrderDetailBean.OrderData data) {
        showFirstLine();
        showSecondLine();
        bindForemanAndDeposit(data);
        // Before bindStepStatus, which takes the work and evaluate rows back when there are no steps.
        enableTitleClicks();
        bindStepStatus(data);
        measureImg.setImageResource(R.drawable.step_finish);
        workImg.setImageResource(R.drawable.step_finish);
        evaluateImg.setImageResource(R.drawable.step_finish);
    }

    private void enableTitleClicks() {
        measureTitleLayout.setClickable(true);
        workTitleLayout.setClickable(true);
        evaluateLayout.setClickable(true);
    }

    private void disableTitleClicks() {
        measureTitleLayout.setClickable(false);
        workTitleLayout.setClickable(false);
        evaluateLayout.setClickable(false);
    }

    private void bindStatusFour(OrderDetailBean.OrderData data) {
        measureTitleLayout.setClickable(true);
        showFirstLine();
        showOfferCount();
        bindForemanAndDeposit(data);
        measureImg.setImageResource(R.drawable.step1_doing);

    }

    private void bindStatusFive(OrderDetailBean.OrderData data) {
        measureTitleLayout.setClickable(true);
        if (measureDone) {
            offerCountLabel.setVisibility(View.GONE);
            offerCountText.setVisibility(View.GONE);
        }
        showFirstLine();
        bindForemanAndDeposit(data);
        measureImg.setImageResource(R.drawable.step1_doing);
    }


    private void bindStatusSix(OrderDetailBean.OrderData data) {
        showFirstLine();
        bindForemanAndDeposit(data);
        measureImg.setImageResource(R.drawable.step_finish);
        workTitleLayout.setClickable(true);
        // 1 marks work in progress. 2 shows "待评价" and enables the evaluate row. 3 shows "已驳回" and
        // leaves it unclickable. Any other value shows only the measure section.
        if (data.getOrderDetail().getSub_status() == 1) {
            workImg.setImageResource(R.drawable.step2_doing);
            showSecondLine();
            bindStepStatus(data);
        } else if (data.getOrderDetail().getSub_status() == 2) {
            evaluateLayout.setClickable(true);
            workImg.setImageResource(R.drawable.step_finish);
            evaluateImg.setImageResource(R.drawable.step3_doing);
            evaluateStatusText.setVisibility(View.VISIBLE);
            evaluateStatusText.setText("待评价");
            evaluateStatusText.setTextColor(getResources().getColor(R.color.red));
            hideStepNew(2);
            showSecondLine();
            bindStepStatus(data);
        } else if (data.getOrderDetail().getSub_status() == 3) {
            evaluateLayout.setClickable(false);
            workImg.setImageResource(R.drawable.step_finish);
            evaluateImg.setImageResource(R.drawable.step3_doing);
            evaluateStatusText.setVisibility(View.VISIBLE);
            evaluateStatusText.setText("已驳回");
            hideStepNew(2);
            evaluateStatusText.setTextColor(getResources().getColor(R.color.black_mlight));
            showSecondLine();
            bindStepStatus(data);
        }


    }

    private void bindStatusMinusOne(OrderDetailBean.OrderData data) {
        disableTitleClicks();
        int depositStatus = data.getOrderDetail().getDeposit_status();
        // A deposit status of -1 leaves the measure section hidden and the deposit text unset.
        if (depositStatus != -1) {
            showFirstLine();
            bindDepositStatus(depositStatus);
        }

    }

    private void showFirstLine() {
        firstLine.setVisibility(View.VISIBLE);
        measureLayout.setVisibility(View.VISIBLE);
    }

    private void showSecondLine() {
        secondLine.setVisibility(View.VISIBLE);
        workLayout.setVisibility(View.VISIBLE);
    }

    private void showOfferCount() {
        offerCountLabel.setVisibility(View.VISIBLE);
        offerCountText.setVisibility(View.VISIBLE);
    }

    private void bindForemanAndDeposit(OrderDetailBean.OrderData data) {
        if (data.getOrderDetail().getForeman_count() == 0) {
            offerCountLabel.setVisibility(View.GONE);
            offerCountText.setVisibility(View.GONE);
        }
        // The label's visibility decides whether the count is written. Once a zero count hides it,
        // only showOfferCount, on status 4, brings it back.
        if (offerCountLabel.getVisibility() == View.VISIBLE) {
            offerCountText.setText(data.getOrderDetail().getForeman_count() + "");
        }
        // Every status that binds foreman and deposit makes the measure row clickable.
        measureTitleLayout.setClickable(true);
        bindDepositStatus(data.getOrderDetail().getDeposit_status());
    }

    /**
     * 1, 2 and -2 turn the text red. -1 keeps whatever color was there, and other values change
     * nothing.
     */
    private void bindDepositStatus(int value) {
        if (value == 1) {
            subscriptionText.setText("已支付");
            subscriptionText.setTextColor(getResources().getColor(R.color.red));
        } else if (value == -1) {
            subscriptionText.setText("未支付");
        } else if (value == 2) {
            subscriptionText.setText("退款中");
            subscriptionText.setTextColor(getResources().getColor(R.color.red));
        } else if (value == -2) {
            subscriptionText.setText("已退款");
            subscriptionText.setTextColor(getResources().getColor(R.color.red));
        }

    }

    private void showClickableArrows() {
        if (measureTitleLayout.isClickable()) {
            firstImg.setVisibility(View.VISIBLE);
        }
        if (workTitleLayout.isClickable()) {
            secondImg.setVisibility(View.VISIBLE);
        }
        if (evaluateLayout.isClickable()) {
            thirdImg.setVisibility(View.VISIBLE);
        }
    }

    private void bindStepStatus(OrderDetailBean.OrderData data) {
        if (data.getStepStatus() != null && data.getStepStatus().size() > 0) {
            secondLine.setVisibility(View.VISIBLE);
            workLayout.setVisibility(View.VISIBLE);
            workDetailGrid.setVisibility(View.VISIBLE);
            hasWorkText.setVisibility(View.GONE);
            stepAdapter.setSteps(data.getStepStatus());
            stepAdapter.notifyDataSetChanged();
        } else {
            hideStepNew(2);
            // Passes false, so the read mark is sent but no NewInfoReadEvent or OrderRefreshEvent
            // is posted.
            submitStepValues(2, false);
            workDetailGrid.setVisibility(View.GONE);
            hasWorkText.setVisibility(View.VISIBLE);
            // Overrides the clickability that bindStatusOne and bindStatusSix set earlier. With no
            // steps, the work report and evaluate rows stay inert and show no arrow.
            workTitleLayout.setClickable(false);
            evaluateLayout.setClickable(false);
            // Makes the next applyStepsIfReady pass skip the step 2 marker once. bindOrderData
            // calls it right after this. If new info isn't ready yet, that pass returns early and
            // the skip waits until both sides are ready.
            pendingStepId = 2;
        }
    }

    private class HelpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openHelp();
        }
    }

    private class MeasureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent toMeasure = new Intent(OrderDetailActivity.this, MeasureActivity.class);
            toMeasure.putExtra("orderNo", orderNo);
            startActivity(toMeasure);
            // hasStep checks the unread step data, not the order's step status. The read mark is
            // sent and events posted only when step 1 has something unread.
            if (hasStep(1)) {
                submitStepValues(1, true);
            }
        }
    }

    private void openHelp() {
        Intent help = new Intent(this, HelpActivity.class);
        help.putExtra("from", 1);
        startActivity(help);
    }


    private class JobReportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (stepIds.size() > 0) {
                Intent intent = new Intent(OrderDetailActivity.this, JobReportActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putIntegerArrayListExtra("stepId", stepIds);
                startActivity(intent);
                if (hasStep(2)) {
                    submitStepValues(2, true);
                }

            }

        }
    }

    private class EvaluateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent evaluate = new Intent(OrderDetailActivity.this, EvaluateActivity.class);
            evaluate.putExtra("orderNo", orderNo);
            // Extra key "formanId" is spelled this way and must match what EvaluateActivity reads.
            evaluate.putExtra("formanId", foremanId);
            evaluate.putExtra("orderId", orderId);
            evaluate.putExtra("ctime", ctime);
            evaluate.putExtra("price", price);
            startActivity(evaluate);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void tryShowContent() {
        if (orderLoaded && newInfoLoaded) {
            showContent();
        }
    }

    private void showError() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    private void showContent() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

    public void onEvent(ResponseWrappers.OrderRefreshEvent holder) {
        // showStepNew only ever turns markers on, so they are cleared before a reload lets the
        // fresh data decide; the old step ids go too, or an order answer that comes back before the
        // new info would show them again.
        hideAllStepNew();
        stepIdList.clear();
        loadOrderDetail();
        loadNewInfo();
    }

    public void onEvent(ResponseWrappers.ForemanConfirmedEvent holder) {
        LogUtils.info("orderDetailActivity", "measureevent");
        // Read by bindStatusFive on the order reload triggered here, to hide the offer count.
        measureDone = true;
        loadOrderDetail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.info(fromSource + "");
            if (fromSource == 101) {
                goHome();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void goHome() {
        Intent home = new Intent(OrderDetailActivity.this, HomeActivity.class);
        startActivity(home);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

}
