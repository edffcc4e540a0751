/*
 * Logs a user in by phone number and SMS code. The two text watchers decide when the send-code
 * button shows and when the confirm button turns red and becomes clickable. Sending a code starts
 * a 60-second countdown: a Timer thread counts down and posts each value to countdownHandler,
 * which updates the button on the main thread and restores its click action at the end. Confirming
 * runs two requests in order: the first returns cookie values, the second sends them to get an
 * access token. The token is stored in UserSession, a LoginSuccessEvent is posted, and the screen
 * closes.
 */
package com.sohu.focus.home.client.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.GetTokenBean;
import com.sohu.focus.home.client.model.LoginCookie;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.CommonUtils;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.LoadingDialogManager;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.utils.UserSession;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 登录页面
 */
public class LoginActivity extends BaseActivity implements OnClickListener
{

    /**
     * Seconds left in the countdown. The timer thread lowers it before each tick, and
     * countdownHandler sets it back to 60 when the countdown ends.
     */
    private int                 countdownSeconds = 60;

    /**
     * Non-null only while a countdown runs. Both the phone watcher and the handler read it to know
     * whether the send button may be clickable.
     */
    private Timer               countdownTimer;

    private EditText            phoneInput, codeInput;

    private TextView            sendCodeButton, confirmButton;

    private View                closeButton;

    private ScrollView          scrollView;

    /**
     * True while the matching field holds focus. The focus listeners use these flags so that
     * gaining focus scrolls the form only once.
     */
    private boolean             phoneFocused, codeFocused;

    private InputMethodManager  inputMethodManager;

    /**
     * Shows the send-code button once the phone field is exactly 11 characters long. This watcher
     * changes the confirm background and attaches the confirm click listener when it turns red.
     * Removing that listener is left to codeWatcher.
     */
    private TextWatcher         phoneWatcher     = new TextWatcher()
                                                 {

                                                     // Holds the sequence passed to beforeTextChanged,
                                                     // and afterTextChanged reads its length.
                                                     private CharSequence text;

                                                     @Override
                                                     public void beforeTextChanged( CharSequence s,
                                                                                    int start,
                                                                                    int count,
                                                                                    int after )
                                                     {
                                                         text = s;

                                                     }

                                                     @Override
                                                     public void onTextChanged( CharSequence sequence,
                                                                                int start,
                                                                                int before,
                                                                                int count )
                                                     {

                                                     }

                                                     @Override
                                                     public void afterTextChanged( Editable edit )
                                                     {
                                                         // Exactly 11 characters is the only length that
                                                         // shows the button; any other length greys out the
                                                         // confirm button.
                                                         if ( text.length() == 11 )
                                                         {
                                                             // The countdown keeps the button without a
                                                             // listener until it ends.
                                                             if ( countdownTimer == null )
                                                             {
                                                                 sendCodeButton
                                                                     .setOnClickListener( LoginActivity.this );
                                                             }
                                                             sendCodeButton.setVisibility( View.VISIBLE );
                                                             // The code must hold at least one non-blank
                                                             // character before the confirm button is enabled
                                                             // from here.
                                                             if ( ( codeInput.getText().toString()
                                                                 .trim().length() ) >= 1 )
                                                             {
                                                                 confirmButton
                                                                     .setBackgroundResource( R.drawable.selector_red_corners_button );
                                                                 confirmButton
                                                                     .setOnClickListener( LoginActivity.this );
                                                             }
                                                         }
                                                         else
                                                             confirmButton
                                                                 .setBackgroundResource( R.drawable.selector_disable_corners_button );
                                                     }
                                                 };

    /**
     * Enables the confirm button only when the code field has at least one character and the phone
     * field has exactly 11; in every other case it detaches the confirm listener and greys the
     * button out.
     */
    private TextWatcher         codeWatcher      = new TextWatcher()
                                                 {

                                                     private CharSequence text;

                                                     @Override
                                                     public void beforeTextChanged( CharSequence s,
                                                                                    int start,
                                                                                    int count,
                                                                                    int after )
                                                     {
                                                         text = s;
                                                     }

                                                     @Override
                                                     public void onTextChanged( CharSequence sequence,
                                                                                int start,
                                                                                int before,
                                                                                int count )
                                                     {

                                                     }

                                                     @Override
                                                     public void afterTextChanged( Editable edit )
                                                     {
                                                         // Unlike phoneWatcher, this check counts spaces in
                                                         // the code, and it checks the phone text without
                                                         // trimming it.
                                                         if ( text.length() >= 1
                                                              && phoneInput.getText().toString()
                                                                  .length() == 11 )
                                                         {
                                                             confirmButton
                                                                 .setBackgroundResource( R.drawable.selector_red_corners_button );
                                                             confirmButton
                                                                 .setOnClickListener( LoginActivity.this );
                                                         }
                                                         else
                                                         {
                                                             // Clearing the listener means a tap on the grey
                                                             // button does nothing, not just that it looks
                                                             // disabled.
                                                             confirmButton.setOnClickListener( null );
                                                             confirmButton
                                                                 .setBackgroundResource( R.drawable.selector_disable_corners_button );
                                                         }
                                                     }
                                                 };

