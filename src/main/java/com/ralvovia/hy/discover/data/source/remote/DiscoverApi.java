/*
 * Declares the Retrofit endpoints for loading candy and checking in. Both pass uid and
 * access_token as query parameters, check-in also sends a request body, and each returns an RxJava
 * Observable that runs only when subscribed.
 */
package com.ralvovia.hy.discover.data.source.remote;

import com.ralvovia.hy.discover.data.source.bean.SignRespBean;
import com.ralvovia.hy.discover.data.source.bean.SignReuestBean;
import com.ralvovia.hy.discover.data.source.bean.SugarRespBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DiscoverApi {
    /**
     * 加载糖果
     */
    @GET("v1/candy")
    Observable<SugarRespBean> getSugar(@Query("uid") long uid, @Query("access_token") String accessToken);

    /**
     * 签到
     */
    @POST("v1/user_check_in")
    Observable<SignRespBean> checkIn(@Query("uid") long uid, @Query("access_token") String accessToken, @Body SignReuestBean body);
}
