/*
 * Declares the news HTTP endpoints for Retrofit, each returning an RxJava Observable that performs
 * the request when subscribed. Every call passes the user's uid and access_token as query
 * parameters. The endpoints fetch the content feed, add or remove good and bad trends for a
 * content id, and mark content or authors as uninterested. A path with a leading slash resolves
 * from the host root, and one without resolves against the base URL's path.
 */
package com.ralvovia.hy.home.news.data.source.remote;

import com.ralvovia.hy.home.news.data.source.remote.bean.GoodBadTrendsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.RefuseNewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.ReportNewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.ShieldNewsBean;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface NewsRemoteApi {
    /**
     * Paging is driven by time, page_size and last_id; catid selects the section.
     */
    @GET("/v1/content")
    Observable<NewsRemoteBean> getContent(@Query("uid") long uid, @Query("access_token") String access_token, @Query("option") int option, @Query("catid") int catid, @Query("time") long time, @Query("page_size") int page_size, @Query("last_id") long last_id);

    @POST("v1/bad_trends")
    Observable<ShieldNewsReportBean> addBadTrend(@Query("uid") long uid, @Query("access_token") String access_token, @Body GoodBadTrendsBean body);

    /**
     * The CID argument is substituted into the path segment, so the id travels in the URL, not in
     * a body.
     */
    @DELETE("v1/bad_trends/{CID}")
    Observable<ShieldNewsReportBean> deleteBadTrend(@Path("CID") long CID, @Query("uid") long uid, @Query("access_token") String access_token);

    @POST("v1/content_uninterested")
    Observable<ShieldNewsReportBean> shieldNews(@Query("uid") long uid, @Query("access_token") String access_token, @Body ShieldNewsBean shieldNewsBean);

    @POST("v1/good_trends")
    Observable<ShieldNewsReportBean> addGoodTrend(@Query("uid") long uid, @Query("access_token") String access_token, @Body GoodBadTrendsBean goodTrendsBean);

    @DELETE("v1/good_trends/{CID}")
    Observable<ShieldNewsReportBean> deleteGoodTrend(@Path("CID") long CID, @Query("uid") long uid, @Query("access_token") String access_token);

    /**
     * The request body is serialized by the converter configured on the Retrofit instance.
     */
    @POST("/v1/content_uninterested_remove")
    Observable<ShieldNewsReportBean> cancelNewsReport(@Query("uid") long uid, @Query("access_token") String access_token, @Body ReportNewsBean reportNewsBean);

    @POST("/v1/content_uninterested_author")
    Observable<ShieldNewsReportBean> markAuthorUninterested(@Query("uid") long uid, @Query("access_token") String access_token, @Body RefuseNewsBean refuseNewsBean);
}
