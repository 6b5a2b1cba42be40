/*
 * Retrofit declaration of the WeChat OAuth and user-info endpoints used by WXAccessTokenKeeper and
 * the login flow. Each path is relative to the base URL of the Retrofit instance that creates the
 * service, and each method returns an Observable that issues its GET when subscribed.
 */
package com.ralvovia.hy.login.vendor.wxapi;

import com.ralvovia.hy.login.vendor.wxapi.dto.WXAccessTokenBean;
import com.ralvovia.hy.login.vendor.wxapi.dto.WXUserInfoBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Description: WX接口
 */
public interface WXApi {

    /**
     * WXAccessTokenKeeper treats errcode 0 in this reply as proof that the stored token still
     * works.
     */
    @GET("auth")
    public Observable<WXAccessTokenBean> checkAccessToken(@Query("access_token") String accessToken, @Query("openid") String openid);

    /**
     * grant_type comes from the caller; WXAccessTokenKeeper passes refresh_token.
     */
    @GET("oauth2/refresh_token")
    public Observable<WXAccessTokenBean> refreshAccessToken(@Query("appid") String appid,
                                                  @Query("refresh_token") String refreshToken,
                                                  @Query("grant_type") String grantType);

    @GET("oauth2/access_token")
    public Observable<WXAccessTokenBean> fetchAccessToken(@Query("appid") String appid, @Query("secret") String secret,
                                                @Query("code") String code, @Query("grant_type") String grantType);

    @GET("userinfo")
    public Observable<WXUserInfoBean> fetchUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
}
