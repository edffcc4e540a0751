package com.sohu.focus.home.client.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.ConsultPopupWindow;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 装修服务申请
 */
public class ServiceActivity extends BaseActivity {

    private ScrollView scrollView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private boolean nameFocused;
    private boolean phoneFocused;
    private ConsultPopupWindow consultPopup;
    /**
     * Used here only to forward activity results in onActivityResult.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_layout);
        initViews();
    }

    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        titleBar.setTitleWithBack("示例服务", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithSlideOut();
            }
        });
        titleBar.setRightImageVisibility(View.VISIBLE);
        titleBar.setRightImageResource(R.drawable.service_phone_call_red);
        titleBar.setRightImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });

    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.service_scroll);
        nameEdit = (EditText) findViewById(R.id.service_name_edit);
        phoneEdit = (EditText) findViewById(R.id.service_phone_edit);
        findViewById(R.id.service_apply_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitApplication();
            }
        });
        consultPopup = new ConsultPopupWindow(this);
        // Whenever the popup closes, the window goes back to full opacity.
        consultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        findViewById(R.id.sevice_consult).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scrolls on the first focus gain. Any other focus change, including losing focus,
                // clears the flag, so the next gain scrolls again.
                if (hasFocus && !nameFocused) {
                    nameFocused = true;
                    scrollToBottom();
                } else {
                    nameFocused = false;
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !phoneFocused) {
                    phoneFocused = true;
                    scrollToBottom();
                } else {
                    phoneFocused = false;
                }
            }
        });
        // Tapping a field that already has focus fires no focus change, so a click scrolls as
        // well.
        nameEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        phoneEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
    }

    private void scrollToBottom() {
        // The 200 ms delay lets the layout settle after the focus change before scrolling. The
        // Handler is created on the UI thread, so the Runnable runs there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 10000 is past the content height, and ScrollView clamps it to the maximum
                // scroll, which means the bottom.
                scrollView.smoothScrollTo(0, 10000);
            }
        }, 200);
    }

    // 直接拨打
    protected void showCallDialog() {
        new CommonDialog.Builder(this)
                .setTitle("确定拨打电话吗？")
                .setContent("400 555 0100 转 010")
                .setNegativeButton("取消", null)
                .setNegativeTextColor(getResources().getColor(R.color.black_mlight))
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + "4005550100,010"));
                        startActivity(intent);
                    }
                }).setPositiveTextColor(getResources().getColor(R.color.red)).setCancelable(true)
                .create().show();
    }

    protected void submitApplication() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // The number must start with "1" and be exactly 11 characters. Other characters are not
        // checked here: "12345678901" passes, while "1234567890" (10 characters) fails.
        if (!phone.startsWith("1") || phone.length() != 11) {
            showToast("请输入正确手机号");
            return;
        }
        // Every callback below dismisses this loading dialog.
        LoadingDialogManager.getInstance().showLoading(this, "正在提交");
        new RequestBuilder<BaseResponse>(this).setUrl(ApiUrls.getSignUpUrl())
                .setParams(ApiUrls.buildContactParams(name, phone, 7)).setCache(false)
                .setResponseClass(BaseResponse.class).setCallback(new DataCallback<BaseResponse>() {

                    @Override
                    public void onLoaded(BaseResponse data, long requestTime) {
                        // Reports success without checking the error code and leaves the screen
                        // open.
                        LoadingDialogManager.getInstance().dismissLoading();
                        showToast("提交成功");
                    }

                    @Override
                    public void onRefreshed(BaseResponse data, long requestTime) {
                        LogUtils.info("CaseDetailActivity", "in loadPriceData OK");
                        LoadingDialogManager.getInstance().dismissLoading();
                        // On success the screen closes. Otherwise it stays open with the input
                        // kept, so the user can resubmit.
                        if (data != null && data.getErrorCode() == 0) {
                            showToast("提交成功");
                            finishWithSlideOut();
                        } else {
                            AppUtils.handleResponse(data);
                        }
                    }

                    @Override
                    public void onError(ErrorType type) {
                        LoadingDialogManager.getInstance().dismissLoading();
                        AppUtils.handleNetworkError(type);
                    }
                }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when the lookup by requestCode returns a handler.
        UMSsoHandler ssoHandler = shareService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float alpha) {
        // Alpha ranges from 0.0 (transparent) to 1.0 (opaque) and applies to the whole window. A
        // changed LayoutParams takes effect only once it is passed back to setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
