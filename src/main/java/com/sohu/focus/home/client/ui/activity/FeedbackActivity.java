/*
 * Lets the user type free-text feedback and send it to the server. onCreate forces the soft
 * keyboard open and focuses the edit box. The title bar's back action hides the keyboard and
 * leaves. Its right-hand submit text hides the keyboard and calls submitFeedback, which posts the
 * trimmed text and closes the screen on success.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Request;
import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.model.BaseResponse;

public class FeedbackActivity extends BaseActivity {

    private EditText feedbackEdit;
    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_feedback_layout);

        initViews();
        // Kept in a field because both title-bar listeners use it to hide the keyboard; initViews
        // must already have run, since this setup focuses feedbackEdit.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard as the screen appears, without waiting for a tap on the
        // edit box.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        //set focus
        feedbackEdit.requestFocus();
        feedbackEdit.requestFocusFromTouch();
    }

    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        titleBar.setTitleWithBack("意见反馈", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard was forced open in onCreate, so it is hidden using the edit box's
                // window token before the slide-out finish.
                inputMethodManager.hideSoftInputFromWindow(feedbackEdit.getWindowToken(), 0);
                finishWithSlideOut();
            }
        });

        titleBar.setRightTextColor(getResources().getColor(R.color.red));
        titleBar.setRightText("提交");
        titleBar.setRightTextSize(17);
        titleBar.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(feedbackEdit.getWindowToken(), 0);
                // Hides the keyboard first, then submitFeedback validates and sends the text.
                submitFeedback();
            }
        });
    }

    /**
     * 提交反馈内容
     */
    protected void submitFeedback() {
        // Trimming makes input of only spaces count as empty; such input gets a toast and no
        // request is sent.
        final String content = feedbackEdit.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
        } else {
            // This loading dialog is dismissed in both onRefreshed and onError, whichever comes
            // back.
            LoadingDialogManager.getInstance().showLoading(this, "正在提交");
            new RequestBuilder<BaseResponse>(this)
                    .setUrl(ApiUrls.getAddSuggestUrl())
                    .setMethod(Request.Method.POST)
                    .setParams(ApiUrls.buildContentParam(content))
                    .setCache(false)
                    .setResponseClass(BaseResponse.class)
                    .setCallback(new DataCallback<BaseResponse>() {

                        @Override
                        public void onLoaded(BaseResponse response, long requestTime) {
                            //Nothing should be done.
                        }

                        @Override
                        public void onRefreshed(BaseResponse response, long requestTime) {
                            LoadingDialogManager.getInstance().dismissLoading();
                            // Only errorCode 0 closes the screen. A null or failed response goes
                            // to AppUtils.handleResponse and leaves the typed text in place for
                            // another attempt.
                            if (response != null && response.getErrorCode() == 0) {
                                showToast("提交成功，么么哒！");
                                finishWithSlideOut();
                            }else{
                                AppUtils.handleResponse(response);
                            }
                        }

                        @Override
                        public void onError(ErrorHelper.ErrorType errorType) {
                            LoadingDialogManager.getInstance().dismissLoading();
                            AppUtils.handleNetworkError(errorType);
                        }
                    }).execute();
        }
    }

    /**
     * Finds the only view this screen keeps; it must run before onCreate requests focus on
     * feedbackEdit.
     */
    private void initViews() {
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
    }
}
