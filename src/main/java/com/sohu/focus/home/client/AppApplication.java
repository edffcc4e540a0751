/*
 * Keeps process-wide state for the app and sets up services when the process starts. onCreate
 * stores the instance for the static getInstance() before calling initSdks. initSdks sets up API
 * URLs, starts location, fills the star icon map, reads the device id, starts JPush, registers the
 * push alias, and then records the screen size. The channel name, version name and the two
 * constant beans are read on first request and cached in fields, and the filter is a plain shared
 * slot.
 */
package com.sohu.focus.home.client;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.callback.DataCallback;
import com.sohu.focus.home.client.callback.RequestBuilder;
import com.sohu.focus.home.client.model.BaseResponse;
import com.sohu.focus.home.client.model.ColorConstantsBean;
import com.sohu.focus.home.client.model.ConstantsBean;
import com.sohu.focus.home.client.model.Filter;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.AssetConstantsLoader;
import com.sohu.focus.home.client.utils.LocationManager;
import com.sohu.focus.home.client.utils.UserSession;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 应用程序入口
 */
public class AppApplication extends Application {

	private static AppApplication instance = null;

	private String channelName;
	public int screenWidth;
	public int screenHeight;
	private Filter filter;
	private String deviceId;
	private String versionName;
	private ObjectMapper objectMapper;
	private HashSet<String> pushTags;
	private ConstantsBean constants;
	private ColorConstantsBean colorConstants;
	private Map<String, Integer> starIcons;

	public AppApplication() {
		// Built in the constructor, before onCreate runs, so initStarIcons can put entries into
		// starIcons.
		objectMapper = new ObjectMapper();
		starIcons = new HashMap<String, Integer>();
	}

	//程序入口
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initSdks because registerPushAlias passes instance to JPush; getInstance()
		// returns null until this line runs.
		instance = this;
		initSdks();
	}

	/**
	 * 1.初始化API url接口<br>
	 * 2.定位信息<br>
	 * 3.获取手机IMEI码<br>
	 * 4.极光推送：启动模式，setTag,setAlias<br>
	 * 5.获取手机屏幕尺寸<br>
	 */
	private void initSdks() {
		ApiUrls.initialize();
		LocationManager.getInstance().start(getApplicationContext());
		initStarIcons();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a SecurityException when the phone permission is missing,
			// leaves deviceId null, and getImei then returns null.
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		registerPushAlias();
		//获取屏幕尺寸
		screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Read only once here, so these fields keep the screen size from startup.
		screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	/**
	 * 用于获取Application实例
	 */
	public static AppApplication getInstance() {
		return instance;
	}

	public String getImei() {
		return deviceId;
	}

	/**
	 * 注册推送别名和标签
	 */
	public void registerPushAlias() {
		//获取用户uid
		String uid = UserSession.getInstance().getFocusUid();
		//如果服务 被停止 上次调用了stopPush()
		if (JPushInterface.isPushStopped(instance)) {
			JPushInterface.resumePush(instance);//恢复推送服务
		}
		//判断uid是否为空
		if (!TextUtils.isEmpty(uid)) {
			//打印日志
			LogUtils.info("Have uid and set setAliasAndTags uid is" + uid);
			//通过tag 和 alias 来设置标签和别名
			JPushInterface.setAliasAndTags(getApplicationContext(), uid, pushTags);
			//设置推送参数
			RequestBuilder<BaseResponse> requestBuilder = new RequestBuilder<BaseResponse>(this);
				// With a uid, the alias is also reported to the server by an uncached POST to the
				// push register URL, with parameters built from that uid.
				requestBuilder.setUrl(ApiUrls.getPushRegisterUrl())
					.setMethod(Request.Method.POST)
					.setParams(ApiUrls.buildPushParams(uid))
					.setCache(false)
					.setResponseClass(BaseResponse.class)
					.setCallback(new DataCallback<BaseResponse>() {
						@Override
						public void onError(ErrorHelper.ErrorType errorType) {
						}
						@Override
						public void onLoaded(BaseResponse response, long ts) {
						}
						@Override
						public void onRefreshed(BaseResponse response, long ts) {
							if (response != null) {
								response.getErrorCode();
							}
						}
					})
					.execute();
		} else {
			//打印日志
			LogUtils.info("Do not have uid , but set setAliasAndTags");
			//通过tag 和 alias 来设置标签和别名（给设备打别名是为了方便有针对性的给用户群推送消息）
			JPushInterface.setAliasAndTags(getApplicationContext(), "", pushTags);
		}
	}

	/**
	 * 获取渠道名
	 */
	public String getChannelName() {
		// Cached after the first successful read; if the meta-data has no UMENG_CHANNEL entry,
		// getString yields null and the next call reads it again.
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			channelName = info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			channelName = "unknown";
		} catch (NullPointerException e) {
			e.printStackTrace();
			channelName = "unknown";
		}
		return channelName;
	}
	/**
	 * 获取版本名
	 */
	public String getVersionName() {
		// Read from the package info once, then served from the field.
		if(TextUtils.isEmpty(versionName)){
			PackageInfo packageInfo= null;
			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			versionName = packageInfo.versionName;
		}
		return versionName;
	}
	/**
	 * 获取屏幕宽度
	 */
	public int getScreenWidth() {
		return screenWidth;
	}
	/**
	 * 获取屏幕高度
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	public ConstantsBean getConstants() {
		// Loaded from the bundled assets on the first call; later calls get the same object.
		if (constants == null) {
			LogUtils.info(" client from assert");
			constants = AssetConstantsLoader.loadConstants();
		}
		return constants;
	}

	public ColorConstantsBean getColorConstants() {
		if (colorConstants == null) {
			LogUtils.info(" client from assert");
			colorConstants = AssetConstantsLoader.loadColorConstants();
		}
		return colorConstants;
	}

	private void initStarIcons() {
		starIcons.put(AppConstants.FULL_STAR_KEY,R.drawable.star_yel_big);
		starIcons.put(AppConstants.EMPTY_STAR_KEY,R.drawable.star_grey_big);
	}
	
	public int getStarIconRes(String key) {
		// For example, "full" maps to star_yel_big; any key not put by initStarIcons gets
		// star_grey_big.
		if (starIcons.containsKey(key)) {
			return starIcons.get(key);
		}
		return R.drawable.star_grey_big;
	}
	
	public Filter getFilter() {
		return filter;
	}

	/**
	 * Stored by reference in this single app-wide object, so any caller sees the last filter set.
	 */
	public void setFilter(Filter filter) {
		this.filter = filter;
	}
}
