/*
 * Inflates a three-row popup and turns taps on it into MoreMenuListener callbacks. The constructor
 * is the only place rows are wired. The only state changed afterwards is the visibility of the
 * cancel row and its divider, which only ever goes from hidden to shown. onClick picks the
 * callback by the clicked view's id, so every id registered in the constructor needs a matching
 * case there.
 */
package com.sohu.focus.home.client.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sohu.focus.home.client.R;

/**
 * 订单详情"更多"菜单 (order_pop_window): refresh, help and cancel order. The cancel row stays hidden
 * until showCancelItem. Each item closes the menu before calling the listener.
 */
public class MoreMenuPopup extends PopupWindow implements View.OnClickListener {

	private View cancelLayout;
	private View cancelLine;
	private MoreMenuListener menuListener;

	public MoreMenuPopup(Activity activity) {
		super(activity);
		View contentView = LayoutInflater.from(activity).inflate(R.layout.order_pop_window, null);
		contentView.findViewById(R.id.updata_order).setOnClickListener(this);
		contentView.findViewById(R.id.help).setOnClickListener(this);
		// Kept as fields because showCancelItem changes their visibility after construction.
		cancelLayout = contentView.findViewById(R.id.cancel_layout);
		cancelLine = contentView.findViewById(R.id.cancel_line);
		contentView.findViewById(R.id.cancle_order).setOnClickListener(this);
		// GONE removes the rows from layout, so the wrap-content popup is sized to the two other
		// rows until showCancelItem runs.
		cancelLayout.setVisibility(View.GONE);
		cancelLine.setVisibility(View.GONE);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background, here fully transparent, lets PopupWindow handle touches outside
		// it and dismiss on them.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showCancelItem() {
		cancelLayout.setVisibility(View.VISIBLE);
		cancelLine.setVisibility(View.VISIBLE);
	}

	public void setMenuListener(MoreMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The null check comes after dismiss, so a tap with no listener set still closes the menu.
		if (menuListener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.updata_order:
			menuListener.refresh();
			break;
		case R.id.help:
			menuListener.helpClick();
			break;
		case R.id.cancle_order:
			menuListener.cancelOrder();
			break;
		default:
			break;
		}
	}

	public interface MoreMenuListener {
		void cancelOrder();

		void helpClick();

		void refresh();
	}
}
