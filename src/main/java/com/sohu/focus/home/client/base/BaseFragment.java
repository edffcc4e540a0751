/*
 * Base fragment that mirrors the base activity. It joins the event bus while its view exists,
 * prepares 500 ms fade animations, and offers toast, finish and transition helpers that act on the
 * activity field inherited from the navigator base class. Unlike the activity, it does not build
 * the title bar automatically. A subclass calls initPresenter with its inflated root view, which
 * then calls onPresenterReady.
 */
package com.sohu.focus.home.client.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.navigation.FragmentNavigator;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.SimpleToast;
import com.sohu.focus.home.client.utils.TitleBar;

public class BaseFragment extends FragmentNavigator{

	protected View topView;
	protected View bottomView;
	protected View emptyView;
    protected Animation showAnimation;
    protected Animation hideAnimation;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered once the host activity exists and unregistered in onDestroyView, so the
		// registration follows the view's lifetime rather than the fragment's.
		EventBus.getInstance().getBus().register(this);
		showAnimation = new AlphaAnimation(0.1f, 1.0f);
		showAnimation.setDuration(500);
		hideAnimation = new AlphaAnimation(1f, 0.1f);
		hideAnimation.setDuration(500);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getInstance().getBus().unregister(this);
	}

	public void onEvent(String stickyEvent) {
		LogUtils.info("Event", "fragment default handler");
	}	
	
	protected void initPresenter(View rootView) {
		this.onPresenterReady(new TitleBar(activity, rootView));
	}

	protected void onPresenterReady(TitleBar titleBar) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	protected void showToast(String tips) {
	    SimpleToast.makeToast(activity, tips, Toast.LENGTH_SHORT).show();
	}
	
	protected void finishWithSlideOut() {
	    // Does nothing when the fragment has no host activity.
	    if (activity != null) {
    	    activity.finish();
    	    activity.overridePendingTransition(0, R.anim.slide_out_right); 
	    }
	}
	
	protected void onViewReady() {
		
	}
	
	protected void overrideEnterTransition() {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
	}
	
	protected void overrideParentTransition() {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
	}

}
