/*
 * Fragment that keeps its host activity and context once attached, and that provides a click
 * listener doing nothing until a subclass overrides it.
 */
package com.sohu.focus.home.client.base.navigation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment base of BaseFragment: keeps the host activity and its context, and handles clicks.
 */
public class FragmentNavigator extends Fragment implements View.OnClickListener {

	protected Activity activity;
	protected Context context;

	/**
	 * Set on attach, so both are usable from onCreate on.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Read after super.onAttach, so getActivity already returns the host.
		this.activity = getActivity();
		this.context = context;
	}

	/**
	 * Empty on purpose for subclasses to override. They can then register the fragment itself as a
	 * view's listener.
	 */
	@Override
	public void onClick(View v) {
	}
}
