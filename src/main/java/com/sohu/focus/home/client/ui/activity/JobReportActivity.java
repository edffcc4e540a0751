/*
 * Shows one construction report page per step id passed by the launching intent, each page a
 * ReportFragment for the same order number inside a ViewPager, with a scrolling tab bar above it.
 * onCreate reads the extras and then initViews builds the fragments and the tab titles from the
 * same step list, so tab i and page i always describe the same step. The tab bar and the pager
 * follow each other both ways: choosing a tab moves the pager, and selecting a page highlights the
 * matching tab.
 */
package com.sohu.focus.home.client.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.ui.casedetail.ReportFragment;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.CustomScrollTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 施工报告
 */
public class JobReportActivity extends BaseActivity
{
    private CustomScrollTabBar              tabBar;

    /**
     * Filled in step order by initViews and shared with the pager adapter as the same list
     * instance.
     */
    private ArrayList<BaseFragment>         fragments = new ArrayList<>();

    /**
     * Tab labels, one per step id, in the same order as fragments.
     */
    private ArrayList<String>               titles    = new ArrayList<>();

    private ArrayList<Integer>              stepIds   = new ArrayList<>();

    private ViewPager                       pager;

    private Long                            orderNo;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.job_report_layout );
        // A missing "orderNo" extra gives 0, and that value is still passed to every fragment.
        orderNo = getIntent().getLongExtra( "orderNo", 0 );
        // Replaces the empty initial list. Callers must pass a "stepId" integer list, because
        // initViews reads its size without a null check.
        stepIds = getIntent().getIntegerArrayListExtra( "stepId" );
        initViews();
    }

    @Override
    protected void onPresenterReady( TitleBar titleBar )
    {
        super.onPresenterReady( titleBar );
        titleBar.setTitleWithBack( "施工报告", null );
    }

    private void initViews()
    {
        tabBar = (CustomScrollTabBar)findViewById( R.id.job_report_sroll_tab );
        ArrayList<String> tabTitles = new ArrayList<String>();

        pager = (ViewPager)findViewById( R.id.report_pager );
        // Both lists grow together, so for two step ids, say 3 and 5, fragments holds the pages
        // for steps 3 and 5 and titles holds their two labels in that order.
        for ( int i = 0; i < stepIds.size(); i++ )
        {
            ReportFragment fragment = ReportFragment.newInstance( orderNo, stepIds.get( i ) );
            fragments.add( fragment );
            // The label is looked up in the app-wide constants by the step id written as text, so
            // step 3 uses the key "3".
            titles.add( AppApplication.getInstance().getConstants().getData()
                .getWorkStepMap( String.valueOf( stepIds.get( i ) ) ) );
        }
        // Copies titles into a new list, and that copy is what the tab bar receives.
        for ( String title : titles )
        {
            tabTitles.add( title );
        }
        tabBar.setTabTitles( tabTitles );

        tabBar.setOnTabChangeListener( new CustomScrollTabBar.OnTabChangeListener()
        {
            @Override
            public boolean onTabChange( int position )
            {
                // Moves the pager with a scroll animation to the page at the same index as the
                // chosen tab.
                pager.setCurrentItem( position, true );
                return true;
            }
        } );

        // The adapter gets the activity's own fragments list, so it serves the instances built in
        // the loop above.
        pager.setAdapter( new ReportPagerAdapter( getSupportFragmentManager(), fragments ) );
        pager.setOnPageChangeListener( new ReportPageChangeListener() );
    }

    private class ReportPagerAdapter extends FragmentStatePagerAdapter
    {

        private List<BaseFragment> fragments = new ArrayList<>();

        public ReportPagerAdapter( FragmentManager fm, ArrayList<BaseFragment> fragments )
        {
            super( fm );
            // Replaces the empty list from the field initializer with the caller's list.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem( int position )
        {
            // An empty or null list yields null. Otherwise position must be below the size
            // reported by getCount().
            return fragments == null || fragments.size() == 0 ? null : fragments.get( position );
        }

        @Override
        public int getCount()
        {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public int getItemPosition( Object object )
        {
            // POSITION_NONE makes the pager treat every page as changed when the adapter is
            // notified, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }

    }

    private class ReportPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged( int state )
        {

        }

        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
        {

        }

        @Override
        public void onPageSelected( int position )
        {
            // Keeps the tab highlight in line with swipes; the other direction is handled by the
            // tab listener set in initViews.
            tabBar.selectTab( position );
        }

    }

}
