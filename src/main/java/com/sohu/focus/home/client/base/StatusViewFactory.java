/*
 * Supplies two fixed status views for a page: the failed-load layout as content and the refreshing
 * layout as header. Both are inflated once in the constructor without a parent, so every call
 * returns the same two instances. Offset and callback updates are accepted and ignored.
 */
package com.sohu.focus.home.client.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.contract.PageView;

public class StatusViewFactory implements PageView{
	
	private View refreshView;
	private View failedView;
	private Context context;
	
	public StatusViewFactory(Context context) {
		this.context = context;
		inflateFailedView();
		inflateRefreshView();
	}
	
	private void inflateRefreshView() {
		refreshView = LayoutInflater.from(context).inflate(R.layout.lib_refresh_view, null);
	}
	
	private void inflateFailedView() {
		failedView = LayoutInflater.from(context).inflate(R.layout.lib_failed_view, null);
	}

	@Override
	public View getContentView() {
		return failedView;
	}

	@Override
	public View getHeaderView() {
		return refreshView;
	}

	@Override
	public void setOffsets(int scroll, int headerOffset, int footerOffset) {

	}

	@Override
	public void setCallback(PageView.PageListener callback) {

	}

}
