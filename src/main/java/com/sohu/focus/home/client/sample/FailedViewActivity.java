package com.sohu.focus.home.client.sample;

import android.os.Bundle;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;

public class FailedViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set in onCreate; initArguments only shows a toast and does not touch
		// views.
		setContentView(R.layout.lib_failed_view);
	}

	@Override
	protected void initArguments(Bundle arguments) {
		super.initArguments(arguments);
		// Arguments can be null when the activity is started without a bundle. "test" is the key
		// CustomerActivity fills in.
		if (arguments != null) {
			showToast(arguments.getString("test"));
		}
	}
}
