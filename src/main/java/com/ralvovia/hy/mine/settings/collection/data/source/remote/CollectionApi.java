/*
 * Retrofit endpoint that fetches one page of a user's collections as a GET request. It sends uid,
 * access token, page and page size as query parameters and emits the parsed response through an Rx
 * Observable.
 */
package com.ralvovia.hy.mine.settings.collection.data.source.remote;

import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CollectionApi {

    @GET("v1/user_collections")
    Observable<NewsRemoteBean> getCollections(@Query("uid") long uid, @Query("access_token") String accessToken,
                                       @Query("page") int page, @Query("page_size") int pageSize);
}
