/*
 * Callback that receives the index of the newly selected page.
 */
package com.sohu.focus.home.client.base;

public interface OnPageSelectedListener {
	public void onPageSelected(int position);
}
