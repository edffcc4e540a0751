/*
 * Shows one case, chosen by the "caseId" intent extra, as two ViewPager pages, the price fragment
 * first and the info fragment second, with a CustomTabBar kept in step both ways: a tab change
 * moves the pager and a page change selects the tab. setupShare builds the WeChat, WeChat Moments
 * and Sina Weibo share content. It runs once during creation, while the title is still unset, and
 * again whenever setShareInfo supplies the case name and image. The title-bar share icon does
 * nothing useful until a title is set; after that it dims the window and opens the popup, whose
 * dismiss listener restores full opacity. The consult bar opens a call-confirmation dialog, and
 * onActivityResult forwards login results to the registered SSO handler.
 */
package com.sohu.focus.home.client.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.base.BaseActivity;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.ui.casedetail.CaseDetailInfoFragment;
import com.sohu.focus.home.client.ui.casedetail.CasePriceFragment;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.ConsultPopupWindow;
import com.sohu.focus.home.client.widget.CustomTabBar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

/**
 * @ClassName: 案例详情界面
 */
public class CaseDetailActivity extends BaseActivity {

    private ViewPager viewPager; //viewPager
    private CustomTabBar tabBar; //自定义的tabBar
    private FragmentManager fragmentManager; //管理所有fragment的类
    private FragmentTransaction transaction;
    private ArrayList<BaseFragment> fragments; //所有的Fragment集合
    private LinearLayout consultLayout; //立即咨询
    private CasePriceFragment priceFragment; //案例费用
    private CaseDetailInfoFragment infoFragment; //案例详情
    private DetailPagerAdapter pagerAdapter; //viewPager的adapter
    private ConsultPopupWindow sharePopup; //分享的popupWindow
    private View bottomView2;
    private View topView2;
    private ImageView imageV1,imageV2,imageV3;
    private boolean flagQ,flagR;

    private int currentTab = 0;
    /**
     * Is 0 when the intent has no "caseId" extra. It is passed to both fragments and ends the
     * share target URL.
     */
    private int caseId; //案例Id

    /*友盟分享*/
    private String caseTitle; //案例名称
    /**
     * Null until setShareInfo runs. A null or empty value makes setupShare use the app icon as the
     * share image.
     */
    private String caseImageUrl; //案例图片URL
    private ImageView shareIcon;
    /**
     * The Umeng share service for descriptor "com.umeng.share". setupShare registers content on
     * it, and onActivityResult looks up SSO handlers through its config.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share"); //分享服务

    /**
     * @param savedInstanceState onActivityCreate in same methodName
     * @Description: 创建,获取布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_detail_show_layout);
        caseId = getIntent().getIntExtra("caseId", 0);
        initViews();
    }

    /**
     * @Description: 初始化UI
     */
    @SuppressLint("NewApi")
    private void initViews() {
        // Only this null-guarded manager is kept in the field. The pager adapter below calls
        // getSupportFragmentManager() itself.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();//初始化fragmentManager
        }

        //fragments
        fragments = new ArrayList<BaseFragment>();

        infoFragment = CaseDetailInfoFragment.newInstance(caseId);
        priceFragment = CasePriceFragment.newInstance(caseId);

        // The order of this list fixes the page order, price at page 0 and info at page 1. This
        // matches the tab titles added below, so a tab index and a page index name the same page.
        fragments.add(priceFragment);
        fragments.add(infoFragment);

        viewPager = (ViewPager) findViewById(R.id.case_detail_viewpager);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // This listener drives the pager-to-tab direction. The tab listener below drives the other
        // direction.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());

        tabBar = (CustomTabBar) findViewById(R.id.case_detail_tab);
        tabBar.setSelectedTextSize(18);
        tabBar.setSelectedTextColor(getResources().getColor(R.color.red));
        tabBar.setNormalTextSize(18);
        tabBar.setNormalTextColor(getResources().getColor(R.color.black_mlight));
        tabBar.setBarColor(getResources().getColor(R.color.red));
        tabBar.setBarHeight(1);
        tabBar.setBarWidthScale(0.6f);

        ArrayList<String> titles = new ArrayList<String>();
        titles.add("报价");
        titles.add("详情");
        tabBar.setTabTitles(titles);
        tabBar.setOnTabChangeListener(new CustomTabBar.OnTabChangeListener() {
            @Override
            public boolean onTabChange(int position) {
                // false moves to the page without a smooth-scroll animation.
                viewPager.setCurrentItem(position, false);
                return true;
            }
        });

