/*
 * Shows a confirmation screen after an order is submitted. On creation it reads the cost, order
 * number and day count from the launching intent and displays the days and the cost. It then wires
 * two buttons. One posts a CheckOrderEvent and opens OrderDetailActivity for the stored order
 * number. The other opens HomeActivity and posts a BackHomeEvent. Both buttons then close this
 * screen.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.TitleBar;

public class OrderCompleteActivity extends BaseActivity {

    private TextView checkOrderButton;
    private TextView backHomeButton;
    private TextView dayTimeText;
    private TextView costMoneyText;
    /**
     * Kept in a field so the detail-button listener can forward the number that showOrderInfo read
     * from the intent.
     */
    private long orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_success_layout);
        // Must run after setContentView, because findViewById searches the layout that was just
        // set; run earlier, it would return null views.
        initViews();
    }

    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        super.onPresenterReady(titleBar);
        titleBar.setTitleWithBack("提交成功", null);
    }

    private void initViews() {
        dayTimeText = (TextView) findViewById(R.id.day_time);
        costMoneyText = (TextView) findViewById(R.id.cost_money);
        checkOrderButton = (TextView) findViewById(R.id.check_order);
        backHomeButton = (TextView) findViewById(R.id.back_home);
        showOrderInfo();
    }

    private void showOrderInfo() {
        // A missing extra falls back to 0, so a launch without extras shows 0 days and 0元 and
        // passes order number 0 onward.
        double cost = getIntent().getDoubleExtra("cost", 0);
        orderNo = getIntent().getLongExtra("orderNo", 0);
        int dayTime = getIntent().getIntExtra("days", 0);
        dayTimeText.setText(String.valueOf(dayTime));
        // Whole amounts are shown without a decimal part
        if (AppUtils.isWholeNumber(cost)) {
            // The int cast drops the fractional part, so 120.0 shows as 120元; a cost such as 99.5
            // takes the else branch and shows as 99.5元.
            costMoneyText.setText((int) cost + "元");
        } else {
            costMoneyText.setText(cost + "元");
        }
        checkOrderButton.setOnClickListener(new OrderDetailClickListener());
        backHomeButton.setOnClickListener(new GoHomeClickListener());
    }

    private class OrderDetailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The event is posted before the detail screen starts, and finish then removes this
            // screen, so going back from details skips it.
            EventBus.getInstance().post(new ResponseWrappers.CheckOrderEvent());
            Intent detailIntent = new Intent(OrderCompleteActivity.this, OrderDetailActivity.class);
            detailIntent.putExtra("orderNo", orderNo);
            startActivity(detailIntent);
            OrderCompleteActivity.this.finish();
        }
    }

    private class GoHomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OrderCompleteActivity.this, HomeActivity.class);
            startActivity(intent);
            // Unlike the detail path, this event is posted after HomeActivity has been started.
            EventBus.getInstance().post(new ResponseWrappers.BackHomeEvent());
            OrderCompleteActivity.this.finish();
        }
    }
}
