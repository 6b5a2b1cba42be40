/*
 * Retrofit declarations for the detail screen's HTTP endpoints, each returning an RxJava
 * Observable of the parsed response body. Most calls carry the user id as a uid query parameter
 * and the token as access_token. The follow and collection DELETE calls and the two status lookups
 * put the uid in the path instead. Each add and remove pair shares one request body type, so
 * toggling a follow or a collection sends the same payload shape as either a POST or a DELETE on
 * the same resource.
 */
package com.ralvovia.hy.newdetail.data.source.remote;

import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CollectFollowReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CollectRespBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentLikeReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentsRespBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.KeyWordReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.ReportReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.RespBean;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 网络相关的数据交由该类
 */
public interface DetailApi {

    @POST("v1/user_follow")
    Observable<RespBean> addFollow(@Query("uid") long uid, @Query("access_token") String token,
                                   @Body CollectFollowReqBean body);

    @HTTP(method = "DELETE", path = "v1/user_follow/{UID}", hasBody = true)
    Observable<RespBean> removeFollow(@Path("UID") long uid, @Query("access_token") String token,
                                      @Body CollectFollowReqBean body);

    /**
     * Takes the author id as a query value, where the collection status lookup below takes a
     * content id.
     */
    @GET("v1/follow_status/{UID}")
    Observable<CollectRespBean> getFollowStatus(@Path("UID") long uid, @Query("access_token") String token,
                                    @Query("author_id") long author_id);

    @POST("v1/user_collections")
    Observable<RespBean> addCollection(@Query("uid") long uid, @Query("access_token") String token,
                                       @Body CollectFollowReqBean body);

    /**
     * Same body-carrying DELETE form as removeFollow, applied to collections.
     */
    @HTTP(method = "DELETE", path = "v1/user_collections/{UID}", hasBody = true)
    Observable<RespBean> removeCollection(@Path("UID") long uid, @Query("access_token") String token,
                                          @Body CollectFollowReqBean body);

    @GET("v1/collection_status/{UID}")
    Observable<CollectRespBean> getCollectionStatus(@Path("UID") long uid, @Query("access_token") String token,
                                    @Query("cid") long cid);

    /**
     * Paging here goes through page and page_size query values declared as long, while
     * searchKeyword declares them as int.
     */
    @GET("v1/content_comment")
    Observable<CommentsRespBean> getComments(@Query("uid") long uid, @Query("access_token") String token, @Query("cid") long cid,
                                             @Query("page") long page, @Query("page_size") long pageSize);

    @GET("v1/recommend")
    Observable<NewsRemoteBean> getRecommendations(@Query("uid") long uid, @Query("access_token") String token, @Query("cid") long cid);

    /**
     * The keyword travels in the request body while paging stays in the query string.
     */
    @POST("v1/content_keyword_search")
    Observable<NewsRemoteBean> searchKeyword(@Query("uid") long uid, @Query("access_token") String token,
                                             @Query("page") int page, @Query("page_size") int pageSize, @Body KeyWordReqBean body);

    /**
     * Cancels a like by putting the content id in the path, with no request body.
     */
    @DELETE("v1/content_up/{CID}")
    Observable<RespBean> cancelContentLike(@Path("CID") long CID, @Query("uid") long uid, @Query("access_token") String token);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, whereas the other endpoints resolve relative to it.
     */
    @POST("/v1/content_up")
    Observable<RespBean> likeComment(@Query("uid") long uid, @Query("access_token") String token, @Body CommentLikeReqBean commentLikeReqBean);

    /**
     * Parses the reply as a CommentsRespBean, the same type getComments returns.
     */
    @POST("v1/content_comment")
    Observable<CommentsRespBean> postComment(@Query("uid") long uid, @Query("access_token") String token, @Body CommentReqBean commentReqBean);

    /**
     * The chosen report options travel in the ReportReqBean body.
     */
    @POST("v1/content_report")
    Observable<RespBean> reportContent(@Query("uid") long uid, @Query("access_token") String token,
                                       @Body ReportReqBean body);
}
