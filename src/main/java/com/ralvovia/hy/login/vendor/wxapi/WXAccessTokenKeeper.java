/*
 * Keeps a WeChat OAuth access token in private SharedPreferences and uses the WXApi service to
 * obtain, verify and renew it. loadToken exchanges a login code for a token and stores it.
 * checkToken reads the stored token and asks the server whether it still works; on a non-zero
 * errcode it swaps the refresh token for a new token and stores that. Network requests run on the
 * RxJava io scheduler and deliver to the Android main thread, so the caller's callback runs there.
 * The private save, read and clear helpers share one preferences file and four keys.
 */
package com.ralvovia.hy.login.vendor.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.vendor.wxapi.dto.WXAccessTokenBean;
import com.ralvovia.hy.network.RetrofitClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 获取keep ATK
 */
public class WXAccessTokenKeeper {

    /**
     * Fixed file name passed to getSharedPreferences by the save, read and clear helpers; changing
     * it makes tokens already stored under the old name unreachable.
     */
    private static final String ATKSP_NAME_FORMAT = "com_ralvovia_hy_wxdto_android";

    /**
     * 检查token是否过期，过期则用refreshToken刷新
     * @param callback 回调回来才能在多线程下面搞事情
     */
    public static void checkToken(final String appId, final Context context, final WXApi api, final CheckTokenCallback callback) {
        // All four arguments are required: a null throws NullPointerException before any
        // preferences or network access happens.
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(api);
        Preconditions.checkNotNull(callback);
        // The stored token is captured once here, and the check's success path hands this same
        // object back to the caller rather than the server's reply.
        final WXAccessTokenBean token = readToken(context);
        // When the stored bean fails isValid, the flow ends synchronously on the calling thread
        // with code 900 and no network request is made.
        if(!token.isValid()) {
            RLog.d("WXAccessTokenKeeper", "local token is not valid");
            callback.onError(900, "local access token is null");
        } else {
            // Verification request: it runs on Schedulers.io() and its subscriber is invoked on
            // the main thread, so every callback below fires there.
            RLog.d("WXAccessTokenKeeper", "check token");
            // 检查accessToken是否过期
            api.checkAccessToken(token.getAccessToken(), token.getOpenid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WXAccessTokenBean>(){

                        @Override
                        public void onNext(WXAccessTokenBean wxAccessTokenBean) {
                            // onNext forwards to the inner onSuccess, which decides by errcode;
                            // onCompleted does nothing because each reply is fully handled in
                            // onNext.
                            onSuccess(wxAccessTokenBean);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // A failed request, converted by RetrofitClient into a code and message,
                        // wipes all stored keys before reporting. The next checkToken then ends
                        // with code 900 until loadToken stores a token again.
                        @Override
                        public void onError(Throwable e) {
                            // 检查失败就清除掉本地token
                            RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                            RLog.e("WXAccessTokenKeeper", "check token error!", new Exception(apiException.message));
                            clearToken(context);
                            callback.onError(apiException.code, apiException.message);
                        }

                        public void onSuccess(WXAccessTokenBean wxAccessTokenBean) {
                            // errcode 0 means the server accepted the stored access token. Any
                            // other value goes on to the refresh request.
                            if(wxAccessTokenBean.getErrcode() == 0) {
                                RLog.d("WXAccessTokenKeeper", "check token success");
                                // token未过期
                                callback.onSuccess(token);
                            } else {
                                // The refresh sends the stored refresh token with grant_type
                                // refresh_token; its nested subscriber uses the same
                                // io-to-main-thread pattern.
                                RLog.d("WXAccessTokenKeeper", "refresh token");
                                // accessToken过期，用refreshToken刷新accessToken
                                api.refreshAccessToken(appId, token.getRefreshToken(), "refresh_token")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<WXAccessTokenBean>(){

                                            @Override
                                            public void onNext(WXAccessTokenBean wxAccessTokenBean) {
                                                onSuccess(wxAccessTokenBean);
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            // As with the check, a failed refresh request clears
                                            // the stored token before the error reaches the
                                            // caller.
                                            @Override
                                            public void onError(Throwable e) {
                                                RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                                                RLog.e("WXAccessTokenKeeper", "refresh token error!", new Exception(apiException.message));
                                                // 检查失败就清除掉本地token
                                                clearToken(context);
                                                callback.onError(apiException.code, apiException.message);
                                            }

                                            public void onSuccess(WXAccessTokenBean wxAccessTokenBean) {
                                                // A refreshed token that passes isValid replaces all
                                                // four stored keys and is the bean the caller
                                                // receives.
                                                if(wxAccessTokenBean.isValid()) {
                                                    RLog.d("WXAccessTokenKeeper", "refresh token success");
                                                    // refreshToken有效。重新保存ATK并通知调用者成功
                                                    saveToken(context, wxAccessTokenBean);
                                                    callback.onSuccess(wxAccessTokenBean);
                                                } else {
                                                    // A refresh reply that fails isValid is reported
                                                    // with the server's errcode and errmsg; on this path
                                                    // the stored token is left in place.
                                                    RLog.e("WXAccessTokenKeeper", "refresh token next error!", new Exception(wxAccessTokenBean.getErrmsg()));
                                                    // refreshToken无效。需要重新登录鉴权获取ATK
                                                    callback.onError(wxAccessTokenBean.getErrcode(), wxAccessTokenBean.getErrmsg());
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * 加载ATK
     * @param code 微信登录鉴权后获取的code
     */
    public static void loadToken(String appId, String secret, String code, final Context context, final WXApi api, final LoadTokenCallback callback) {
        // Exchanges the code from the WeChat authorization step for a token. Every argument must
        // be non-null, or a NullPointerException is thrown at once.
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(secret);
        Preconditions.checkNotNull(code);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(api);
        Preconditions.checkNotNull(callback);
        // grant_type authorization_code selects the code exchange; results arrive on the main
        // thread.
        api.fetchAccessToken(appId, secret, code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WXAccessTokenBean>() {

                    @Override
                    public void onNext(WXAccessTokenBean wxAccessTokenBean) {
                        onSuccess(wxAccessTokenBean);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is reported but, unlike in checkToken, leaves any token
                        // already stored untouched.
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("WXAccessTokenKeeper", "load token error!", new Exception(apiException.message));
                        callback.onError(apiException.code, apiException.message);
                    }

                    public void onSuccess(WXAccessTokenBean wxAccessTokenBean) {
                        // Only a reply passing isValid is saved, so an error body never overwrites
                        // the stored token.
                        if(wxAccessTokenBean.isValid()) {
                            RLog.d("WXAccessTokenKeeper", "load token success");
                            saveToken(context, wxAccessTokenBean);
                            callback.onSuccess(wxAccessTokenBean);
                        } else {
                            RLog.e("WXAccessTokenKeeper", "load token next error!", new Exception(wxAccessTokenBean.getErrmsg()));
                            callback.onError(wxAccessTokenBean.getErrcode(), wxAccessTokenBean.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Store AccessToken
     */
    private static void saveToken(Context context, WXAccessTokenBean dto) {
        // A null context or bean makes this a silent no-op.
        if (context != null && dto != null) {
            SharedPreferences pref = context.getSharedPreferences(ATKSP_NAME_FORMAT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("access_token", dto.getAccessToken());
            editor.putString("openid", dto.getOpenid());
            editor.putString("refresh_token", dto.getRefreshToken());
            editor.putString("unionid", dto.getUnionid());
            // commit writes synchronously, so the four keys are persisted before the caller's
            // onSuccess runs.
            editor.commit();
        }
    }

    /**
     * Read AccessToken
     */
    private static WXAccessTokenBean readToken(Context context) {
        if (context == null) {
            return null;
        } else {
            // Absent keys default to empty strings, so a token that was never saved comes back as
            // a bean with empty fields, not as null.
            WXAccessTokenBean dto = new WXAccessTokenBean();
            SharedPreferences pref = context.getSharedPreferences(ATKSP_NAME_FORMAT, Context.MODE_PRIVATE);
            dto.setAccessToken(pref.getString("access_token", ""));
            dto.setOpenid(pref.getString("openid", ""));
            dto.setRefreshToken(pref.getString("refresh_token", ""));
            dto.setUnionid(pref.getString("unionid", ""));
            return dto;
        }
    }

    /**
     * Clear AccessToken
     */
    private static void clearToken(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(ATKSP_NAME_FORMAT, Context.MODE_PRIVATE).edit();
            // clear removes every key in this preferences file, not just the four token keys.
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 检查ATK的回调，因为涉及到网络请求，所以需要异步回调
     */
    public interface CheckTokenCallback {

        /**
         * 检查成功的回调
         * @param dto 数据
         */
        void onSuccess(WXAccessTokenBean dto);

        /**
         * 失败回调
         * @param code 错误编号
         * @param tip  错误信息
         */
        void onError(int code, String tip);
    }

    /**
     * 加载ATK的回调，因为涉及到网络请求，所以需要异步回调
     */
    public interface LoadTokenCallback {

        /**
         * 加载成功的回调
         * @param dto 数据
         */
        void onSuccess(WXAccessTokenBean dto);

        /**
         * 失败回调
         * @param code 错误编号
         * @param tip  错误信息
         */
        void onError(int code, String tip);
    }
}
