/*
 * Shows a form that asks for a name and a phone number and sends them as a sign-up request.
 * onCreate lays out the form, opens the keyboard and focuses the name field. submitApply checks
 * the input locally, stops at the first problem, and otherwise posts the contact details with a
 * loading dialog shown. Tapping the empty area or the cancel button hides the keyboard and closes
 * the screen, and a successful submit closes it too.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.LoadingDialogManager;

/**
 * @description 提交量房申请
 */
public class MeasureApplyActivity extends BaseActivity
{

    private View               cancelButton, applyButton;

    private EditText           nameInput, phoneInput;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_measure_apply_layout );
        initViews();
        // Assigned after initViews. The listeners only read it when clicked, which is after
        // onCreate.
        inputMethodManager = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
        // Forces the keyboard open and puts the cursor in the name field, the first input of the
        // form.
        inputMethodManager.toggleSoftInput( InputMethodManager.SHOW_FORCED, 0 );
        nameInput.requestFocus();

    }

    private void initViews()
    {
        // The area outside the form closes the screen just as the cancel button does.
        findViewById( R.id.measure_null_view ).setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                inputMethodManager.hideSoftInputFromWindow( nameInput.getWindowToken(), 0 );
                finishWithSlideOut();
            }
        } );
        cancelButton = findViewById( R.id.measure_cancel );
        applyButton = findViewById( R.id.measure_apply );
        nameInput = (EditText)findViewById( R.id.measure_name );
        phoneInput = (EditText)findViewById( R.id.measure_phone );
        cancelButton.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                inputMethodManager.hideSoftInputFromWindow( nameInput.getWindowToken(), 0 );
                finishWithSlideOut();
            }
        } );
        applyButton.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                submitApply();
            }
        } );
    }

    private void submitApply()
    {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String name = nameInput.getText().toString().trim();
        if ( TextUtils.isEmpty( name ) )
        {
            showToast( "请输入姓名" );
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        if ( TextUtils.isEmpty( phone ) )
        {
            showToast( "请输入手机号" );
            return;
        }

        // Only the first character and the length are checked: a "1" followed by ten more
        // characters passes, while ten digits or a number starting with another digit fails.
        if ( phone.startsWith( "1" ) && phone.length() == 11 )
        {
        }
        else
        {
            showToast( "请输入正确手机号" );
            return;
        }
        // Hides the keyboard before the loading dialog covers the form.
        inputMethodManager.hideSoftInputFromWindow( nameInput.getWindowToken(), 0 );
        LoadingDialogManager.getInstance().showLoading( this, "正在提交" );

        new RequestBuilder<BaseResponse>( this ).setUrl( ApiUrls.getSignUpUrl() )
            .setParams( ApiUrls.buildContactParams( name, phone, 7 ) )
            .setCache( false ).setResponseClass( BaseResponse.class )
            .setCallback( new DataCallback<BaseResponse>()
            {
                @Override
                public void onLoaded( BaseResponse data, long timestamp )
                {
                }

                @Override
                public void onRefreshed( BaseResponse data, long timestamp )
                {
                    LogUtils.info( "CaseDetailActivity", "in loadPriceData OK" );
                    // The dialog is closed before the result is checked, so it goes away on every
                    // outcome.
                    LoadingDialogManager.getInstance().dismissLoading();
                    // Only a non-null response with error code 0 counts as success; anything else
                    // goes to the shared response handler, and the form stays open.
                    if ( data != null && data.getErrorCode() == 0 )
                    {
                        showToast( "申请成功！" );
                        finishWithSlideOut();
                    }
                    else
                    {
                        AppUtils.handleResponse( data );
                    }
                }

                @Override
                public void onError( ErrorType errorType )
                {
                    // On a network error the form stays open with its input, so the user can
                    // submit again.
                    LoadingDialogManager.getInstance().dismissLoading();
                    AppUtils.handleNetworkError( errorType );
                }
            } ).execute();
    }

    @Override
    protected void finishWithSlideOut()
    {
        // Finishes with no enter animation and uses push_bottom_out as the exit animation, so the
        // form slides out at the bottom.
        finish();
        overridePendingTransition( 0, R.anim.push_bottom_out );
    }

}
