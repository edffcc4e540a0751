/*
 * One row of a price-change record. It inflates change_price_item, fills in the amount, time and
 * work item from the record given to the constructor, and exposes agree and disagree buttons whose
 * listeners the caller supplies. The record is read only during construction, so later changes to
 * it do not reach the row.
 */
package com.sohu.focus.home.client.ui.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.FormanOfferListBean;
import com.sohu.focus.home.client.utils.AppUtils;

public class ChangePriceItemView extends LinearLayout {
    private FormanOfferListBean.ChangeRecords mRecord;

    private TextView mChangePriceValue;

    private TextView mChangeTime;

    private TextView mChangeWorkItem;

    private ImageView mAgree;

    private ImageView mDisagree;
    
    private Context mContext;

    public ChangePriceItemView(Context context, FormanOfferListBean.ChangeRecords record) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.change_price_item, this);
        mContext = context;
        mRecord = record;
        initView();
    }

    private void initView() {
        mChangePriceValue = (TextView)findViewById(R.id.change_price_value);
        mChangeTime = (TextView)findViewById(R.id.change_time);
        mChangeWorkItem = (TextView)findViewById(R.id.change_work_item);
        mAgree = (ImageView)findViewById(R.id.agree);
        mDisagree = (ImageView)findViewById(R.id.disagree);
        updateView();
    }

    private void updateView() {
        // The sign is written out with a space: a cost of 200 shows "+ 200", and a cost of -150 is
        // negated and shows "- 150". A cost of exactly 0 takes the second branch. When
        // AppUtils.isWholeNumber accepts the cost, it is cast to int so the text shows no
        // fractional part.
        if(mRecord.getCost() > 0){
            if(AppUtils.isWholeNumber(mRecord.getCost()))
                mChangePriceValue.setText("+ " + (int)(mRecord.getCost()));
            else
                mChangePriceValue.setText("+ " + (mRecord.getCost()));
        }else{
            if(AppUtils.isWholeNumber(mRecord.getCost()))
                mChangePriceValue.setText("- " + (int)(-mRecord.getCost()));
            else
                mChangePriceValue.setText("- " + -(mRecord.getCost()));
        }
        mChangeTime.setText(mRecord.getTime());
        mChangeWorkItem.setText(mRecord.getItem_name());
    }

    public void setOnActionListeners(View.OnClickListener agree, View.OnClickListener disagree) {
        mAgree.setOnClickListener(agree);
        mDisagree.setOnClickListener(disagree);
    }
}
