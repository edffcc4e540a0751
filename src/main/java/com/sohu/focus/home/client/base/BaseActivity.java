/*
 * Base screen for the app's activities. It joins the shared event bus for its lifetime and reports
 * resume and pause to the analytics agent. On every start it builds a title bar and hands it to
 * subclasses. It closes with a slide-out animation on Back or on a forced-logout event. Subclasses
 * override onPresenterReady to configure the title bar, and can reuse the toast, transition and
 * fade-animation helpers.
 */
package com.sohu.focus.home.client.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.navigation.BaseFragmentActivity;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.TitleBar;

@SuppressWarnings("deprecation")
public class BaseActivity extends BaseFragmentActivity{
    
	protected View topView;
	protected View middleView;
	protected View bottomView;
    /**
     * The show animation fades from 10% to full opacity over 500 ms and hideAnimation runs the
     * reverse, so neither fade reaches fully transparent.
     */
    protected AlphaAnimation showAnimation;
    protected AlphaAnimation hideAnimation;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is undone in onDestroy, so the bus refers to this activity only
		// between the two callbacks.
		EventBus.getInstance().getBus().register(this);
		showAnimation = new AlphaAnimation(0.1f, 1.0f);
		showAnimation.setDuration(500);
		hideAnimation = new AlphaAnimation(1f, 0.1f);
		hideAnimation.setDuration(500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().getBus().unregister(this);
	}

	public void onEvent(String stickyEvent) {
		LogUtils.info("Event", "activity default handler");
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not just the first, so an activity that returns to the foreground
		// gets a new TitleBar and another onPresenterReady call.
		initPresenters();
	}

	private void initPresenters() {
		onPresenterReady(new TitleBar(this));
	}

	protected void onPresenterReady(TitleBar titleBar) {
	}
	
	protected void showToast(String tips) {
    	AppUtils.showToastWithDuration(getApplicationContext(), tips, Toast.LENGTH_SHORT);
    }

    protected void showToast(int tipId) {
		AppUtils.showToastWithDuration(getApplicationContext(), getApplicationContext().getResources().getString(tipId), Toast.LENGTH_SHORT);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
    	// Back is always consumed (the method returns true) and finishes with the slide-out; every
    	// other key goes to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finishWithSlideOut();
    	} else {
    		handled = super.onKeyDown(keyCode, event);
    	}
    	return handled;
	}
	
	protected void finishWithSlideOut() {
        finish();
        // Must follow finish(): the screen below gets no enter animation, and this one slides out
        // to the right.
        overridePendingTransition(0, R.anim.slide_out_right);
	}
	
	protected void overrideParentTransition(){
        getParent().overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
    }
    
    protected void overrideEnterTransition(){
        overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
    }
    
	public void onEvent(ResponseWrappers.ForcedLogoutEvent result) {
		LogUtils.info("Event", "ForcedLogoutEvent");
		finishWithSlideOut();
	}

}
