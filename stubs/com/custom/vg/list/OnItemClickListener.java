// Stand-in for the custom.vg.list item click listener of the wrapping list view.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {

	/** parent is always null here: CustomListView is no AdapterView. */
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
