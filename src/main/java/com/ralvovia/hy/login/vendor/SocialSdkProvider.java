/*
 * Hands out shared handles for the WeChat, QQ and Weibo SDKs. Each handle is stored in a static
 * field on the first request and reused after that, so the Context passed on that first call is
 * the one each SDK keeps.
 */
package com.ralvovia.hy.login.vendor;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 第三方 SDK 提供者
 */
public class SocialSdkProvider {

	private static IWXAPI wxApi = null;
	private static Tencent tencent = null;
	private static SsoHandler weiboSsoHandler = null;
	/**
	 * Passed as the last AuthInfo argument when the Weibo SDK is installed.
	 */
	public static final String redirectUrl = null;
	/** One WeChat app id for registering the app and for the OAuth calls. */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	public static IWXAPI getWxApi(Context context) {
		if(null == wxApi) {
			// The app is registered with WeChat only once, right after the API is created.
			wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
			wxApi.registerApp(WX_APP_ID);
		}
		return wxApi;
	}

	public static Tencent getTencent(Context context) {
		if(null == tencent) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		return tencent;
	}

	public static SsoHandler getWeiboSsoHandler(Context context) {
		if(null == weiboSsoHandler) {
			WbSdk.install(context, new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", redirectUrl));
			// The first caller must pass an Activity, because the context is cast for the SSO
			// handler.
			weiboSsoHandler = new SsoHandler((Activity) context);
		}
		return  weiboSsoHandler;
	}

}
