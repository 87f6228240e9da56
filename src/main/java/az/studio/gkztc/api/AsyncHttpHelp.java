/*
 * Sends GET and POST requests through the kjframe Core client and builds the request parameters
 * that carry a Cookie header, a User-Agent header and an access token. getHttpParams delegates to
 * getPrivateTokenWithParams. That method reads the shared static cookie string stored by
 * setmCookies and the token held by AppContext. If no valid token is held, it asks
 * AccessTokenUtils for one and then reads AppContext again. Each request method switches kjframe
 * debug logging off after it issues its call.
 */
package az.studio.gkztc.api;

import android.os.Build;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.bean.Token;
import az.studio.gkztc.util.AccessTokenUtils;
import az.studio.gkztc.util.TLog;

import org.kymjs.kjframe.Core;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

/*
 * 网络请求类
 */
public class AsyncHttpHelp {
	public static final String COOKIES = "Cookie";

	/**
	 * Shared by every caller and empty until setmCookies runs; each parameter set built later
	 * sends its current value as the Cookie header.
	 */
	public static String mCookies = "";

	public static final String GKZTC_PRIVATE_TOKEN = "access_token";

	public static final String PRIVATE_TOKEN = "private_token";

	private static final String TAG = "AsyncHttpHelp";

	/**
	 * get请求
	 * 
	 * @param url
	 * @param handler
	 */

	public static void get(String url, HttpCallBack handler) {

		Core.get(url, handler);
		KJLoger.openDebutLog(false);
	}

	/**
	 * get请求 可带参数
	 * 
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void get(String url, HttpParams params, HttpCallBack handler) {

		Core.get(url, params, false, handler);// 不设置缓存
		KJLoger.openDebutLog(false);
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void post(String url, HttpParams params, HttpCallBack handler) {

		Core.post(url, params, false, handler);// 不设置缓存
		KJLoger.openDebutLog(false);
	}

	public static String getUserAgent() {

		AppContext ac = AppContext.getInstance();
		// The result joins platform, version, OS release, device model and app id with slashes.
		// For versionName 1.2 and versionCode 5 it starts "GKZTC/Android/1.2_5/" and then adds the
		// release, model and id.
		StringBuilder ua = new StringBuilder("GKZTC/Android");// 手机系统平台
		ua.append('/' + ac.getPackageInfo().versionName + '_' + ac.getPackageInfo().versionCode);// 客 户端版本号
		ua.append("/" + android.os.Build.VERSION.RELEASE);// 系统版本号

		ua.append("/" + android.os.Build.MODEL); // 手机型号
		ua.append("/" + AppContext.getInstance().getAppId());// 客 户端唯一标识
		return ua.toString();

	}

	public static HttpParams getPrivateTokenWithParams() {
		HttpParams params = new HttpParams();

		AppContext ac = AppContext.getInstance();
		TLog.log(TAG, "cookies set:" + (getmCookies() != null && getmCookies().length() > 0));
		params.putHeaders("Cookie", getmCookies());
		params.putHeaders("User-Agent", getUserAgent());// 检测用户行为
		
		TLog.log(TAG, "getToken");
		Token token = ac.getToken();
		// The token is read back from AppContext after requestToken rather than taken from that
		// call, so the refreshed value has to be stored there.
		if (token == null || !token.isValid()) {
			AccessTokenUtils.requestToken();
			token = ac.getToken();
		}

		params.put(GKZTC_PRIVATE_TOKEN, token.getAccess_token()); // 用户认证

		return params;

	}

	/**
	 * Returns exactly what getPrivateTokenWithParams builds, so every caller gets the cookie,
	 * User-Agent and token together.
	 */
	public static HttpParams getHttpParams() {
		HttpParams params;

		params = getPrivateTokenWithParams();

		return params;
	}

	public static String getmCookies() {
		return mCookies;
	}

	public static void setmCookies(String mCookies) {
		AsyncHttpHelp.mCookies = mCookies;
	}

}
