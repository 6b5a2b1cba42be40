/*
 * Retrofit declaration of the follow-list endpoint, taking the user id and access token as query
 * parameters and emitting one response bean.
 */
package com.ralvovia.hy.mine.settings.follow.data.source.remote;

import com.ralvovia.hy.home.column.data.source.bean.ExpertCollectionBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FollowApi {
    @GET("v1/user_follow")
    Observable<ExpertCollectionBean> fetchFollows(@Query("uid") long uid,
                                               @Query("access_token") String access_token);
}
