/*
 * Shows the "me" page: a login area with the user's name, avatar and favorite count, rows for
 * favorites, orders and settings, and a badge for a new app version. When the activity is created
 * it starts a version check and a login check. The login check reads the token from UserSession
 * and, if the token has not expired, requests the user's data, so loginState moves from 0 to 1 and
 * then to 2 as replies arrive. Taps read loginState to choose between opening a page and opening
 * login. The onEvent overloads re-run the login check or the user-data request when login, logout
 * or favorites change elsewhere.
 */
package com.sohu.focus.home.client.ui.casedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.framework.upgrade.Upgrade;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.base.BaseFragment;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.CheckVersionUnit;
import com.sohu.focus.home.client.model.UserInfo;
import com.sohu.focus.home.client.ui.activity.CaseCollectActivity;
import com.sohu.focus.home.client.ui.activity.LoginActivity;
import com.sohu.focus.home.client.ui.activity.OrderListActivity;
import com.sohu.focus.home.client.ui.activity.SettingActivity;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.CommonUtils;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.utils.UserSession;

import java.util.Date;

/**
 * 我的-主页
 */
public class MeFragment extends BaseFragment {

    /**
     * Only onClick reads this field, and it only tells 0 from nonzero; the value 2 is set once the
     * user-data reply arrives.
     */
    private int loginState = 0; //0未登录;1登录-个人信息无数据;2登录-有个人数据

    private ImageView avatarView;

    private TextView nameView;

    private TextView favCountView;

    private ImageView orderNewBadge;

    private ImageView versionBadge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        initPresenter(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view fields are assigned only here, so every method that touches them, including
        // setOrderNewVisible and the onEvent handlers, needs this to have run first.
        getView().findViewById(R.id.username).setOnClickListener(this);
        avatarView = (ImageView) getView().findViewById(R.id.user_avatar);
        nameView = (TextView) getView().findViewById(R.id.username);
        favCountView = (TextView) getView().findViewById(R.id.fav_count);
        orderNewBadge = (ImageView) getView().findViewById(R.id.order_new);
        versionBadge = (ImageView) getView().findViewById(R.id.versioncheckresult);
        getView().findViewById(R.id.case_fav_layout).setOnClickListener(this);
        getView().findViewById(R.id.order_layout).setOnClickListener(this);
        getView().findViewById(R.id.setting_layout).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // The badge stays hidden until a version reply reports a new version; openSetting later
        // reads this visibility.
        versionBadge.setVisibility(View.GONE);
        checkVersion();
        // This must come after the lookups above because it writes to nameView, favCountView and
        // orderNewBadge.
        refreshLoginState();
    }

