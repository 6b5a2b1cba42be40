/*
 * Defines the view and presenter pair for third-party login and sharing. The presenter offers
 * WeChat, QQ and Weibo login, text and image sharing, and webpage or thumbnail shares. The view's
 * callbacks cover login progress, four login outcomes and three share outcomes. handleIntent and
 * onActivityResult let the host screen pass incoming results to the presenter.
 */
package com.ralvovia.hy.login.vendor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.login.data.UserBean;

/**
 * 第三方登录契约
 */
public interface VendorLoginContract {

	interface VendorLoginView extends BaseView<VendorLoginPresenter> {
		void onLoginProgressing();
		void onLoginCompleted(UserBean userBean);
		void onLoginUserCancel();
		void onLoginAuthDenied();
		/**
		 * The int code is the only error detail the view receives, for both login and share
		 * errors.
		 */
		void onLoginError(int code);
		void onSharedCompleted();
		void onSharedUserCancel();
		void onSharedError(int code);
	}

	interface VendorLoginPresenter extends BasePresenter {

		void loginWithWechat(Context context);

		void loginWithQq(Context context);

		void loginWithWeibo(Context context);

		void handleIntent(Intent data);

		void onActivityResult(int requestCode, int resultCode, Intent data);

		void shareText(Context context, String text);

		void shareImage(Context context, Bitmap bitmap);

		/**
		 * scene is an int chosen by the caller. thumbImage is always a String, while the WithThumb
		 * variants also take a Bitmap.
		 */
		void shareWechatWebpage(Context context, int scene, String title, String description, String targetUrl, String thumbImage, String text);

		void shareWechatWithThumb(Context context, int scene, String title, String description, String targetUrl, String thumbImage, Bitmap bitmap);

		void shareQqWithThumb(Context context, int scene, String title, String description, String targetUrl, String thumbImage, Bitmap bitmap);

		void shareWeiboText(Context context, String title, String description, String targetUrl, String thumbImage, String text);

		void shareWeiboWebpage(Context context, String title, String description, String targetUrl, String thumbImage, String text);

	}

}
