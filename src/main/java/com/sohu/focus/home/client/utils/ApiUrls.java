/*
 * Builds request URLs for a home-renovation backend by joining a base address, an endpoint path
 * and a query string made from one shared static parameter map. initialize() must run first: it
 * picks the base URL, caches the access token and records a snapshot query. Each URL getter works
 * the same way. It resets the map to the six device and app parameters, adds its own keys, then
 * renders the map sorted by key. The result either carries an MD5 "sign" parameter
 * (getSignedQuery) or is just trimmed of its trailing "&" (buildTrimmedQuery). The build*Params
 * helpers return loose "&key=value" fragments that are not part of the signed string.
 */
package com.sohu.focus.home.client.utils;

import android.os.Build;

import com.sohu.focus.framework.util.MD5Utils;
import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.model.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiUrls{
		
	// 请求中的key
	private static final String appVersionKey = "app_version";// 用于标识版本号
	private static final String channelIdKey = "channelId";// 用于标识渠道
	private static final String deviceTokenKey = "device_token";// 用于区分不同的设备
	/**
	 * authKeyPrefix and signKey include their "=" because they are concatenated straight onto the
	 * parameter string, with no separator added.
	 */
	private static final String authKeyPrefix = "authKey=";
	public static final String appIdKey = "app_id";
	private static final String signKey = "sign=";
	private static final String pageKey = "page";
	private static final String caseIdKey = "case_id";
	private static final String siteKey = "site";
	private static final String orderNoKey = "order_no";
	private static final String orderIdKey = "order_id";
	/**
	 * Prefixes that start with "&" form fragments meant to be appended after a query that already
	 * holds parameters; they never enter commonParams or the signature.
	 */
	private static final String sourceParamPrefix = "&source=";
	private static final String phoneParamPrefix = "&phone=";
	private static final String limitKey = "limit";
	private static final String fuidKey = "fuid";
	private static final String appTypeKey = "appType";
	private static final String fIdKey = "f_id";
	private static final String itemIdKey = "item_id";
	private static final String offerIdKey = "offer_id";
	private static final String statusKey = "status";
	private static final String stepIdKey = "step_id";
	private static final String stepKey = "step";
	
	
	// 相册筛选的参数
	private static final String roomKey = "room";
	private static final String areaRangeKey = "area_range";
	private static final String spaceKey = "space";
	private static final String styleKey = "style";
	private static final String costKey = "cost";
	private static final String costStartKey = "cost_start";
	private static final String costEndKey = "cost_end";
	private static final String colorKey = "color";
	private static final String houseIdKey = "house_id";
	
	// 评价
	private static final String contentParamPrefix = "&content=";
	private static final String aMarkParamPrefix = "&a_mark=";
	/**
	 * Unlike its neighbours this prefix has no leading "&", so a fragment that begins with it, as
	 * buildMarkParams does, starts directly with "w_mark=".
	 */
	private static final String wMarkParamPrefix = "w_mark=";
	private static final String pMarkParamPrefix = "&p_mark=";
	private static final String orderIdParamPrefix = "&order_id=";
	private static final String orderNoParamPrefix = "&order_no=";
	
	private static final String phoneKey = "phone";
	private static final String codeKey = "code";
	private static final String pprdigKey = "pprdig";
	private static final String ppinfKey = "ppinf";
	
	private static final String nameParamPrefix = "&name=";
	
	public static final String accessTokenKey = "access_token";

	// 基础路径
	private static String baseUrl; 
	
	/**
	 * Every path constant lacks a leading slash, so any base URL, including one supplied by the
	 * system property, must end with "/" to produce a valid address.
	 */
	private static final String defaultBaseUrl = "http://api.example/";
	
	// 推送相关接口
	private static String pushRegisterUrl = "http://push-test.example/push/register";
	
	// 相册相关接口
	private static final String caseSearchPath = "case/search";
	private static final String caseCostPath = "case/getCost";
	private static final String caseDetailPath = "case/getDetail";
	private static final String caseFocusPath = "case/focus";
	// 登录相关接口
	private static final String sendCodePath = "passport/sendCode";
	private static final String loginPath = "passport/login";
	private static final String accessTokenPath = "passport/getAccessToken";
	// 我的装修相关接口
	private static final String orderListPath = "v2/myself/getOrderList";
	private static final String orderDetailPath = "v2/myself/getOrderDetail";
	private static final String foremanOfferListPath = "v2/myself/getForemanOfferList";
	private static final String unreadMsgPath = "v2/myself/getUnReadMsgStable";
	private static final String updateMsgPath = "v2/myself/updateMsg";
	private static final String helpInfoPath = "v2/const/getHelpInfo";
	private static final String confirmForemanPath = "myself/confirmForeman";
	private static final String refuseCommentPath = "myself/refuseComment";
	// 个人中心相关接口
	private static final String myselfPath = "myself";
	private static final String storeListPath = "myself/getStoreList";
	private static final String storeListAltPath = "myself/getStoreList";
	private static final String addSuggestPath = "myself/addSuggest";
	private static final String favCasePath = "myself/favCase";
	private static final String cancelFavCasePath = "myself/cancelFavCase";
	private static final String assessModifyPricePath = "myself/assessModifyPrice";
	private static final String processReportDetailPath = "myself/getProcessReportDetail";
	private static final String signUpPath = "myself/signUp";
	private static final String commentInfoPath = "myself/getCommentInfo";
	private static final String addCommentPath = "myself/addComment";
	private static final String cancelOrderPath = "myself/cancelOrder";
	private static final String foremanDetailPath = "myself/getForemanDetail";
	// 工长相关接口
	private static final String foremanCommentListPath = "foreman/commentList";
	private static final String foremanRecommendListPath = "foreman/recommendList";
	
	private static final String hotCommunityPath = "case/hotCommunity";

	private static final String cityListPath = "const/getCityList";
	private static final String hotCityListPath = "const/getHotCityList";
	
	private static final String versionCheckPath = "commons/versions/check";
	
	// 公共参数
	private static Map<String, String> commonParams = new HashMap<String, String>();
	/**
	 * Snapshot of the base parameters taken once in initialize(); later getters never rebuild it,
	 * so it keeps the token-free parameter set it was made with.
	 */
	private static String commonQuery;
	/**
	 * Cached copy of the session token; it stays stale until reloadAccessToken() or initialize()
	 * reads the session again.
	 */
	private static String accessToken;

	/**
	 * Until this runs, baseUrl is null and every getter would produce a URL starting with "null",
	 * so it must precede any URL request.
	 */
	public static void initialize() {
		// 系统属性api.base.url可指向本机的替代后端, 推送注册随之指向它
		baseUrl = System.getProperty("api.base.url", defaultBaseUrl);
		pushRegisterUrl = defaultBaseUrl.equals(baseUrl) ? pushRegisterUrl : baseUrl + "push/register";
		accessToken = UserSession.getInstance().getAccessToken();
		fillCommonParams();
		buildCommonQuery();
	}

	/**
	 * Only refreshes the token; commonQuery and the base parameters are left as they were.
	 */
	public static void reloadAccessToken(){
		accessToken = UserSession.getInstance().getAccessToken();
	}
	
	// 填充公共参数
	private static void fillCommonParams(){
		// Clearing first drops the extra keys (page, case_id, access_token and so on) left by the
		// previous getter, so they cannot leak into the next URL or its signature.
		commonParams.clear();

		// The same app id is written literally again in buildPushParams, so both must be changed
		// together.
		commonParams.put(appIdKey, "31001");
		commonParams.put(appVersionKey, AppApplication.getInstance().getVersionName());
		commonParams.put(channelIdKey, AppApplication.getInstance().getChannelName());
		commonParams.put(deviceTokenKey, AppApplication.getInstance().getImei());
		commonParams.put("platform", "Android");
		commonParams.put("platform_version", Build.VERSION.SDK_INT+"");//系统API级别
	}

	private static void buildCommonQuery() {
		// The trailing "&" from joinSortedParams is kept, so callers of getCommonQuery can append
		// "key=value" directly.
		commonQuery = "?" + joinSortedParams();
	}

	// 按key排序拼接参数，末尾带"&"
	private static String joinSortedParams() {
		// Keys are copied and sorted because HashMap iteration order is unspecified; sorting makes
		// the string, and so the signature, the same for the same parameters. String order is
		// case-sensitive, so "app_id" comes before "channelId" and an uppercase initial would sort
		// before all lowercase ones.
		List<String> keys = new ArrayList<String>();
		for (String key : commonParams.keySet()) {
			keys.add(key);
		}
		Collections.sort(keys);

		StringBuffer sb = new StringBuffer();
		for (String key : keys) {
			// Each pair is followed by "&", so map {b=2, a=1} renders as "a=1&b=2&".
			sb.append(key).append("=").append(commonParams.get(key)).append("&");
		}
		return sb.toString();
	}

	private static String buildTrimmedQuery(){
		// 删除最后的"&"
		String params = joinSortedParams();
		// Removing the final character is valid because the string always ends with "&". The map
		// is never empty here, since fillCommonParams puts six entries before any getter calls
		// this.
		String query = params.substring(0, params.length() - 1);
		return "?" + query;
	}

	public static String getAccessToken(){
		return accessToken;
	}
		
	public static String getCommonQuery() {
		return commonQuery;
	}

	/**
	 * The trailing "&" lets "sign=" follow directly. The digest covers the same parameter text
	 * followed by "authKey=" and the key. For "a=1&b=2&" the result is "?a=1&b=2&sign=" plus
	 * md5Hex("a=1&b=2&authKey=" + key). Any parameter added after this call is therefore outside
	 * the signature.
	 */
	public static String getSignedQuery() {
		String params = joinSortedParams();
		return "?" + params + signKey + MD5Utils.md5Hex(params + authKeyPrefix + "YOUR_AUTH_KEY");
	}
	
	/**
	 * The page number and the cached token are both signed; the token comes from the last
	 * initialize() or reloadAccessToken().
	 */
	public static String getCaseSearchUrl(int page) {
		fillCommonParams();
		commonParams.put(pageKey, page + "");
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + caseSearchPath + getSignedQuery();
	}
	
	/**
	 * A null filter field means "no constraint": the key is left out entirely rather than sent
	 * empty. A non-null page of 2 and roomId of 3 add "page=2" and "room=3" to the signed string.
	 */
	public static String getFilteredCaseSearchUrl(Filter filterBean){
		fillCommonParams();
		if(filterBean.getPage() != null){
			commonParams.put(pageKey, filterBean.getPage()+"");
		}
		if(filterBean.getRoomId() != null){
			commonParams.put(roomKey, filterBean.getRoomId()+"");
		}
		if(filterBean.getAreaRangeId() != null){
			commonParams.put(areaRangeKey, filterBean.getAreaRangeId()+"");
		}
		if(filterBean.getSpaceId() != null){
			commonParams.put(spaceKey, filterBean.getSpaceId()+"");
		}
		if(filterBean.getStyleId() != null){
			commonParams.put(styleKey, filterBean.getStyleId()+"");
		}
		if(filterBean.getCostId() != null){
			commonParams.put(costKey, filterBean.getCostId()+"");
		}
		if(filterBean.getCostStart() != null){
			commonParams.put(costStartKey, filterBean.getCostStart()+"");
		}
		if(filterBean.getCostEnd() != null){
			commonParams.put(costEndKey, filterBean.getCostEnd()+"");
		}
		if(filterBean.getColorId() != null){
			commonParams.put(colorKey, filterBean.getColorId()+"");
		}
		if(filterBean.getHouseId() != null){
			commonParams.put(houseIdKey, filterBean.getHouseId()+"");
		}
		if(filterBean.getSite() != null){
			commonParams.put(siteKey, filterBean.getSite()+"");
		}
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + caseSearchPath + getSignedQuery();
	}
	
	public static String getCaseCostUrl(int caseId){
		fillCommonParams();
		commonParams.put(caseIdKey, caseId+"");
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + caseCostPath + getSignedQuery();
	}
	
	/**
	 * Unlike getCaseCostUrl, no access_token is added, so this URL does not depend on the login
	 * state.
	 */
	public static String getCaseDetailUrl(int caseId){
		fillCommonParams();
		commonParams.put(caseIdKey, caseId+"");
		return baseUrl + caseDetailPath + getSignedQuery();
	}
	
	public static String getSendCodeUrl(String phone){
		fillCommonParams();
		commonParams.put(phoneKey, phone);
		return baseUrl + sendCodePath + getSignedQuery();
	}
	
	public static String getLoginUrl(String phone, String code){
		fillCommonParams();
		commonParams.put(phoneKey, phone);
		commonParams.put(codeKey, code);
		return baseUrl + loginPath + getSignedQuery();
	}
	
	/**
	 * ppinf and pprdig go into the signed parameters along with the phone; the resulting URL asks
	 * for the token that reloadAccessToken() later picks up from the session.
	 */
	public static String getAccessTokenUrl(String phone, String ppinf, String pprdig){
		fillCommonParams();
		commonParams.put(phoneKey, phone);
		commonParams.put(ppinfKey, ppinf);
		commonParams.put(pprdigKey, pprdig);
		return baseUrl + accessTokenPath + getSignedQuery();
	}
	
	public static String getMyselfUrl(){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + myselfPath + getSignedQuery();
	}

	public static String getOrderListUrl(){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + orderListPath + getSignedQuery();
	}
	
	public static String getStoreListUrl(int page){
		fillCommonParams();
		commonParams.put(pageKey, page+"");
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + storeListPath + getSignedQuery();
	}
	
	public static String getHotCommunityUrl(int site) {
		fillCommonParams();
		commonParams.put(siteKey, site + "");
		return baseUrl + hotCommunityPath + getSignedQuery();
	}
	
	public static String getCityListUrl() {
		fillCommonParams();
		return baseUrl + cityListPath + getSignedQuery();
	}
	
	public static String getHotCityListUrl() {
		fillCommonParams();
		return baseUrl + hotCityListPath + getSignedQuery();
	}
	
	/**
	 * The orderId argument is sent under the key order_no. This URL is built with
	 * buildTrimmedQuery, so it carries no sign parameter.
	 */
	public static String getOrderDetailUrl(long orderId){
		fillCommonParams();
		
		commonParams.put(orderNoKey, orderId+"");
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + orderDetailPath + buildTrimmedQuery();
	}
	
	public static String getAddSuggestUrl(){
		fillCommonParams();
		return baseUrl + addSuggestPath + getSignedQuery();
	}
	
	/**
	 * Produces a fragment only, e.g. "&content=hi"; it is meant to be appended after a query built
	 * by another getter.
	 */
	public static String buildContentParam(String content){		
		return contentParamPrefix + content;
	}

	public static String getStoreListPagedUrl(int page){
		fillCommonParams();
		commonParams.put(pageKey, page+"");
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + storeListAltPath + getSignedQuery();
	}
	
	/**
	 * Both branches send identical parameters and differ only in path, and the conditional
	 * evaluates getSignedQuery just once, in the chosen branch.
	 */
	public static String getFavCaseUrl(int caseId, boolean isFav){
		fillCommonParams();
		commonParams.put(caseIdKey, caseId + "");
		commonParams.put(accessTokenKey, accessToken);
		return (isFav ? (baseUrl + favCasePath + getSignedQuery())
				: (baseUrl + cancelFavCasePath + getSignedQuery()));
	}
	
	public static String getForemanOfferListUrl(long orderNo, int fId){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		// An fId of 0 means "no foreman": f_id is left out, not sent as "f_id=0".
		if(fId != 0){
			commonParams.put(fIdKey, fId+"");
		}
		return baseUrl + foremanOfferListPath + buildTrimmedQuery();
	}
	
	public static String getAssessModifyPriceUrl(long orderNo, int itemId, int offerId, int status, double cost){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		commonParams.put(itemIdKey, itemId+"");
		commonParams.put(offerIdKey, offerId+"");
		commonParams.put(statusKey, status+"");
		// The cost is rendered by Java's double-to-string conversion, so 1500 becomes "1500.0" and
		// 10000000 becomes "1.0E7".
		commonParams.put(costKey, cost+"");
		return baseUrl + assessModifyPricePath + buildTrimmedQuery();
	}
	
	public static String getProcessReportDetailUrl(long orderNo, int stepId){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		commonParams.put(stepIdKey, stepId+"");
		return baseUrl + processReportDetailPath + buildTrimmedQuery();
	}
	
	public static String getSignUpUrl(){
		fillCommonParams();
		return baseUrl + signUpPath + buildTrimmedQuery();
	}
	
	/**
	 * For name "A", phone "1" and source 2 this yields "&name=A&phone=1&source=2".
	 */
	public static String buildContactParams(String name, String phone, int source){
		return nameParamPrefix+name+phoneParamPrefix+phone+sourceParamPrefix+source;
	}
	
	public static String getCommentInfoUrl(long orderNo, long fId){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		commonParams.put(fIdKey, fId+"");
		return baseUrl + commentInfoPath + buildTrimmedQuery();
	}

	public static String getHelpInfoUrl(){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + helpInfoPath + buildTrimmedQuery();
	}

	public static String getAddCommentUrl(long orderNo, long orderId, long fId){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		commonParams.put(orderIdKey, orderId+"");
		commonParams.put(fIdKey, fId+"");
		return baseUrl + addCommentPath + buildTrimmedQuery();
	}
	
	/**
	 * The argument order differs from the output order: (5, 4, 3, "ok") yields
	 * "w_mark=4&a_mark=5&p_mark=3&content=ok", with no leading "&".
	 */
	public static String buildMarkParams(int aMark, int wMark, int pMark, String content){
		return wMarkParamPrefix+wMark+aMarkParamPrefix+aMark+pMarkParamPrefix+pMark+contentParamPrefix+content;
	}
	
	public static String getCancelOrderUrl(long orderNo, long orderId){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		commonParams.put(orderIdKey, orderId+"");
		return baseUrl + cancelOrderPath + buildTrimmedQuery();
	}
 
	/**
	 * Same path as getCancelOrderUrl but without order keys; the order is expected to come
	 * separately, for example from buildOrderParams.
	 */
	public static String getCancelOrderUrlWithToken(){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + cancelOrderPath + buildTrimmedQuery();
	}
	
	/**
	 * (7, 8) yields "&order_id=7&order_no=8"; the argument order matches the output order.
	 */
	public static String buildOrderParams(long orderId, long orderNo){
		return orderIdParamPrefix+orderId+orderNoParamPrefix+orderNo;
	}

	public static String getUnreadMsgUrl(long orderNo){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		// An orderNo of 0 leaves order_no out, so the request is not tied to a single order.
		if(orderNo != 0){
			commonParams.put(orderNoKey, orderNo+"");
		}
		return baseUrl + unreadMsgPath + buildTrimmedQuery();
	}

	public static String getUpdateMsgUrl(long orderNo, String step){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		commonParams.put(stepKey, step);
		return baseUrl + updateMsgPath + buildTrimmedQuery();
	}
	
	public static String getRefuseCommentUrl(long orderNo){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		return baseUrl + refuseCommentPath + buildTrimmedQuery();
	}

	/**
	 * Carries only the base parameters and the token; the order number has to be supplied
	 * elsewhere, unlike getRefuseCommentUrl.
	 */
	public static String getRefuseCommentUrlWithToken(){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		return baseUrl + refuseCommentPath + buildTrimmedQuery();
	}
	
	public static String getConfirmForemanUrl(long orderNo, int fId){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		commonParams.put(orderNoKey, orderNo+"");
		commonParams.put(fIdKey, fId+"");
		return baseUrl + confirmForemanPath + buildTrimmedQuery();
	}
	
	public static String getFocusCasesUrl(Integer site, Integer limit){
		fillCommonParams();
		commonParams.put(accessTokenKey, accessToken);
		if(site!=null){
			commonParams.put(siteKey, site+"");
		}
		if(limit!=null){
			commonParams.put(limitKey, limit+"");
		}
		return baseUrl + caseFocusPath + getSignedQuery();
	}
	
	public static String getForemanRecommendListUrl(int page){
		fillCommonParams();
		commonParams.put(pageKey, page+"");
		return baseUrl + foremanRecommendListPath + getSignedQuery();
	}
	
	/**
	 * page and fuid are both signed; no access token is added, so this URL does not depend on the
	 * login state.
	 */
	public static String getCommentListUrl(int fuid, int page){
		fillCommonParams();
		commonParams.put(pageKey, page+"");
		commonParams.put(fuidKey, fuid+"");
		return baseUrl + foremanCommentListPath + getSignedQuery();
	}
	
	/**
	 * Builds an unsigned, token-free query containing only f_id and the base parameters.
	 */
	public static String getForemanDetailUrl(int fId){
		fillCommonParams();
		commonParams.put(fIdKey, fId+"");
		return baseUrl + foremanDetailPath + buildTrimmedQuery();
	}
	
	public static String getVersionCheckUrl(){
		fillCommonParams();
		commonParams.put(appTypeKey, "android");
		return baseUrl + versionCheckPath + buildTrimmedQuery();
	}
	
	public static String getPushRegisterUrl(){
		return pushRegisterUrl;
	}
	/**
	 * Independent of commonParams and the base URL: it reads the device IMEI directly and fixes
	 * osType=2 and login=1 on every call.
	 */
	public static String buildPushParams(String uid){
		return appIdKey + "=" + "31001" + "&deviceToken=" + AppApplication.getInstance().getImei() + "&uid=" + uid + "&osType=2&login=1";
	}
}
