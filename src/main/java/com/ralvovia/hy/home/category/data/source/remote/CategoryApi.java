/*
 * Declares the Retrofit endpoints for a user's category lists: a GET that fetches them by user id
 * and a POST that saves the subscribed list, both sending access_token as a query parameter and
 * emitting a CategroryRespBean as an RxJava Observable.
 */
package com.ralvovia.hy.home.category.data.source.remote;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CategoryApi {
    /**
     * 获取栏目
     *
     * @return 栏目Bean
     */
    @GET("v1/user_category/{UID}")
    Observable<CategroryRespBean> getCategories(@Path("UID") long Uid, @Query("access_token") String accessToken);


    /**
     * 保存栏目
     *
     * @return 响应结果
     */
    @POST("v1/user_category")
    Observable<CategroryRespBean> postCategories(@Query("access_token") String accessToken, @Body RemoteMylistBean categoryBean);
}
