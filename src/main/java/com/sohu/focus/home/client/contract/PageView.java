/*
 * Interface a paging container uses to get its content and header views, and to push scroll
 * offsets and a listener to them.
 */
package com.sohu.focus.home.client.contract;

import android.view.View;

/**
 * Supplies the status views of a paging container.
 */
public interface PageView {

	View getContentView();

	View getHeaderView();

	void setOffsets(int scroll, int headerOffset, int footerOffset);

	void setCallback(PageListener callback);

	/**
	 * Declares no methods, so any implementing object can be passed to setCallback.
	 */
	interface PageListener {
	}
}
