package com.ralvovia.hy.diamonds.data.source.remote;

import com.ralvovia.hy.diamonds.data.bean.DiamondsRequestBean;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 钻石获取和领取接口
 */

public interface DiamondsApi {

    /**
     * get points
     *
     * @param uid   user id
     * @param token user token
     * @return response bean
     */
    @GET("v1/point")
    Observable<DiamondsRespBean> fetchPoint(@Query("uid") long uid, @Query("access_token") String token);

    /**
     * submit point
     * @param uid user id
     * @param token user token
     * @param requestBean request body
     * @return response bean
     */
    @POST("v1/point")
    Observable<DiamondsRespBean> submitPoint(@Query("uid") long uid, @Query("access_token") String token, @Body DiamondsRequestBean requestBean);
}
