/*
 * Compound card that inflates case_scroll_img_layout into itself and holds an image plus cost,
 * decoration-type and description texts. Both constructors inflate the same layout and look up the
 * same views, so the card works both when declared in XML and when built in code.
 */
package com.sohu.focus.home.client.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.home.client.R;

public class CaseScrollImgView extends LinearLayout {
    private ImageView mCaseScrollImg;

    private TextView mCost;

    private TextView mType;

    private TextView mDescribe;
    
    public CaseScrollImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.case_scroll_img_layout, this);
        initView();
    }
    
    public CaseScrollImgView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.case_scroll_img_layout, this);
        initView();
    }

    private void initView() {
        mCaseScrollImg = (ImageView)findViewById(R.id.case_scroll_img);
        mCost = (TextView)findViewById(R.id.case_scroll_cost);
        mType = (TextView)findViewById(R.id.case_scroll_fitment_type);
        mDescribe = (TextView)findViewById(R.id.case_scroll_des);
    }

    /**
     * The getters hand out the inner views, so callers can, for example, load an image straight
     * into the picture.
     */
    public ImageView getmCaseScrollImg() {
        return mCaseScrollImg;
    }

    public TextView getmCost() {
        return mCost;
    }

    public TextView getmType() {
        return mType;
    }

    public TextView getmDescribe() {
        return mDescribe;
    }

    public void setCost(String cost) {
        mCost.setText(cost);
    }

    public void setType(String type) {
        // The type is wrapped in parentheses, so "full" shows as "(full)".
        mType.setText("(" + type + ")");
    }

    public void setDescribe(String describe) {
        mDescribe.setText(describe);
    }
}
