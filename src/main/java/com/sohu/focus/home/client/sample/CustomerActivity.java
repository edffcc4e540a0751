/*
 * Sample screen that shows a layout, labels both sides of the title bar, and on a tap of the left
 * label starts FailedViewActivity with a string extra.
 */
package com.sohu.focus.home.client.sample;

import android.os.Bundle;
import android.view.View;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.utils.TitleBar;

public class CustomerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_customer);
	}

	@Override
	protected void onPresenterReady(TitleBar presenter) {
		super.onPresenterReady(presenter);

		presenter.setLeftText("test左边");
		presenter.setRightText("右边");
		// Only the left label is routed to this activity's onClick, so the right label has no
		// branch in the switch below.
		presenter.setLeftTextClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_left:
				// The key "test" must match what FailedViewActivity.initArguments reads.
				// Renaming it on one side only breaks the hand-off.
				Bundle budle = new Bundle();
				budle.putString("test", "test budle");

				startActivityWithBundle(FailedViewActivity.class, budle);
				overrideEnterTransition();
				break;
			default:
				break;
		}
	}
}