    /**
     * Created as a field while the activity is built on the main thread, so it is bound to the
     * main looper and can touch views for the timer thread. Each message's what field carries the
     * seconds left.
     */
    private Handler             countdownHandler = new Handler()
                                                 {
                                                     @Override
                                                     public void handleMessage( Message msg )
                                                     {
                                                         // The timer starts at 60 and lowers the count before
                                                         // each post, so the button shows 59 at once, then 58
                                                         // one second later, and so on; 0 shows after 59
                                                         // seconds, and -1 arrives after 60.
                                                         int secondsLeft = msg.what;
                                                         if ( secondsLeft < 0 )
                                                         {
                                                             // Stopping and clearing the timer lets phoneWatcher
                                                             // attach the send listener again, and the reset to
                                                             // 60 prepares the next countdown.
                                                             countdownTimer.cancel();
                                                             countdownTimer = null;
                                                             countdownSeconds = 60;
                                                             // The restored action checks the phone number the
                                                             // same way onClick does before it sends another
                                                             // code.
                                                             sendCodeButton
                                                                 .setOnClickListener( new OnClickListener()
                                                                 {
                                                                     @Override
                                                                     public void onClick( View v )
                                                                     {
                                                                         if ( TextUtils
                                                                             .isEmpty( phoneInput
                                                                                 .getText() ) )
                                                                         {
                                                                             CommonUtils
                                                                                 .showLongToast( "别忘了填手机号啊喂！" );
                                                                         }
                                                                         else if ( !CommonUtils
                                                                             .isValidPhone( phoneInput
                                                                                 .getText()
                                                                                 .toString() ) )
                                                                         {
                                                                             CommonUtils
                                                                                 .showLongToast( "请输入正确的手机号码！" );
                                                                         }
                                                                         else
                                                                         {
                                                                             sendVerifyCode();
                                                                         }
                                                                     }
                                                                 } );
                                                             sendCodeButton.setText( "获取" );
                                                         }
                                                         else
                                                         {
                                                             // Appending an empty string turns the number into
                                                             // text, so setText treats it as characters and not
                                                             // as a resource id.
                                                             sendCodeButton.setText( secondsLeft + "" );
                                                         }
                                                     }

                                                 };

    @Override
    protected void onPresenterReady( TitleBar titleBar )
    {
        super.onPresenterReady( titleBar );
        titleBar.setCenterText( "登录" );
        titleBar.setRightVisibility( View.GONE );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.login );

