/*
 * Loads all help entries from the server each time the screen opens. It shows, in one vertical
 * layout, only the entries whose id matches the "from" extra. onCreate reads the extras and starts
 * loadHelpInfo, whose success callback passes the response to showHelp. Error codes and network
 * failures only show a toast.
 */
package com.sohu.focus.home.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.HelpInfoUnit;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.CommonUtils;

/**
 * 帮助说明. Extra "from": 1 订单详情菜单, 2 量房报价的指导价 (with "price"), 3 确认工长/定金详情.
 * Shows the server's help entries whose id equals "from"; for 2 the row's value is the price.
 */
public class HelpActivity extends BaseActivity {

	private int from;
	private String price;
	private LinearLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		// Defaults to 1 when the caller passes no "from" extra.
		from = getIntent().getIntExtra("from", 1);
		price = getIntent().getStringExtra("price");
		mainLayout = (LinearLayout) findViewById(R.id.help_main);
		findViewById(R.id.help_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithSlideOut();
			}
		});
		loadHelpInfo();
	}

	private void loadHelpInfo() {
		new RequestBuilder<HelpInfoUnit>(this).setUrl(ApiUrls.getHelpInfoUrl()).setCache(false)
				.setResponseClass(HelpInfoUnit.class).setCallback(new DataCallback<HelpInfoUnit>() {

					@Override
					public void onLoaded(HelpInfoUnit data, long requestTime) {
					}

					@Override
					public void onRefreshed(HelpInfoUnit data, long requestTime) {
						if (data != null && data.getErrorCode() == 0) {
							showHelp(data);
						} else {
							AppUtils.handleResponse(data);
						}
					}

					@Override
					public void onError(ErrorType type) {
						AppUtils.handleNetworkError(type);
					}
				}).execute();
	}

	private void showHelp(HelpInfoUnit helpInfo) {
		// Clearing first keeps a repeated load from stacking duplicate rows.
		mainLayout.removeAllViews();
		if (helpInfo.getData() == null) {
			return;
		}
		for (HelpInfoUnit.HelpData help : helpInfo.getData()) {
			// Entries with a different id are skipped. Several entries sharing the id all appear,
			// and no match leaves the screen blank.
			if (help.getId() != from) {
				continue;
			}
			View item = View.inflate(this, R.layout.help_layout_item, null);
			TextView valueText = (TextView) item.findViewById(R.id.value);
			TextView remarkText = (TextView) item.findViewById(R.id.remark);
			// For from 2, a valid price replaces the entry title as the value text. With the price
			// missing or invalid, the title shows as in the other cases.
			if (from == 2 && CommonUtils.isValidText(price)) {
				valueText.setText(price);
			} else {
				valueText.setText(help.getTitle());
			}
			remarkText.setText(help.getContent());
			mainLayout.addView(item);
		}
	}
}
