/*
 * Retrofit interface with one POST to v1/user_feedback, carrying uid and access_token query values
 * and a body, and emitting a RespBean.
 */
package com.ralvovia.hy.mine.settings.feedback;

import com.ralvovia.hy.newdetail.data.source.remote.dto.RespBean;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface FeedBackApi {
    @POST("v1/user_feedback")
    Observable<RespBean> postFeedback(@Query("uid") long userId, @Query("access_token") String token, @Body FeedBackReqBean feedBackReqBean);


}
