/*
 * Compound view that inflates a layout holding left, right and bottom line views and lets callers
 * recolor all three together; the lines are looked up once, when the view is built.
 */
package com.sohu.focus.home.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.focus.home.client.R;

public class BottomLineView extends LinearLayout {
	
	private View left;//左侧线
	private View right;//右侧
	private View bottom;//底部线

	public BottomLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public BottomLineView(Context context){
		super(context);
		initView(context);
	}

	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this layout makes inflate return this view, so the lookups below search its
		// new children.
		View layout = inflater.inflate(R.layout.view_bottom_line, this, true);
		left = layout.findViewById(R.id.view_bottom_line_left);
		right= layout.findViewById(R.id.view_bottom_line_right);
		bottom= layout.findViewById(R.id.view_bottom_line_bottom);
	}
	
	public void setColor(int color){
		left.setBackgroundColor(color);
		right.setBackgroundColor(color);
		bottom.setBackgroundColor(color);
	}

}
