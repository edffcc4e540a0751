/*
 * Row of two texts, left and right, inflated from lr_show_text_layout. Both constructors inflate
 * the layout and look up both views. Each setter changes only the text or the text color of one
 * side.
 */
package com.sohu.focus.home.client.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.home.client.R;

public class LrShowTextView extends LinearLayout{
    private TextView mLeft;
    private TextView mRight;
    
    private Context mContext;
    
    public LrShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lr_show_text_layout, this);
        initView();
    }
    
    public LrShowTextView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lr_show_text_layout, this);
        initView();
    }
    
    private void initView() {
        mLeft = (TextView)findViewById(R.id.left_text);
        mRight = (TextView)findViewById(R.id.right_text);
    }
    
    public void setLeftText(String text){
        mLeft.setText(text);
    }
    
    public void setRightText(String text){
        mRight.setText(text);
    }
    
    /**
     * Colors are color values of the kind TextView.setTextColor takes, not resource ids.
     */
    public void setLeftColor(int color){
        mLeft.setTextColor(color);
    }
    
    public void setRightColor(int color){
        mRight.setTextColor(color);
    }
}
