/*
 * Runs third-party sign-in and sharing through the WeChat, QQ and Weibo SDKs on behalf of a
 * VendorLoginView. Each login path gets a vendor token (reused, refreshed or newly authorized),
 * fetches the user's profile, wraps openid, nickname and avatar in a Token tagged 1, 2 or 3, and
 * hands it to completeLogin, which passes it to LoginManager and reports the outcome to the view.
 * Results come back on three routes: WeChat responses arrive as WXRespEvent on the event bus (so
 * start must be called first), QQ and Weibo SSO results come through onActivityResult, and Weibo
 * share results come through handleIntent. The SDK handlers are created lazily on first use and
 * kept in fields for the later callbacks.
 */
package com.ralvovia.hy.login.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.Token;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserRepository;
import com.ralvovia.hy.login.vendor.weibo.WeiboUserApi;
import com.ralvovia.hy.login.vendor.weibo.dto.WeiboUserInfoBean;
import com.ralvovia.hy.login.vendor.wxapi.WXAccessTokenKeeper;
import com.ralvovia.hy.login.vendor.wxapi.WXApi;
import com.ralvovia.hy.login.vendor.wxapi.WXRespEvent;
import com.ralvovia.hy.login.vendor.wxapi.dto.WXAccessTokenBean;
import com.ralvovia.hy.login.vendor.wxapi.dto.WXUserInfoBean;
import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.util.AppExecutors;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.BitmapUtil;
import com.ralvovia.hy.util.EventBusUtil;
import com.ralvovia.hy.util.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VendorLoginPresenter implements VendorLoginContract.VendorLoginPresenter {

    private static final String TAG = "VendorLoginPresenter";
    /**
     * Receives every login and share outcome; set once in the constructor and never null after it.
     */
    private VendorLoginContract.VendorLoginView view;

    /**
     * Retrofit interface for the WeChat REST API, used both to check a stored token and to fetch
     * the user profile.
     */
    private WXApi wxService = null;

    /**
     * Assigned only inside loginWithQq, together with qqLoginListener; shareToQQ and
     * LogoutDelegate read it later.
     */
    private Tencent tencent = null;
    private QQLoginListener qqLoginListener = null;

    /**
     * Created on the first Weibo login; onActivityResult forwards unrecognized request codes to it
     * only once it is set.
     */
    private SsoHandler ssoHandler = null;
    private WeiboUserApi weiboService = null;

    /**
     * Built by the first Weibo share; until then handleIntent has no share result to deliver.
     */
    private WbShareHandler weiboShareHandler = null;

    /**
     * Context of the most recent login call; completeLogin reads it later to decide on and send
     * analytics events.
     */
    private Context loginContext;

    /**
     * Installs the repository on the LoginManager singleton, builds both REST clients, then binds
     * itself to the view. A null view fails the check only after the repository and clients are
     * already set up.
     */
    public VendorLoginPresenter(
        UserRepository repository,
        VendorLoginContract.VendorLoginView view) {
        LoginManager.getInstance().setRepository(repository);
        // The base URL can be overridden through a JVM system property; without it the default
        // endpoint is used.
        wxService = RetrofitClient.getInstance().createWithUrl(System.getProperty("hy.wechat.url", "https://api.weixin.qq.com/sns/"), WXApi.class);
        weiboService = RetrofitClient.getInstance().createWithUrl(System.getProperty("hy.weibo.url", "https://api.weibo.com/2/"), WeiboUserApi.class);
        this.view = Preconditions.checkNotNull(view, "vendor media view cannot be null!");
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Registration is what lets onWeChatResp receive WeChat auth and share results, so it must
        // precede a WeChat login or share; stop undoes it.
        EventBusUtil.register(this);
    }

    @Override
    public void stop() {
        EventBusUtil.unregister(this);
    }

    @Override
    public void loginWithWechat(final Context context) {
        // If WeChat is not installed, only a toast is shown and the view gets no progress or error
        // callback.
        boolean hasIntalled = SocialSdkProvider.getWxApi(context).isWXAppInstalled();
        if (!hasIntalled) {
            ToastUtil.showToast(context,R.string.install_wx_first,Toast.LENGTH_SHORT);
            return;
        }
        Preconditions.checkNotNull(context);
        RLog.d(TAG, "login WeChat");
        loginContext = context;
        view.onLoginProgressing();
        String appId = SocialSdkProvider.WX_APP_ID;

        // A token that passes checkToken is used at once to load the profile. Any error starts a
        // fresh authorization, whose answer arrives later as a WXRespEvent of type 1.
        WXAccessTokenKeeper.checkToken(appId, context,
                wxService, new WXAccessTokenKeeper.CheckTokenCallback() {
                    @Override
                    public void onError(int error, String message) {
                        sendWeChatAuth(context);
                    }

                    @Override
                    public void onSuccess(final WXAccessTokenBean response) {
                        loadWeChatUserInfo(wxService, response.getAccessToken(), response.getOpenid());
                    }
                });
    }


    @Override
    public void shareWechatWithThumb(Context context, int thumbId, String activtyUrl, String title, String content, String jumpUrl,Bitmap share_image) {
        RLog.d(TAG, "share to WeChat session");
        sendWeChatMessage(context, SendMessageToWX.Req.WXSceneSession,thumbId,title,content,jumpUrl,share_image);
    }

    @Override
    public void shareQqWithThumb(Context context, int thumbId, String activtyUrl, String title, String content, String jumpUrl, Bitmap share_image) {
        RLog.d(TAG, "share to WeChat timeline");
        sendWeChatMessage(context, SendMessageToWX.Req.WXSceneTimeline,thumbId,title,content,jumpUrl,share_image);
    }

    @Override
    public void loginWithQq(Context context) {
        Preconditions.checkNotNull(context);
        RLog.d(TAG, "login QQ");
        loginContext = context;
        view.onLoginProgressing();
        // The listener and Tencent instance are made once, so the listener keeps the context from
        // the first QQ login even when later calls pass another one.
        if (qqLoginListener == null) {
            qqLoginListener = new QQLoginListener(context);
            tencent = SocialSdkProvider.getTencent(context);
        }
        String appId = "YOUR_QQ_APP_ID";
        // Stored session valid: restore it and load user info without any UI. Otherwise run
        // interactive login (a live in-memory session is logged out first), whose result returns
        // through onActivityResult (11101) to QQLoginListener.
        if (!tencent.checkSessionValid(appId)) {
            RLog.d(TAG, "qq session is not valid");
            if (!tencent.isSessionValid()) {
                RLog.d(TAG, "call tencent login");
                // The cast requires the context to be an Activity; the login result is delivered
                // back through onActivityResult.
                tencent.login((Activity)context, "all", qqLoginListener);
            } else {
                RLog.d(TAG, "call tencent logout then login");
                tencent.logout(context);
                tencent.login((Activity)context, "all", qqLoginListener);
            }
        } else {
            RLog.d(TAG, "qq session is valid");
            // Restoring the cached session is what makes tencent.getQQToken in loadQQUserInfo hold
            // the stored credentials.
            tencent.initSessionCache(tencent.loadSession(appId));
            loadQQUserInfo(context);
        }
    }


    @Override
    public void shareWeiboWebpage(Context context, String activtyUrl, String title, String content, String jumpUrl, String share_image) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(jumpUrl);
        RLog.d(TAG, "shard web page to qq");
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (title != null) {
            params.putString("title", title);
        }
        if (content != null) {
            params.putString("summary", content);
        }
        params.putString("targetUrl", jumpUrl);
        if (share_image != null) {
            params.putString("imageUrl", share_image);
        }
        shareToQQ(context, params);
    }

    @Override
    public void shareWeiboText(Context context, String activityUrl, String title, String content, String jumpUrl, String share_image) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(jumpUrl);
        RLog.d(TAG, "shard web page to qzone");
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (title != null) {
            params.putString("title", title);
        }
        if (content != null) {
            params.putString("summary", content);
        }
        params.putString("targetUrl", jumpUrl);
        if (share_image != null) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(share_image);
            params.putStringArrayList("imageUrl", imageUrls);
        }
        shareToQQ(context, params);
    }

    @Override
    public void shareText(Context context, String content) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(content);
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", content);
        params.putString("appName", "HYCJ");
        params.putInt("cflag", 2);
        shareToQQ(context, params);
        RLog.d(TAG, "shard png to qq");
    }


    @Override
    public void loginWithWeibo(Context context) {
        Preconditions.checkNotNull(context);
        // Weibo not installed means a toast and an early return, before the view is told a login
        // is in progress.
        boolean hasInstall = SocialSdkProvider.getWeiboSsoHandler(context).isWbAppInstalled();
        if (!hasInstall) {
            ToastUtil.showToast(context, R.string.install_wb_first, Toast.LENGTH_SHORT);
            return;
        }

        loginContext = context;
        RLog.d(TAG, "login weibo");
        if (ssoHandler == null) {
            ssoHandler = SocialSdkProvider.getWeiboSsoHandler(context);
        }
        view.onLoginProgressing();
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
        // A stored, still-valid token is refreshed first and the profile is loaded on success; if
        // the refresh fails, interactive authorization runs instead. With no valid token,
        // authorization starts directly.
        if (accessToken != null && accessToken.isSessionValid()) {
            AccessTokenKeeper.refreshToken("YOUR_WEIBO_APP_KEY", context, new RequestListener() {
                @Override
                public void onComplete(String response) {
                    loadWeiboUserInfo(context);
                }

                @Override
                public void onWeiboException(WeiboException error) {
                    ssoHandler.authorize(new WeiboAuthListener(context));
                }
            });
        }

        else {
            ssoHandler.authorize(new WeiboAuthListener(context));
        };
    }

    @Override
    public void shareWechatWebpage(Context context, int thumbId, String activityUrl, String title, String content, String text,String actionUrl) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(thumbId);
        Preconditions.checkNotNull(actionUrl);
        // The share handler is registered once and reused by shareImage, so the first Activity
        // passed here owns it.
        if (weiboShareHandler == null) {
            weiboShareHandler = new WbShareHandler((Activity)context);
            weiboShareHandler.registerApp();
            weiboShareHandler.setProgressColor(0xff33b5e5);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), thumbId);
        TextObject textObject = new TextObject();
        textObject.text = text;
        textObject.title = title;
        textObject.actionUrl = actionUrl;
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a fresh GUID as the webpage identity.
        mediaObject.identify = Utility.generateGUID();
        if (title != null) {
            mediaObject.title = title;
        }
        if (content != null) {
            mediaObject.description = content;
        }
        mediaObject.setThumbImage(bitmap);
        // actionUrl goes into both the text object and the webpage card, and text is also the
        // card's default text.
        mediaObject.actionUrl =  actionUrl;
        mediaObject.defaultText = text;

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        weiboMessage.mediaObject = mediaObject;
        weiboShareHandler.shareMessage(weiboMessage, false);
    }

    @Override
    public void shareImage(Context context, Bitmap bitmap) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(bitmap);
        if (weiboShareHandler == null) {
            weiboShareHandler = new WbShareHandler((Activity)context);
            weiboShareHandler.registerApp();
            weiboShareHandler.setProgressColor(0xff33b5e5);
        }
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = imageObject;
        weiboShareHandler.shareMessage(weiboMessage, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RLog.d(TAG, "onActivityResultCallback, requestCode = " + requestCode);
        // 11101: QQ login request, 10103: QQ share request
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }

        else if (requestCode == 10103){
            // Both QQ share paths, shareToQQ and any forwarded result, report to the same
            // qqShareListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
        else {
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (weiboShareHandler != null) {
            weiboShareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    view.onSharedCompleted();
                }

                @Override
                public void onWbShareCancel() {
                    view.onSharedUserCancel();
                }

                @Override
                public void onWbShareFail() {
                    view.onSharedError(900);
                }
            });
        }
    }

    /**
     * Asks the WeChat app for an authorization code with the user-info scope; a new random state
     * is sent with each request.
     */
    private void sendWeChatAuth(Context context) {
        RLog.d(TAG, "sendWeChatAuth");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UUID.randomUUID().toString();
        SocialSdkProvider.getWxApi(context).sendReq(req);
    }

    @Subscribe
    public void onWeChatResp(WXRespEvent event) {
        RLog.d(TAG, "on wechat response");
        // type 2: share result, type 1: auth result
        if (2 == event.type) {
            switch (event.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    view.onSharedCompleted();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    view.onSharedUserCancel();
                    break;
                default:
                    view.onSharedError(event.errCode);
            }
        } else if (1 == event.type) {
            switch (event.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    loadWeChatUserInfoByCode(wxService, MyApplication.getContext(), event.code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    view.onLoginUserCancel();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    view.onLoginAuthDenied();
                    break;
                default:
                    view.onLoginError(event.errCode);
            }
        }
    }

    /**
     * Exchanges the auth code for an access token through WXAccessTokenKeeper and, on success,
     * chains into loadWeChatUserInfo; a failure reports the keeper's error code to the view.
     */
    private void loadWeChatUserInfoByCode(
            final WXApi wxApi, Context context, String code) {
        RLog.d(TAG, "load wechat user info after get auth code");
        WXAccessTokenKeeper.loadToken(SocialSdkProvider.WX_APP_ID, "YOUR_WX_APP_SECRET", code, context,
                wxApi, new WXAccessTokenKeeper.LoadTokenCallback() {
                    @Override
                    public void onError(int error, String message) {
                        RLog.e(TAG, "load wx accessToken failed!", new Exception(message));
                        view.onLoginError(error);
                    }

                    @Override
                    public void onSuccess(final WXAccessTokenBean response) {
                        loadWeChatUserInfo(wxApi, response.getAccessToken(), response.getOpenid());
                    }
                });
    }

    /**
     * The profile request runs on the IO scheduler and is observed on the Android main thread, so
     * every view callback here happens on the UI thread. A response can arrive without a transport
     * error and still be invalid, and then the body's own errcode is reported.
     */
    private void loadWeChatUserInfo(final WXApi wxApi, String token, String openId) {
        Preconditions.checkNotNull(wxApi);
        Preconditions.checkNotNull(token);
        Preconditions.checkNotNull(openId);
        RLog.d(TAG, "load wechat user info after get token");
        wxApi.fetchUserInfo(token, openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WXUserInfoBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Converts any transport or HTTP failure into the numeric code that is
                        // passed to the view.
                        RetrofitClient.ApiException exception =
                                RetrofitClient.getInstance().toApiException(throwable);
                        view.onLoginError(exception.code);
                        RLog.e(TAG, "get wx userinfo error!", new Exception(exception.message));
                    }

                    @Override
                    public void onNext(WXUserInfoBean wxUserInfoBean) {
                        Log.e(TAG, "onNext: "+wxUserInfoBean.getNickname() );
                        if (wxUserInfoBean.isValid()) {
                            Token token = new Token(
                                    wxUserInfoBean.getOpenid(),
                                    wxUserInfoBean.getNickname(),
                                    wxUserInfoBean.getHeadimgurl());
                            // Code 1 marks a WeChat login, which completeLogin turns into the
                            // "WeChat" analytics type.
                            token.setCode(1);
                            completeLogin(token);
                        } else {
                            RLog.e(TAG, "get wx userinfo error, message = " + wxUserInfoBean.getErrmsg());
                            view.onLoginError(wxUserInfoBean.getErrcode());
                        }
                    }
                });
    }

    /**
     * The parameters named text, title and activtyUrl receive the callers' title, content and
     * jumpUrl. They are forwarded in that order, so they arrive as title, content and jumpUrl in
     * buildWebpageMessage.
     */
    private void sendWeChatMessage(Context context, int scene,int thumbId,String text, String title, String activtyUrl,
                                   Bitmap bmp) {
        Preconditions.checkNotNull(context);
        boolean hasIntalled = SocialSdkProvider.getWxApi(context).isWXAppInstalled();
        if (!hasIntalled) {
            ToastUtil.showToast(context, R.string.install_wx_first, Toast.LENGTH_SHORT);
            return;
        }
        WXMediaMessage msg;
        // With no bitmap, a webpage card with a drawable thumbnail is sent; with a bitmap, an
        // image message is sent and the text fields are not used.
        if (bmp == null ){
            msg = buildWebpageMessage(context,thumbId,text,title, activtyUrl);
        }else {
            msg = buildImageMessage(context,bmp);

        }
        if (msg == null) {
            // A null message means the builder found WeChat missing or too old for timeline
            // sharing, and 904 is reported as a share error.
            view.onSharedError(904);
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            if (bmp == null) {
                // The transaction prefix follows the message kind, for example "webpage" followed
                // by the current milliseconds.
                req.transaction = generateTransaction("webpage");
            }else {
                req.transaction = generateTransaction("img");

            }
            req.message = msg;
            req.scene = scene;
            SocialSdkProvider.getWxApi(context).sendReq(req);
        }
    }

    /**
     * Returns null unless WeChat is installed and its supported API level is at least
     * TIMELINE_SUPPORTED_SDK_INT. Otherwise it wraps jumpUrl in a webpage object and adds a PNG
     * thumbnail scaled to 150 by 150 pixels whatever the drawable's aspect ratio, so a 300 by 150
     * image comes out squashed.
     */
    private WXMediaMessage buildWebpageMessage(Context context,int thumbId, String title, String content, String jumpUrl) {
        Preconditions.checkNotNull(title);
        Preconditions.checkNotNull(jumpUrl);
        IWXAPI api = SocialSdkProvider.getWxApi(context);
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = jumpUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (title != null)
                msg.title = title;
            if (content != null)
                msg.description = content;
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbId);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(
                    thumb,
                    150,
                    150,
                    true);
            // The decoded drawable is recycled once the scaled copy exists, and only the scaled
            // copy goes on to PNG encoding.
            thumb.recycle();
            msg.thumbData = BitmapUtil.toPngBytes(thumbBmp, true);
            return msg;
        }
        return null;
    }

    /**
     * Has the same installed-and-version gate as buildWebpageMessage. The caller's bitmap becomes
     * the image payload, and a separate 150 by 150 copy becomes the thumbnail; the caller's bitmap
     * is not recycled here.
     */
    private WXMediaMessage buildImageMessage(Context context, Bitmap bmp) {
        IWXAPI api = SocialSdkProvider.getWxApi(context);
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
            WXImageObject av = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage(av);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(
                    bmp,
                    150,
                    150,
                    true);
            msg.thumbData = BitmapUtil.toPngBytes(thumbBmp, true);
            return msg;
        }
        return null;
    }

    /**
     * Builds a transaction id as the type plus current epoch milliseconds, for example "img"
     * followed by the millisecond count; a null type gives the digits alone. Two calls in the same
     * millisecond with the same type return the same string.
     */
    private String generateTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    /**
     * Shared by shareToQQ and by QQ share results forwarded from onActivityResult; each outcome
     * goes straight to the view's share callbacks.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            view.onSharedCompleted();
        }

        @Override
        public void onError(UiError e) {
            RLog.e("qqShareListener", "onError = " + e.errorDetail);
            view.onSharedError(e.errorCode);
        }

        @Override
        public void onCancel() {
            view.onSharedUserCancel();
        }
    };

    /**
     * Queries the QQ profile with the token currently held by tencent, so a session must have been
     * restored or set first. A parsed profile becomes a Token with code 2; anything else ends in a
     * view error.
     */
    private void loadQQUserInfo(Context context) {
        RLog.d(TAG, "load qq user info");
        UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Token token = null;
                RLog.d(TAG, "onComplete");
                RLog.d(TAG, "response = " + response);
                // A null or empty response leaves token null and is reported as 902.
                if (response != null) {
                    JSONObject data = (JSONObject) response;
                    if (data != null && data.length() > 0) {
                        try {
                            String nickName = null;
                            if( data.has("nickname") ){
                                nickName = data.getString("nickname");
                            }
                            String avatar = null;
                            // The avatar is read from figureurl_qq_2 only when figureurl is
                            // present. If that second key is missing, the JSONException is caught,
                            // token stays null and 902 is reported.
                            if( data.has("figureurl") ){
                                avatar = data.getString("figureurl_qq_2");
                            }
                            token = new Token(
                                    tencent.getOpenId(),
                                    nickName,
                                    avatar);
                            token.setCode(2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (token == null) {
                    view.onLoginError(902);
                } else {
                    completeLogin(token);
                }
            }

            @Override
            public void onError(UiError uiError){
                RLog.e(TAG, "get qq user info error = " + uiError.errorDetail);
                view.onLoginError(uiError.errorCode);
            }

            @Override
            public void onCancel(){
                RLog.w(TAG, "onCancel");
                view.onLoginUserCancel();
            }
        });
    }

    /**
     * Hands the Tencent share call to AppExecutors' main executor instead of calling it inline;
     * the context must be an Activity for the cast inside.
     */
    private void shareToQQ(final Context context, final Bundle bundle) {
        new AppExecutors().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ((Activity)context, bundle, qqShareListener);
            }
        });
    }

    /**
     * Reads the token from AccessTokenKeeper again, so callers must have stored or refreshed it
     * first. A missing or expired token reports 904 without any network call.
     */
    private void loadWeiboUserInfo(final Context context) {
        Preconditions.checkNotNull(context);
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(context);
        if (token != null && token.isSessionValid()) {
            Log.e(TAG, "loadWeiboUserInfo: "+token.getUid() );
            // The request runs on the IO scheduler and is observed on the main thread, like the
            // WeChat profile fetch.
            weiboService.fetchUserInfo(token.getToken(), token.getUid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WeiboUserInfoBean>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            RetrofitClient.ApiException exception =
                                    RetrofitClient.getInstance().toApiException(throwable);
                            view.onLoginError(exception.code);
                            RLog.e(TAG, "get weibo userinfo error!"+throwable.getMessage());
                        }

                        @Override
                        public void onNext(WeiboUserInfoBean userInfoBean) {
                            RLog.e(TAG, "WeiboUserInfoBean: "+userInfoBean.toString() );
                            if (userInfoBean.isValid()) {
                                Token tokenBean = new Token(
                                        userInfoBean.getIdstr(),
                                        userInfoBean.getName(),
                                        userInfoBean.getProfile_image_url());
                                // Code 3 marks a Weibo login for the analytics branch in
                                // completeLogin.
                                tokenBean.setCode(3);
                                completeLogin(tokenBean);
                            } else {
                                RLog.e(TAG,
                                        "get weibo userinfo next error, message = " +
                                                userInfoBean.getError());
                                // Weibo returns its error code as a string, and it is parsed to an
                                // int before being handed to the view.
                                view.onLoginError(Integer.parseInt(userInfoBean.getError_code()));
                            }
                        }
                    });
        } else {
            view.onLoginError(904);
        }
    }

    /**
     * Hands the vendor token to LoginManager along with a LogoutDelegate for later cleanup. On
     * success the view is told first, and analytics run only if a login context was recorded and
     * analytics are enabled for it.
     */
    private void completeLogin(Token token) {
        LoginManager.getInstance().login(
                token,
                new LoginManager.ResultCallback() {
                    @Override
                    public void onSuccess(UserBean userBean) {
                        view.onLoginCompleted(userBean);
                        if (loginContext != null && AppUtils.isAnalyticsEnabled(loginContext)) {
                            HashMap<String, String> loginParams = new HashMap<>();
                            loginParams.put("uid", "" + userBean.getUserId());
                            // The user is signed in once under the bare user id and once more
                            // under a provider label chosen by the token code: 1 is WeChat, 2 is
                            // QQ and 3 is Weibo. For example, a QQ token gives type "QQ" and
                            // provider "QQ".
                            MobclickAgent.onProfileSignIn("" + userBean.getUserId());
                            if (token.getCode() == 1) {
                                loginParams.put("type", "WeChat");
                                MobclickAgent.onProfileSignIn("WX", "" + userBean.getUserId());
                            } else if (token.getCode() == 2) {
                                loginParams.put("type", "QQ");
                                MobclickAgent.onProfileSignIn("QQ", "" + userBean.getUserId());
                            } else if (token.getCode() == 3) {
                                loginParams.put("type", "WeiBo");
                                MobclickAgent.onProfileSignIn("WEIBO", "" + userBean.getUserId());
                            }
                            // The login event carries the uid and, for codes 1 to 3, the provider
                            // type; any other code sends only the uid.
                            MobclickAgent.onEvent(loginContext, "user_login", loginParams);
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        RLog.e(TAG,
                                "call login delegate to login vendor failed, error = " +
                                error +
                                ", errorMessage = "+
                                message);
                        view.onLoginError(error);
                    }
                }, new LogoutDelegate());

    }

    /**
     * Called by LoginManager on logout: it ends a live QQ session if one exists and always clears
     * the stored Weibo token.
     */
    private class LogoutDelegate implements LoginManager.ContextCallback {

        @Override
        public void onLogoutComplete(Context context) {
            RLog.d(TAG, "logout");
            if (tencent != null) {
                if (tencent.isSessionValid()) {
                    tencent.logout(context);
                }
            }
            AccessTokenKeeper.clear(context);
        }
    }

    /**
     * Receives the result of interactive QQ login. It reads access_token, expires_in and openid,
     * installs them on tencent and then loads the profile; a missing key throws and is reported as
     * 902.
     */
    private class QQLoginListener implements IUiListener {

        private Context context;

        QQLoginListener(Context context) {
            this.context = context;
        }

        @Override
        public void onComplete(Object response) {
            RLog.d("QQLoginListener", "onComplete");
            if (response == null) {
                view.onLoginError(902);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() != 0) {
                try {
                    String accessToken = jsonResponse.getString("access_token");
                    String expiresin = jsonResponse.getString("expires_in");
                    String openID = jsonResponse.getString("openid");
                    // If any of the three values is empty, no profile load is started and no view
                    // callback is made.
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresin)
                            && !TextUtils.isEmpty(openID)) {
                        tencent.setAccessToken(accessToken, expiresin);
                        tencent.setOpenId(openID);
                        loadQQUserInfo(context);
                    }
                } catch (Exception e) {
                    view.onLoginError(902);
                }
            } else {
                view.onLoginError(902);
            }
        }

        @Override
        public void onError(UiError uiError) {
            RLog.e("QQLoginListener", "onError = " + uiError.errorDetail);
            view.onLoginError(uiError.errorCode);
        }

        @Override
        public void onCancel(){
            RLog.w("QQLoginListener", "onCancel");
            view.onLoginUserCancel();
        }
    }

    /**
     * Receives the result of Weibo SSO authorization. A valid token is saved before the profile
     * load because loadWeiboUserInfo reads it back from storage.
     */
    private class WeiboAuthListener implements WbAuthListener {

        private Context context;

        WeiboAuthListener(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(context, oauth2AccessToken);
                loadWeiboUserInfo(context);
            }
            else {
                // A null or already-invalid token from a successful callback is reported as 900.
                view.onLoginError(900);
            }
        }

        @Override
        public void cancel() {
            view.onLoginUserCancel();
        }

        @Override
        public void onFailure(WbConnectErrorMessage e) {
            RLog.e("WeiboAuthListener", "auth failed, message = " + e.getErrorMessage());
            // The SDK gives the error code as a string, and it is parsed to an int for the view.
            view.onLoginError(Integer.parseInt(e.getErrorCode()));
        }
    }
}