        //立即咨询
        consultLayout = (LinearLayout) findViewById(R.id.case_detail_consult);
        consultLayout.setOnClickListener(new CallClickListener());
        // The popup the share icon opens. Its dismiss listener undoes the half alpha set before
        // showing it.
        sharePopup = new ConsultPopupWindow(this);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // At this point caseTitle and caseImageUrl are still null, so the content uses the app
        // icon. setShareInfo rebuilds the content once the case data arrives.
        setupShare();
    }
    /**
     * @Description: 初始化各个平台分享
     */
    private void setupShare() {
        // The Sina SSO handler is registered so onActivityResult can find it by request code after
        // a Sina login.
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        UMImage shareImage = null;
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
        // app icon.
        if(!TextUtils.isEmpty(caseImageUrl)){
            shareImage=new UMImage(this, caseImageUrl);
        }else{
            shareImage=new UMImage(this, R.drawable.app_icon);
        }

        // One target URL, ending in the case id and a slash, is shared by all three platforms, and
        // all three get the same title and image.
        String absoluteUrl = "http://m.homedecor.example/home/bj/zhuangxiu/anli/" + caseId + "/";
        WeiXinShareContent wxContent = new WeiXinShareContent();
        wxContent.setShareContent("装修案例和费用报价分享：《"+caseTitle+"》");
        wxContent.setTitle(caseTitle);
        wxContent.setTargetUrl(absoluteUrl);
        wxContent.setShareImage(shareImage);
        shareService.setShareMedia(wxContent);
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setShareContent("装修案例和费用报价分享：《" + caseTitle + "》");
        circleContent.setTitle(caseTitle);
        circleContent.setShareImage(shareImage);
        circleContent.setTargetUrl(absoluteUrl);
        shareService.setShareMedia(circleContent);
        SinaShareContent sinaContent = new SinaShareContent();
        // For Sina the URL is also appended to the message text itself, while the two WeChat
        // contents carry it only as the target URL.
        sinaContent.setShareContent("装修案例和费用报价分享：《" + caseTitle + "》"+absoluteUrl);
        sinaContent.setTitle(caseTitle);
        sinaContent.setShareImage(shareImage);
        sinaContent.setTargetUrl(absoluteUrl);
        shareService.setShareMedia(sinaContent);

    }

    /**
     * @param titleBar
     * @Description: 初始化应用名称
     */
    @Override
    protected void onPresenterReady(TitleBar titleBar) {
        titleBar.setTitleWithBack("案例详情", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishWithSlideOut();
            }
        });
        // The share icon is made visible only on API 14 and later. Its image and click listener
        // are set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            titleBar.setRightImageVisibility(View.VISIBLE);
        }
        titleBar.setRightImageResource(R.drawable.share);
        titleBar.setRightImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // caseTitle stays empty until setShareInfo supplies a name, so sharing before the
                // case loads only shows this toast.
                if(TextUtils.isEmpty(caseTitle)){
                    showToast("该案例获取失败，暂时无法分享");
                    return;
                }
                // The window is dimmed to half opacity before the popup opens at the bottom centre
                // of the decor view.
                setWindowAlpha(0.5f);
                sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Stores the case name and image URL, then rebuilds the content for all three platforms so the
     * next share uses them.
     */
    public void setShareInfo(String name,String imageUrl){
        caseTitle=name;
        caseImageUrl=imageUrl;
        setupShare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果交给对应的分享平台处理
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        // A null handler means no handler matches this request code, so nothing is forwarded.
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    /**
     * Changes the alpha of the whole activity window through its LayoutParams: 0.5 while the share
     * popup is open, 1 after it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
    /**
     * @ClassName: DetailPagerAdapter
     * @Description: ViewPager的Adapter
     */
    private class DetailPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<BaseFragment> fragments;

        public DetailPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instances built in initViews rather than creating new ones, so
            // a page that is destroyed and recreated gets the same fragment object.
            return fragments.get(position);

        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE; // 刷新时重建页面
        }
    }

    /**
     * @ClassName: CallClickListener
     * @Description: 拨打电话事件
     */
    private class CallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new CommonDialog.Builder(CaseDetailActivity.this)
                    .setTitle("确定拨打电话吗？")
                    .setContent("400 000 0000 转 000")
                    .setNegativeButton("取消", null)
                    .setNegativeTextColor(getResources().getColor(R.color.black_mlight))
                    .setPositiveButton("拨打",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_CALL starts the call without going through the dialer screen,
                            // so this dialog is the only confirmation step.
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:4000000000,000"));
                            startActivity(intent);
                        }
                    }).setPositiveTextColor(getResources().getColor(R.color.red))
                    .setCancelable(true).create().show();

        }
    }


    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab bar in step when the user swipes between pages.
            tabBar.selectTab(position);
        }
    }

}
