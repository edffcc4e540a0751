/*
 * Container that stacks a loading view, a PullListView for results and a failure view, each
 * inflated from its own layout with full-size params, and shows one at a time. It starts on the
 * loading view; callers switch states with showRefresh, showSuccess and showFail, reach the list
 * through getSuccessView and attach a retry listener to the failure view.
 */
package com.sohu.focus.home.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.focus.home.client.R;

public class ListViewSwitcher extends LinearLayout{

	private PullListView successView;

	private View failView;

	private View refreshView;
	
	private View footerView;
	
	private Context context;

	private OnRefreshListener listener;

	/**
	 * One params instance is shared by all three state views.
	 */
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public ListViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ListViewSwitcher(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {

		// All three views must exist before showRefresh runs, as it touches each of them.
		addFailView();

		addSuccessView();

		addRefreshView();

		showRefresh();
		
		// Inflated without a parent and not added to this layout.
		footerView = LayoutInflater.from(getContext()).inflate(
				R.layout.last_switcher_footer_layout, null);
	}

	private void addRefreshView() {
		refreshView = LayoutInflater.from(getContext()).inflate(
				R.layout.last_switcher_refresh_layout, null);
		refreshView.setLayoutParams(layoutParams);
		refreshView.setVisibility(View.GONE);
		this.addView(refreshView);
	}

	private void addSuccessView() {
		successView = (PullListView) LayoutInflater.from(getContext())
				.inflate(R.layout.last_switcher_success_layout, null);
		successView.setLayoutParams(layoutParams);
		successView.setVisibility(View.GONE);
		this.addView(successView);
	}

	private void addFailView() {
		failView = LayoutInflater.from(getContext()).inflate(
				R.layout.last_switcher_fail_layout, null);
		failView.setLayoutParams(layoutParams);
		failView.setVisibility(View.GONE);
		this.addView(failView);
	}

	public void setTitle(String title) {

	}

	public void showRefresh() {
		// Skips the work when already showing; otherwise hides the other two, and GONE views take
		// no space, so the visible one fills the container.
		if (refreshView.getVisibility() != View.VISIBLE) {
			successView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			failView.setVisibility(View.GONE);
		}
	}

	public void showFail() {
		if (failView.getVisibility() != View.VISIBLE) {
			successView.setVisibility(View.GONE);
			refreshView.setVisibility(View.GONE);
			failView.setVisibility(View.VISIBLE);
		}

	}

	public void showSuccess() {
		if (successView.getVisibility() != View.VISIBLE) {
			successView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			failView.setVisibility(View.GONE);
		}
	}

	public View getRefreshView() {
		return refreshView;
	}

	public void setClickRefresh(OnClickListener listener) {
		// The whole failure view is the click target, so a tap anywhere on it runs the listener.
		failView.setOnClickListener(listener);
	}

	public PullListView getSuccessView() {
		return successView;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

}
