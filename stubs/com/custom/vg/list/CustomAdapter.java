// Stand-in for the custom.vg.list adapter (CustomAdapter), feeding CustomListView.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdapter {

	private CustomListView listView;

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public abstract View getView(int position, View convertView, ViewGroup parent);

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
