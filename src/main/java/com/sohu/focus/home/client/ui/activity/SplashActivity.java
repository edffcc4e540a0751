/*
 * Launch screen: the first run goes straight to the guide, and later runs show the splash layout,
 * then open the home screen after a delay or, for a push launch, an order detail screen. A single
 * Handler holds the delayed step so onDestroy can drop it, and the resume and pause hooks report
 * each change to JPush.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.utils.CommonUtils;
import com.sohu.focus.home.client.utils.PreferenceHelper;
import com.sohu.focus.home.client.utils.UserSession;

public class SplashActivity extends BaseActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFirst defaults to true and is written false before leaving, so the guide shows only on
        // the first launch; that path sets no layout and posts no delayed step.
        if(PreferenceHelper.getInstance().getDefaultBoolean("isFirst",true)){
            PreferenceHelper.getInstance().putDefaultBoolean("isFirst", false);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_splash_layout);
            // After a fixed 2000 ms delay, a push_message extra leads to push navigation;
            // otherwise the app goes to HomeActivity. Leaving the splash first cancels it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("push_message")){
                    	String orderNo = getIntent().getStringExtra("push_message");
                    	navigateFromPush(orderNo);
                    } else{
                    	Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finishWithSlideOut();
                    }
                }
            }, 2000L);
        }

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(getApplicationContext());
        super.onPause();
    }
    
    /**
	 * 接受通知
	 */
	private void navigateFromPush(String pushString) {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, HomeActivity.class);
		// Without a token the intent stays on HomeActivity; with one, a push string such as
		// "12345" becomes orderNo 12345 with from 101 aimed at OrderDetailActivity, while a null
		// or non-numeric string fails to parse before any extra is set, so home opens.
		if (CommonUtils.isValidText(UserSession.getInstance().getAccessToken())) {
			try {
				long orderNo = Long.parseLong(pushString);
	    		intent.putExtra("orderNo", orderNo);
	    		intent.putExtra("from", 101);
	    		intent.setClass(SplashActivity.this, OrderDetailActivity.class);
	    		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		startActivity(intent);
		finish();
	}
}
