/*
 * Collects a name and a phone number for a site-visit sign-up and posts them to the sign-up
 * endpoint. initViews wires the apply button to submitApplication and makes both fields scroll the
 * form down on focus. submitApplication checks the input, shows a loading dialog and sends the
 * request. The callback closes the dialog, then either finishes the screen or shows the server or
 * network error.
 */
package com.sohu.focus.home.client.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.TitleBar;

/**
 * 参观工地报名, opened from the foreman detail's visit link. Same form, checks and sign-up call as
 * ServiceActivity.
 */
public class FormanVisitActivity extends BaseActivity {

    private ScrollView scrollView;
    private EditText nameEdit;
    private EditText phoneEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forman_visit_layout);
        initViews();
    }

    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        titleBar.setTitleWithBack(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithSlideOut();
            }
        });
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.forman_visit_scroll);
        nameEdit = (EditText) findViewById(R.id.forman_visit_name_edit);
        phoneEdit = (EditText) findViewById(R.id.forman_visit_phone_edit);
        findViewById(R.id.forman_visit_apply_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitApplication();
            }
        });
        // One listener is shared by both fields. It reacts only to gaining focus, not to losing
        // it.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToBottom();
                }
            }
        };
        nameEdit.setOnFocusChangeListener(focusListener);
        phoneEdit.setOnFocusChangeListener(focusListener);
    }

    private void scrollToBottom() {
        // The scroll runs 200 ms after focus is gained, posted on a new Handler. smoothScrollTo
        // clamps the target y to the scrollable range, so any value past the end of the content
        // lands at the bottom.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 10000);
            }
        }, 200);
    }

    protected void submitApplication() {
        // Checks run in order: name, empty phone, then phone format. The first failure shows its
        // toast and returns before any loading dialog or request.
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
        // Only the leading 1 and the length are checked. "13800000000" passes, while "23800000000"
        // or any 10-digit number is rejected.
        if (!phone.startsWith("1") || phone.length() != 11) {
            showToast("请输入正确手机号");
            return;
        }
        LoadingDialogManager.getInstance().showLoading(this, "正在提交");
        // Caching is turned off for this post. Only onRefreshed and onError react, and onLoaded is
        // left empty.
        new RequestBuilder<BaseResponse>(this).setUrl(ApiUrls.getSignUpUrl())
                .setParams(ApiUrls.buildContactParams(name, phone, 7)).setCache(false)
                .setResponseClass(BaseResponse.class).setCallback(new DataCallback<BaseResponse>() {

                    @Override
                    public void onLoaded(BaseResponse data, long requestTime) {
                    }

                    @Override
                    public void onRefreshed(BaseResponse data, long requestTime) {
                        LoadingDialogManager.getInstance().dismissLoading();
                        // Success needs both a parsed body and error code 0. A null body or any
                        // other code goes to handleResponse, which shows the server's msg or a
                        // generic server error.
                        if (data != null && data.getErrorCode() == 0) {
                            showToast("提交成功");
                            finishWithSlideOut();
                        } else {
                            AppUtils.handleResponse(data);
                        }
                    }

                    @Override
                    public void onError(ErrorType type) {
                        // The loading dialog is dismissed on both outcomes, so it never stays up
                        // after a reply or a failure.
                        LoadingDialogManager.getInstance().dismissLoading();
                        AppUtils.handleNetworkError(type);
                    }
                }).execute();
    }
}
