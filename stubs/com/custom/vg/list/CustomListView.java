// Stand-in for the custom.vg.list CustomListView: a view group that lays its adapter's item views out
// in rows that wrap at its width, with the divider width between items and the divider height between
// rows, and reports item clicks.
package com.custom.vg.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomListView extends ViewGroup {

	private CustomAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private int dividerWidth;
	private int dividerHeight;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		requestLayout();
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
	}

	public void setAdapter(CustomAdapter adapter) {
		this.adapter = adapter;
		adapter.attach(this);
		rebuild();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	void rebuild() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(null, child, position, adapter.getItemId(position));
					}
				}
			});
			addView(child);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			int w = child.getMeasuredWidth();
			if (x > 0 && x + dividerWidth + w > maxWidth) {
				height += rowHeight + dividerHeight;
				x = 0;
				rowHeight = 0;
			}
			x += (x > 0 ? dividerWidth : 0) + w;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			width = Math.max(width, x);
		}
		height += rowHeight;
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + dividerWidth + w > maxWidth) {
				y += rowHeight + dividerHeight;
				x = 0;
				rowHeight = 0;
			}
			if (x > 0) {
				x += dividerWidth;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y,
					getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
