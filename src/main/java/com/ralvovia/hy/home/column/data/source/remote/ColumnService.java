/*
 * Declares the Retrofit endpoints of the column feature as RxJava Observables: the expert list, a
 * column's news list, and following or unfollowing an author.
 */
package com.ralvovia.hy.home.column.data.source.remote;

import com.ralvovia.hy.home.column.data.source.bean.ExpertCollectionBean;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CollectFollowReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.RespBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths with a leading slash resolve from the host root and ignore any path in the base URL, while
 * v1/user_follow, without one, resolves relative to the base URL.
 */
public interface ColumnService {

    /**
     * 获取专栏列表
     */
    @GET("/v1/author_contents")
    Observable<ExpertCollectionBean> getAuthorContents(@Query("uid") long uid, @Query("access_token") String accessToken);

    /**
     * 获取专栏新闻列表
     */
    @GET("/v1/column_contents")
    Observable<NewsRemoteBean> getColumnContents(@Query("uid") long uid, @Query("access_token") String accessToken,
                                          @Query("option") int optionType, @Query("author_id") long expertId,
                                          @Query("time") long time, @Query("page_size") int offset,
                                          @Query("last_id") long docID);

    @POST("v1/user_follow")
    Observable<RespBean> followAuthor(@Query("uid") long uid, @Query("access_token") String accessToken, @Body CollectFollowReqBean collectFollowReqBean);

    @HTTP(method = "DELETE", path = "v1/user_follow/{UID}", hasBody = true)
    Observable<RespBean> unfollowAuthor(@Path("UID") long uid, @Query("access_token") String accessToken, @Body CollectFollowReqBean collectFollowReqBean);
}