    /**
     * Decides login from the stored session alone: a token must exist and its expiry must lie
     * ahead of the current time.
     */
    private void refreshLoginState() {
        // The current time is converted to seconds before the comparison; with expire 5000 and now
        // 4999 the token counts as valid, and at now 5000 it does not.
        long now = new Date().getTime()/1000;
        long expire = UserSession.getInstance().getExpireIn();
        if (UserSession.getInstance().hasAccessToken() && now < expire) {
            loginState = 1;
            // Once logged in, the name is no longer clickable, so it stops leading to the login
            // page.
            nameView.setClickable(false);
            // showUserName also starts loadUserInfo, which can raise the state to 2.
            showUserName();
        } else {
            loginState = 0;
            // When logged out, the name becomes the login link, and the favorite count and order
            // badge are cleared.
            nameView.setClickable(true);
            nameView.setText("点击登录");
            favCountView.setText("");
            orderNewBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server, without cache, whether a newer version exists; only onRefreshed acts, so a
     * cached load or a network error leaves the badge hidden and shows no dialog.
     */
    private void checkVersion() {
        new RequestBuilder<CheckVersionUnit>(getActivity())
                .setUrl(ApiUrls.getVersionCheckUrl())
                .setCache(false)
                .setResponseClass(CheckVersionUnit.class)
                .setCallback(new DataCallback<CheckVersionUnit>() {

                    @Override
                    public void onLoaded(CheckVersionUnit data, long timeStamp) {

                    }

                    @Override
                    public void onRefreshed(CheckVersionUnit data, long timeStamp) {
                        // A missing reply or any nonzero error code is ignored without feedback.
                        if (data == null || data.getErrorCode() != 0) {
                            return;
                        }
                        CheckVersionUnit.VersionData version = data.getData();
                        if (version != null && version.isNewVersion()) {
                            // The visible badge also tells SettingActivity, through openSetting,
                            // that an update exists.
                            versionBadge.setVisibility(View.VISIBLE);
                            showUpgradeDialog(version.getDescription(), version.getUrl());
                        }
                    }

                    @Override
                    public void onError(ErrorHelper.ErrorType errorType) {

                    }
                }).execute();
    }

    /**
     * description and url are final so that the click listener can capture them; the negative
     * button has no listener, and only the positive one starts a download.
     */
    private void showUpgradeDialog(final String description, final String url) {
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setMessage(description)
                .setTitle("")
                .setNegativeButton("下次再说", null)
                .setNegativeButtonColor(getResources().getColor(R.color.black_mlight))
                .setPositiveButton("这就更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        startUpgrade(url);
                    }
                })
                .setPositiveButtonColor(getResources().getColor(R.color.black_light))
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * 开启升级
     *
     * @param url 新版本地址
     */
    private void startUpgrade(String url) {
        // Hands the download to the Upgrade library's dialog with the app icon; the result
        // listener ignores whether the user skipped the update.
        new Upgrade.UpgradeDialogBuilder(getActivity())
                .setDownloadUrl(url)
                .setIcon(R.drawable.app_icon)
                .start(new Upgrade.UpgradeListener() {
                    @Override
                    public void onUpgradeResult(boolean isIgnore) {
                    }
                });
    }

    /**
     * Fetches the user's own record without cache; onLoaded and onError are empty, so only a fresh
     * reply changes the page, and a failure leaves in place the phone number or "未知" that
     * showUserName wrote.
     */
    private void loadUserInfo() {
        new RequestBuilder<UserInfo>(context)
                .setUrl(ApiUrls.getMyselfUrl())
                .setCache(false)
                .setResponseClass(UserInfo.class)
                .setCallback(new DataCallback<UserInfo>() {

                    @Override
                    public void onLoaded(UserInfo data, long timeStamp) {

                    }

                    @Override
                    public void onRefreshed(UserInfo data, long timeStamp) {
                        // Only a reply with the user's data moves the state to 2; an error code, such
                        // as an invalid token, leaves the state the token check set.
                        if (data != null && data.getErrorCode() == 0 && data.getData() != null) {
                            loginState = 2;
                            int count = data.getData().getStoreCount();
                            // A count of 0 shows as blank rather than "0"; a count of 3 shows "3".
                            favCountView.setText(count == 0 ? "" : String.valueOf(count));
                            if(data.getData().getUser() != null){
                                // The real name replaces the phone number that showUserName wrote.
                                nameView.setText(data.getData().getUser().getRealname());
                                // Without a valid image URL, the avatar keeps whatever it already
                                // shows.
                                if (CommonUtils.isValidText(data.getData().getUser().getHead_img_url())) {
                                    ImageLoader.getInstance().displayImage(data.getData().getUser().getHead_img_url(),
                                            avatarView,
                                            ImageView.ScaleType.CENTER,
                                            R.drawable.default_head,
                                            R.drawable.default_head, "FIX_XY", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorHelper.ErrorType errorType) {

                    }
                }).execute();
    }

    /**
     * Called from outside the fragment; it touches orderNewBadge, so it works only after
     * onActivityCreated has assigned it.
     */
    public void setOrderNewVisible(boolean visible) {
        if (visible) {
            orderNewBadge.setVisibility(View.VISIBLE);
        } else {
            orderNewBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPresenterReady(TitleBar titleBar) {

    }

    /**
     * The base handling runs first, then the view id picks the action. Avatar and name lead to
     * login only when logged out and do nothing otherwise. Favorites and orders open their lists
     * in state 1 or 2 and fall back to login in state 0. Settings opens in any state.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_avatar:
            case R.id.username: {
                if (loginState == 0) {
                    openLogin();
                }
                break;
            }
            case R.id.case_fav_layout: {
                if (loginState != 0) {
                    openCaseCollect();
                } else {
                    openLogin();
                }
                break;
            }
            case R.id.order_layout: {
                if (loginState != 0) {
                    openOrderList();
                } else {
                    openLogin();
                }
                break;
            }
            case R.id.setting_layout: {
                openSetting();
                break;
            }
            case R.id.title_right: {
                showToast("settings");
                break;
            }
            default:
                break;
        }

    }

    /**
     * Shows the phone number stored in the session, or "未知" when it is empty, as a placeholder,
     * then requests the user's data so the real name and avatar can replace it.
     */
    private void showUserName() {
        String phone = UserSession.getInstance().getUserPhone();
        String name = "未知";
        if(!TextUtils.isEmpty(phone)){
            name = phone;
            nameView.setText(name);
        }else{
            nameView.setText("未知");
        }
        loadUserInfo();
    }

    /**
     * isNewVersion is true only when the version check made the badge visible, so the settings
     * page learns of the update without asking again.
     */
    private void openSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        intent.putExtra("isNewVersion", versionBadge.getVisibility() == View.VISIBLE);
        startActivity(intent);
    }

    private void openOrderList() {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        startActivity(intent);
    }

    private void openCaseCollect() {
        Intent intent = new Intent(getActivity(), CaseCollectActivity.class);
        startActivity(intent);
    }

    private void openLogin() {
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Each onEvent overload is picked by its event's type. This one shows the name and makes it
     * unclickable without checking the token, and it leaves loginState unchanged.
     */
    public void onEvent(ResponseWrappers.ShowUserNameEvent event) {
        nameView.setClickable(false);
        showUserName();
    }

    /**
     * Login and logout both re-run the session check, which resets the state and the views.
     */
    public void onEvent(ResponseWrappers.LoginSuccessEvent event) {
        refreshLoginState();
    }

    public void onEvent(ResponseWrappers.LogoutEvent event) {
        refreshLoginState();
    }

    /**
     * A favorite change reloads the user's data, because that data carries the favorite count.
     */
    public void onEvent(ResponseWrappers.CollectChangedEvent event) {
        loadUserInfo();
    }

    public void onEvent(ResponseWrappers.CaseListCollectChangedEvent event) {
        loadUserInfo();
    }

    public void onEvent(ResponseWrappers.CollectListChangedEvent event) {
        loadUserInfo();
    }

    public void onEvent(ResponseWrappers.UserInfoStaleEvent event) {
        loadUserInfo();
    }
}