        initViews();
        // Scrolls the form when the phone field first gains focus. Losing focus, or a second focus
        // event while the flag is set, only clears the flag.
        phoneInput.setOnFocusChangeListener( new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange( View v, boolean hasFocus )
            {
                if ( hasFocus && !phoneFocused )
                {
                    phoneFocused = true;
                    scrollToBottom();
                }
                else
                {
                    phoneFocused = false;
                }
            }
        } );
        // Does the same for the code field, with its own flag.
        codeInput.setOnFocusChangeListener( new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange( View v, boolean hasFocus )
            {
                if ( hasFocus && !codeFocused )
                {
                    codeFocused = true;
                    scrollToBottom();
                }
                else
                {
                    codeFocused = false;
                }

            }
        } );

        // A tap on a field that already has focus raises no focus change, so clicks also scroll
        // the form.
        phoneInput.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                scrollToBottom();
            }
        } );

        codeInput.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                scrollToBottom();
            }
        } );

        inputMethodManager = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
        // Forces the keyboard open as the screen appears, and the scroll below moves the fields
        // above it.
        inputMethodManager.toggleSoftInput( InputMethodManager.SHOW_FORCED, 0 );

        scrollToBottom();
    }

    /** 延迟滚动到底部, 让输入框不被键盘遮挡 */
    private void scrollToBottom()
    {
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                // 5000 serves as a target past any likely content height; ScrollView keeps the
                // scroll within its content, so this lands at the bottom.
                scrollView.smoothScrollTo( 0, 5000 );
            }
        }, 200 );
    }

    /** 初始化View */
    private void initViews()
    {
        // The fields are found before the watchers and listeners are attached, and the watchers
        // rely on codeInput and confirmButton already being set.
        scrollView = (ScrollView)findViewById( R.id.login_scroll );
        phoneInput = (EditText)findViewById( R.id.phonenum );
        codeInput = (EditText)findViewById( R.id.code );
        sendCodeButton = (TextView)findViewById( R.id.sendcode );
        confirmButton = (TextView)findViewById( R.id.confirm );

        phoneInput.addTextChangedListener( phoneWatcher );
        codeInput.addTextChangedListener( codeWatcher );
        closeButton = findViewById( R.id.closebtn );
        closeButton.setOnClickListener( this );
        // This sets the starting state: both buttons go through onClick, and the watchers change
        // them later as text changes.
        confirmButton.setOnClickListener( this );
        sendCodeButton.setOnClickListener( this );
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.closebtn :
                // The keyboard is hidden before closing so it does not stay up over the screen
                // beneath.
                inputMethodManager.hideSoftInputFromWindow( phoneInput.getWindowToken(), 0 );
                finishWithSlideOut();
                break;
            case R.id.sendcode :
                // Checks run in order, empty first and then format, so the user sees the message
                // for the first problem only.
                if ( TextUtils.isEmpty( phoneInput.getText() ) )
                {
                    showToast( "请输入手机号码" );
                }
                else if ( !CommonUtils.isValidPhone( phoneInput.getText().toString() ) )
                {
                    showToast( "请输入正确的手机号码" );
                }
                else
                {
                    sendVerifyCode();
                }
                break;
            case R.id.confirm :
                submitLogin();
                break;
        }
    }

    /**
     * Checks the phone number the same way as the send button, then checks that a code was
     * entered; it starts the login request only if every check passes.
     */
    private void submitLogin()
    {
        if ( TextUtils.isEmpty( phoneInput.getText() ) )
        {
            showToast( "请输入手机号码" );
        }
        else if ( !CommonUtils.isValidPhone( phoneInput.getText().toString() ) )
        {
            showToast( "请输入正确的手机号码" );
        }
        else if ( TextUtils.isEmpty( codeInput.getText() ) )
        {
            showToast( "请输入验证码" );
        }
        else
        {
            // The keyboard is hidden before the loading dialog appears.
            inputMethodManager.hideSoftInputFromWindow( phoneInput.getWindowToken(), 0 );
            requestLoginCookie();
        }
    }

    private void requestLoginCookie()
    {
        // This dialog stays up through both requests: on success it is closed only by
        // loginWithCookie's callbacks, and here it is closed only on failure.
        LoadingDialogManager.getInstance().showLoading( LoginActivity.this, "处理中..." );
        new RequestBuilder<LoginCookie>( this )
            .setUrl( ApiUrls.getLoginUrl( phoneInput.getText().toString(), codeInput.getText()
                .toString() ) ).setCache( false ).setResponseClass( LoginCookie.class ).setMethod( Request.Method.POST )
            .setCallback( new DataCallback<LoginCookie>()
            {

                @Override
                public void onLoaded( LoginCookie data, long timestamp )
                {
                }

                @Override
                public void onRefreshed( LoginCookie data, long timestamp )
                {
                    // An error code of 0 moves on to the token request; any other code closes the
                    // dialog and shows the server message for that code.
                    if ( data.getErrorCode() == 0 )
                    {
                        loginWithCookie( data.getData() );
                    }
                    else
                    {
                        LoadingDialogManager.getInstance().dismissLoading();
                        CommonUtils.showServerErrorMessage( data.getErrorCode(), LoginActivity.this );
                    }
                }

                @Override
                public void onError( ErrorType errorType )
                {
                    LoadingDialogManager.getInstance().dismissLoading();
                    CommonUtils.showNetworkError( errorType );
                }
            } ).execute();
    }

    private void loginWithCookie( LoginCookie.Cookie data )
    {
        // Joins the two cookie values into one Cookie header, e.g. values a and b give
        // "ppinf=a;pprdig=b".
        final String cookie = "ppinf=" + data.getPpinf() + ";" + "pprdig="
                                    + data.getPprdig();
        // The same two values are sent both in the URL and as the cookie, together with the phone
        // number.
        new RequestBuilder<GetTokenBean>( this )
            .setUrl(
                ApiUrls.getAccessTokenUrl( phoneInput.getText().toString(), data.getPpinf(),
                    data.getPprdig() ) ).setCookie( cookie ).setCache( false )
            .setResponseClass( GetTokenBean.class )
            .setCallback( new DataCallback<GetTokenBean>()
            {
                @Override
                public void onLoaded( GetTokenBean data, long timestamp )
                {
                }

                @Override
                public void onRefreshed( GetTokenBean data, long timestamp )
                {
                    if ( data.getErrorCode() == 0 )
                    {
                        // All session fields are written before ApiUrls.initialize, so it runs
                        // after the new uid and token are stored.
                        UserSession.getInstance().setFocusUid( String.valueOf( data.getData().getFocusUid() ) );
                        UserSession.getInstance().setUserPhone( phoneInput.getText().toString() );
                        // expireIn from the server is a duration in seconds, and it is stored as
                        // an absolute time in epoch seconds: at a current time of 1,000,000 s, an
                        // expireIn of 7,200 is stored as 1,007,200.
                        UserSession.getInstance().setExpireIn(
                            System.currentTimeMillis() / 1000 + data.getData().getExpireIn() );
                        UserSession.getInstance().setAccessToken( data.getData().getAccessToken() );
                        ApiUrls.initialize();
                        CommonUtils.showToast( "登录成功" );
                        inputMethodManager.hideSoftInputFromWindow( phoneInput.getWindowToken(), 0 );
                        LoadingDialogManager.getInstance().dismissLoading();
                        // Other screens learn of the login through this event, posted before this
                        // one finishes.
                        EventBus.getDefault().post( new ResponseWrappers.LoginSuccessEvent() );
                        LoginActivity.this.finishWithSlideOut();
                    }
                    else
                    {
                        LoadingDialogManager.getInstance().dismissLoading();
                        // Non-zero codes go to the shared response handler, unlike the cookie
                        // step, which shows the message by code.
                        AppUtils.handleResponse( data );
                    }
                }

                @Override
                public void onError( ErrorType errorType )
                {
                    LoadingDialogManager.getInstance().dismissLoading();
                    CommonUtils.showNetworkError( errorType );
                }
            } ).execute();
    }

    /** 发送验证码 */
    private void sendVerifyCode()
    {
        LoadingDialogManager.getInstance().showLoading( LoginActivity.this, "处理中..." );
        new RequestBuilder<BaseResponse>( this )
            .setUrl( ApiUrls.getSendCodeUrl( phoneInput.getText().toString() ) ).setCache( false )
            .setResponseClass( BaseResponse.class ).setCallback( new DataCallback<BaseResponse>()
            {
                @Override
                public void onLoaded( BaseResponse data, long timestamp )
                {
                }

                @Override
                public void onRefreshed( BaseResponse data, long timestamp )
                {
                    // Closed first, so every outcome of the request ends with the dialog gone.
                    LoadingDialogManager.getInstance().dismissLoading();
                    if ( data.getErrorCode() == 0 )
                    {
                        startCountdown();
                        codeInput.requestFocus();
                        codeInput.requestFocusFromTouch();
                        inputMethodManager.toggleSoftInput( InputMethodManager.SHOW_FORCED, 0 );
                        showToast( "验证码已发送" );
                    }
                    else if ( data.getErrorCode() == -10 )
                    {
                        CommonUtils.showLongToast( "账号不存在，请重新登录" );
                    }
                    else
                    {
                        AppUtils.handleResponse( data );
                    }

                }

                @Override
                public void onError( ErrorType errorType )
                {
                    LoadingDialogManager.getInstance().dismissLoading();
                    CommonUtils.showNetworkError( errorType );
                }
            } ).execute();
    }

    @Override
    protected void onDestroy()
    {
        // The countdown stops with the screen, so its timer no longer posts to these views.
        if ( countdownTimer != null )
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownHandler.removeCallbacksAndMessages( null );
        super.onDestroy();
    }

    /** 开始计时 */
    private void startCountdown()
    {
        sendCodeButton.setOnClickListener( null );
        sendCodeButton.setText( countdownSeconds + "" );

        // Cancels any running timer first, so two timers never lower the same counter.
        if ( countdownTimer != null )
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        // Runs at once and then every 1000 ms on the Timer's own thread, so it changes only the
        // counter and leaves view updates to the handler.
        countdownTimer.schedule( new TimerTask()
        {

            @Override
            public void run()
            {
                countdownSeconds--;
                countdownHandler.obtainMessage( countdownSeconds ).sendToTarget();
            }
        }, 0, 1000 );
    }
}
