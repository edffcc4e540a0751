/*
 * Loads the foreman offer list for the order number from the intent and fills a status panel and a
 * fragment slot from it. loadOfferData shows the loading state, then the request callbacks call
 * showOffer and switch between content, error and loading views. showOffer picks the text and the
 * fragment from the order status: status 4 is in progress and shows MeasureChoiceFragment, while
 * 1, 5, 6 and 7 show FormanOfferFragment. Tapping the error view retries, and a
 * ForemanConfirmedEvent reloads the data.
 */
package com.sohu.focus.home.client.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.FormanOfferListBean;
import com.sohu.focus.home.client.ui.casedetail.FormanOfferFragment;
import com.sohu.focus.home.client.ui.casedetail.MeasureChoiceFragment;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AppUtils;
import com.sohu.focus.home.client.utils.TitleBar;

/**
 * @description 量房报价
 */
public class MeasureActivity extends BaseActivity
{

    /** 进度条 */
    private ProgressBar    progressBar;

    private LinearLayout   contentLayout;

    /**
     * Taken from the "orderNo" extra; it is 0 when the extra is absent.
     */
    private long           orderNo;

    /**
     * Fetched on first use in showOffer and then reused.
     */
    private FragmentManager     fragmentManager;
    
    private int stepId;

    private View           emptyView;

    private TextView       statusValue, matterValue, countView, titleView;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.measure_offer_layout );
        orderNo = getIntent().getLongExtra( "orderNo", 0 );
        initViews();
        loadOfferData();
    }

    @Override
    protected void onPresenterReady( TitleBar titleBar )
    {
        super.onPresenterReady( titleBar );
        titleBar.setTitleWithBack( "量房报价", null );
    }

    private void initViews()
    {
        // middleView is the refresh view: showError shows it, and a tap on it repeats the request.
        middleView = findViewById( R.id.refresh );
        statusValue = (TextView)findViewById( R.id.measure_step_status_value );
        matterValue = (TextView)findViewById( R.id.measure_step_matter_value );
        countView = (TextView)findViewById( R.id.measure_content_count );
        titleView = (TextView)findViewById( R.id.measure_content_title );
        contentLayout = (LinearLayout)findViewById( R.id.measure_layout );
        progressBar = (ProgressBar)findViewById( R.id.case_detail_info_progress_bar );
        middleView.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                loadOfferData();
            }
        } );
    }

    private void loadOfferData()
    {
        // Hides the content and the refresh view until a callback decides what to show.
        showLoading();
        new RequestBuilder<FormanOfferListBean>( this )
            .setUrl( ApiUrls.getForemanOfferListUrl( orderNo, stepId ) )
            .setCache( false ).setResponseClass( FormanOfferListBean.class )
            .setCallback( new DataCallback<FormanOfferListBean>()
            {
                @Override
                public void onLoaded( FormanOfferListBean data, long timestamp )
                {
                    // Fills the panel but leaves the visible state alone; only onRefreshed
                    // switches to the content view.
                    if ( null != data && data.getErrorCode() == 0 )
                    {
                        showOffer( data );
                    }
                }

                @Override
                public void onRefreshed( FormanOfferListBean data, long timestamp )
                {
                    if ( null != data && data.getErrorCode() == 0 )
                    {
                        showOffer( data );
                        showContent();
                    }
                    else
                    {
                        // A null response or a non-zero error code shows the refresh view before
                        // the shared handler deals with the response.
                        showError();
                        AppUtils.handleResponse( data );
                    }
                }

                @Override
                public void onError( ErrorType errorType )
                {
                    AppUtils.handleNetworkError( errorType );
                    showError();
                }
            } ).execute();
    }

    /** 展示报价数据 */
    private void showOffer( FormanOfferListBean offerListBean )
    {
        if ( null == fragmentManager )
        {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Status 4 marks the order as in progress; every other status is shown as ended, with the
        // title set to the chosen foreman.
        if ( offerListBean.getData().getOrder_status() == 4 )
        {
            statusValue.setText( "进行中" );

            // The count label is shown only for a count above 0, e.g. 3 gives "共3个"; a count of 0
            // leaves its visibility as it was.
            if ( offerListBean.getData().getCount() > 0 )
            {
                countView.setVisibility( View.VISIBLE );
                countView.setText( "共" + offerListBean.getData().getCount() + "个" );
            }

        }
        else
        {
            statusValue.setText( "已结束" );
            titleView.setText( "已选择工长" );
            countView.setVisibility( View.GONE );
        }
        matterValue.setText( offerListBean.getData().getNext_string() );
        int orderStatus = offerListBean.getData().getOrder_status();
        // Any status other than 4, 1, 5, 6 or 7 replaces nothing, so the fragment already in the
        // slot stays.
        if ( orderStatus == 4 )
        {
            transaction.replace( R.id.measure_replace_layout, MeasureChoiceFragment
                .newInstance( offerListBean, orderNo ) );
        }
        else if ( orderStatus == 1 || orderStatus == 5 || orderStatus == 6 || orderStatus == 7 )
        {
            transaction.replace( R.id.measure_replace_layout,
                FormanOfferFragment.newInstance( offerListBean, Long.valueOf( orderNo ) ) );
        }
        // Allowing state loss lets the commit run even if the response arrives after the activity
        // has saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Reloads the offers whenever a ForemanConfirmedEvent is delivered.
     */
    public void onEvent( ResponseWrappers.ForemanConfirmedEvent result )
    {
        loadOfferData();
    }

    /** 展示数据错误界面 */
    private void showError()
    {
        progressBar.setVisibility( View.GONE );
        contentLayout.setVisibility( View.GONE );
        middleView.setVisibility( View.VISIBLE );
    }

    /** 展示loading界面 */
    private void showLoading()
    {
        progressBar.setVisibility( View.VISIBLE );
        contentLayout.setVisibility( View.GONE );
        middleView.setVisibility( View.GONE );
    }

    /** 展示数据 */
    private void showContent()
    {
        progressBar.setVisibility( View.GONE );
        contentLayout.setVisibility( View.VISIBLE );
        middleView.setVisibility( View.GONE );
    }
}
