/*
 * Builds the share panel once in the constructor and registers this class as the click listener of
 * all four buttons. onClick maps the clicked id to a SHARE_MEDIA target and then always dismisses
 * the panel. The popup is full width, wraps its height, takes focus and closes on outside touches.
 */
package com.sohu.focus.home.client.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sohu.focus.home.client.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享面板 (view_share_layout): 微信, 朋友圈, 新浪微博 and cancel. A platform button posts the share
 * content the activity has set on the "com.umeng.share" service for that platform, then closes
 * the panel.
 */
public class ConsultPopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	/**
	 * The descriptor must match the one used when the share content was set, since
	 * UMServiceFactory returns the service registered under that name.
	 */
	private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	public ConsultPopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.view_share_layout, null);
		contentView.findViewById(R.id.share_wechat_img).setOnClickListener(this);
		contentView.findViewById(R.id.share_friends_img).setOnClickListener(this);
		contentView.findViewById(R.id.share_sina_img).setOnClickListener(this);
		contentView.findViewById(R.id.share_cancel_layout).setOnClickListener(this);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it, and color 0
		// makes that background fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wechat_img:
			// The null listener means the share result is not reported back here.
			shareService.postShare(activity, SHARE_MEDIA.WEIXIN, null);
			break;
		case R.id.share_friends_img:
			shareService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, null);
			break;
		case R.id.share_sina_img:
			shareService.postShare(activity, SHARE_MEDIA.SINA, null);
			break;
		default:
			break;
		}
		dismiss();
	}
}
