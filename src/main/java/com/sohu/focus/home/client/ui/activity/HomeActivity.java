/*
 * Sets up the main screen's three tabs through TabsPagerActivity and lets other screens switch
 * tabs by posting events. Each onEvent overload is picked by the event's class and calls selectTab
 * with the matching index. The TAB_ constants must follow the order of the addTab calls in
 * initTabs.
 */
package com.sohu.focus.home.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.TabsPagerActivity;
import com.sohu.focus.home.client.ui.casedetail.CaseListFragment;
import com.sohu.focus.home.client.ui.casedetail.JobFragment;
import com.sohu.focus.home.client.ui.casedetail.MeFragment;

/**
 * 首页: three tabs, 首页 (JobFragment), 案例 (CaseListFragment) and 我的 (MeFragment).
 */
public class HomeActivity extends TabsPagerActivity {

	private static final int TAB_HOME = 0;
	private static final int TAB_CASES = 1;
	private static final int TAB_ME = 2;

	@Override
	protected void initTabs() {
		// Each tab gets its own inflated view, a fresh fragment instance and its own container id.
		addTab(createTabView(R.drawable.main_tab_home_selector, R.string.main_tab_home), new JobFragment(), null,
				R.id.fragment_group);
		addTab(createTabView(R.drawable.main_tab_items_selector, R.string.main_tab_cases), new CaseListFragment(),
				null, R.id.fragment_customer);
		addTab(createTabView(R.drawable.main_tab_me_selector, R.string.main_tab_me), new MeFragment(), null,
				R.id.fragment_personcenter);
	}

	private View createTabView(int iconRes, int nameRes) {
		View tabView = View.inflate(this, R.layout.item_main_tab, null);
		((ImageView) tabView.findViewById(R.id.iv_tab)).setImageResource(iconRes);
		((TextView) tabView.findViewById(R.id.main_tab_name)).setText(nameRes);
		// The new-item marker starts hidden on every tab.
		tabView.findViewById(R.id.tab_new).setVisibility(View.GONE);
		return tabView;
	}

	/**
	 * 显示或隐藏底部的tab栏
	 */
	public void setTabVisible(boolean visible) {
		tabWidget.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 收藏为空时"去添加": 切换到案例tab
	 */
	public void onEvent(ResponseWrappers.ShowCasesTabEvent event) {
		selectTab(TAB_CASES);
	}

	/**
	 * 提交成功页"回到首页": 切换到首页tab
	 */
	public void onEvent(ResponseWrappers.BackHomeEvent event) {
		selectTab(TAB_HOME);
	}

	/**
	 * 提交成功页"查看订单": 切换到我的tab, 返回时停在订单入口所在的页面
	 */
	public void onEvent(ResponseWrappers.CheckOrderEvent event) {
		selectTab(TAB_ME);
	}
}
