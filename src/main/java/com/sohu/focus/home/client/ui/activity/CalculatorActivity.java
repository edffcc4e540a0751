/*
 * Collects a floor area and three choices (room layout, style and city), then turns area times a
 * per-city rate into a price string for CalculatorOfferActivity. Each choice row opens
 * CalculatorFilterActivity for a result and passes a type code of 1, 2 or 3. onActivityResult
 * writes the returned name back to the matching label and, for the city, switches currentRate.
 * Only the city changes the number; layout and style are shown but take no part in the sum.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.utils.TitleBar;

public class CalculatorActivity extends BaseActivity {

	/**
	 * Rates by city: index 0 is the default, and indexes 1 and 2 belong to the two cities that
	 * onActivityResult checks by name.
	 */
	private int[] areaRates = { 309, 307, 318 };
	/**
	 * Starts at the default rate, so a price can be worked out before any city is picked.
	 */
	private int currentRate = areaRates[0];

	private EditText areaEdit;
	private TextView roomText;
	private TextView styleText;
	private TextView cityText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_layout);
		initViews();
	}

	@Override
	protected void onPresenterReady(TitleBar titleBar) {
		titleBar.setTitleWithBack("计算器",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishWithSlideOut();
					}
				});
		titleBar.setRightTextColor(getResources().getColor(R.color.red));
		titleBar.setRightTextSize(17.0F);
		titleBar.setRightText("确认");
		titleBar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String areaString = areaEdit.getText().toString().trim();
				if (TextUtils.isEmpty(areaString)) {
					showToast("房屋面积不能为空");
				} else {
					// Example: area "100" with the second city's rate gives 100 × 307 / 10000.0 =
					// 3.07, which becomes the string "3.07".
					String offerStr = (Double.parseDouble(areaString) * currentRate / 10000.0) + "";
					// If the decimal part has more than two digits, the string is cut to two digits
					// after the point: 95 × 309 / 10000 = 2.9355 becomes "2.93". Strings with two
					// digits or fewer, like "3.09", stay whole.
					if (offerStr.contains(".")) {
						String[] strs = offerStr.split("\\.");
						if (strs[strs.length - 1].length() > 2) {
							offerStr = offerStr.substring(0,
									offerStr.indexOf(".") + 3);
						}
					}
					
					Intent intent = new Intent(CalculatorActivity.this,
							CalculatorOfferActivity.class);
					intent.putExtra("offer", offerStr);
					startActivity(intent);
				}
			}
		});
	}

	View.OnClickListener filterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The code tells the filter screen which list to show and comes back unchanged in its
			// result, so both screens must use the same three codes.
			int type = 0;
			switch (v.getId()) {
			case R.id.calculator_room_layout:
				type = 1;
				break;

			case R.id.calculator_style_layout:
				type = 2;
				break;

			case R.id.calculator_city_layout:
				type = 3;
				break;
			default:
				break;
			}
			Intent intent = new Intent(CalculatorActivity.this,
					CalculatorFilterActivity.class);
			intent.putExtra("type", type);
			// Request code 1 is the only one that onActivityResult handles.
			startActivityForResult(intent, 1);
		}
	};

	private void initViews() {
		areaEdit = (EditText) findViewById(R.id.calculator_area_edit);

		View roomLayout = findViewById(R.id.calculator_room_layout);
		View styleLayout = findViewById(R.id.calculator_style_layout);
		View cityLayout = findViewById(R.id.calculator_city_layout);
		roomText = (TextView) findViewById(R.id.calculator_room_text);
		styleText = (TextView) findViewById(R.id.calculator_style_text);
		cityText = (TextView) findViewById(R.id.calculator_city_text);

		roomLayout.setOnClickListener(filterClickListener);
		styleLayout.setOnClickListener(filterClickListener);
		cityLayout.setOnClickListener(filterClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// The filter screen returns its choice with RESULT_CANCELED, so this check must match
			// what CalculatorFilterActivity passes to setResult. A back press returns no data and
			// is skipped by the null check.
			if (resultCode == RESULT_CANCELED && data != null) {
				int type = data.getIntExtra("type", 0);
				String title = data.getStringExtra("name");

				if (type == 1) {
					roomText.setText(title);
				} else if (type == 2) {
					styleText.setText(title);
				} else if (type == 3) {
					// Any city other than the two named ones falls back to the default rate at
					// index 0, and a new pick always replaces the earlier rate.
					if ("西安".equals(title)) {
						currentRate = areaRates[1];
					} else if ("石家庄".equals(title)) {
						currentRate = areaRates[2];
					} else {
						currentRate = areaRates[0];
					}
					cityText.setText(title);
				}
			}
		}
	}

}
