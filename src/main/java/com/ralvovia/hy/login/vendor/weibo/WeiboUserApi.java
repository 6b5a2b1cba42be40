/*
 * Retrofit service with a single GET that fetches a Weibo user's profile for an access token and
 * uid, returned as an RxJava Observable.
 */
package com.ralvovia.hy.login.vendor.weibo;

import com.ralvovia.hy.login.vendor.weibo.dto.WeiboUserInfoBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface WeiboUserApi {

    @GET("users/show.json")
    public Observable<WeiboUserInfoBean> fetchUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);

}
