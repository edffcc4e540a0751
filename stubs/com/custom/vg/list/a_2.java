// Stand-in for the custom.vg.list adapter (obfuscated name), feeding CustomListView.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

	private CustomListView listView;

	/** getCount() */
	public abstract int a();

	/** getItem(int) */
	public abstract Object a(int position);

	/** getItemId(int) */
	public abstract long b(int position);

	/** getView(int, View, ViewGroup) */
	public abstract View a(int position, View convertView, ViewGroup parent);

	/** Makes the list it is set on rebuild its item views. */
	public void refresh() {
		if (listView != null) {
			listView.rebuild();
		}
	}

	void attach(CustomListView listView) {
		this.listView = listView;
	}
}
