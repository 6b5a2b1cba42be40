/*
 * Declares the operations behind a content detail screen: liking, following, collecting and
 * reporting content, counting likes and shares, loading recommendations, keyword search results
 * and comments, and posting a comment. Every call takes the user's uid and token plus a content
 * id. The like, follow and collect toggles return nothing, while the other calls report back
 * through one of the nested callbacks, each of which has an onError taking an error code and
 * reason.
 */
package com.ralvovia.hy.newdetail.data.source;

import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.newdetail.data.CommentBean;

import java.util.List;

public interface DetailDataSource {
    interface ResultCallback {
        void onSuccess();
        void onError(int errorCode, String reason);
    }

    interface StatusCallback {
        void onSuccess(long param);
        void onError(int errorCode, String reason);
    }

    interface ErrorCallback {
        void onError(int errorCode, String reason);
    }

    /**
     * The list and count callbacks below extend ErrorCallback, so they share one failure signature
     * and add only their own onSuccess payload.
     */
    interface CountCallback extends ErrorCallback {
        void onSuccess(int count);
    }

    interface RecommendCallback extends ErrorCallback {
        void onSuccess(List<NewsBean> news);
    }

    interface CommentsCallback extends ErrorCallback {
        void onSuccess(List<CommentBean> commentBeen);
    }
    
    interface SearchResultCallback extends ErrorCallback {
        void onSuccess(List<NewsBean> results);
    }

    /**
     * Takes no callback, so the caller gets no success or failure signal for this toggle; the same
     * holds for setFollowed and setCollected.
     */
    void setLiked(long uid, String token, long contentId, boolean isLiked);

    void setFollowed(long uid, String token, long contentId, boolean isFollowed);

    void fetchShareCount(long uid, String token, long contentId, CountCallback callback);

    void loadRecommendations(long uid, String token, long contentId, RecommendCallback callback);

    /**
     * page and pageSize page through the results.
     */
    void searchKeyword(long uid, String token, long contentId, String keyword, int page, int pageSize, SearchResultCallback callback);

    void fetchLikeCount(long uid, String token, long contentId, CountCallback callback);

    void loadComments(long uid, String token, long contentId, long lastId, int pageSize, CommentsCallback callback);

    /**
     * Reports through StatusCallback, whose success hands back a single long.
     */
    void postComment(long uid, String token, long contentId, String content, StatusCallback callback);

    void setCollected(long uid, String token, long contentId, boolean isCollected);

    void reportContent(long uid, String token, long contentId, List<Integer> options, ResultCallback callback);
}
