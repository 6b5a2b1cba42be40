/*
 * Forwards every DetailDataSource call unchanged to a wrapped source, so callers depend only on
 * the interface while the concrete source is chosen at construction. getInstance keeps one shared
 * repository: the source given on the first call is kept and any source passed later is ignored.
 * The constructor rejects a null source with a NullPointerException through Guava Preconditions.
 */
package com.ralvovia.hy.newdetail.data.source;

import com.google.common.base.Preconditions;

import java.util.List;

public class DetailRepository implements DetailDataSource {
    /**
     * Created lazily by getInstance on its first call and then reused.
     */
    private static DetailRepository instance = null;

    private DetailDataSource dataSource;

    /**
     * Being public, this also lets callers build separate repositories outside the shared
     * instance.
     */
    public DetailRepository(DetailDataSource dataSource) {
        this.dataSource = Preconditions.checkNotNull(dataSource);
    }

    /**
     * Example: getInstance(a) followed by getInstance(b) returns the same repository both times,
     * and it still wraps a.
     */
    public static DetailRepository getInstance(DetailDataSource dataSource) {
        if (instance == null) {
            instance = new DetailRepository(dataSource);
        }

        return instance;
    }

    @Override
    public void setCollected(long uid, String token, long contentId, boolean isCollected) {
        dataSource.setCollected(uid, token, contentId, isCollected);
    }

    @Override
    public void reportContent(long uid, String token, long contentId, List<Integer> options, ResultCallback callback) {
        dataSource.reportContent(uid, token, contentId, options, callback);
    }

    @Override
    public void postComment(long uid, String token, long contentId, String content, StatusCallback callback) {
        dataSource.postComment(uid, token, contentId, content, callback);
    }

    @Override
    public void loadComments(long uid, String token, long contentId, long lastId, int pageSize, CommentsCallback callback) {
        dataSource.loadComments(uid, token, contentId, lastId, pageSize, callback);
    }

    @Override
    public void fetchLikeCount(long uid, String token, long contentId, CountCallback callback) {
        dataSource.fetchLikeCount(uid, token, contentId, callback);
    }

    @Override
    public void searchKeyword(long uid, String token, long contentId, String keyword, int page, int pageSize, SearchResultCallback callback) {
        dataSource.searchKeyword(uid, token, contentId, keyword, page, pageSize, callback);
    }

    @Override
    public void loadRecommendations(long uid, String token, long contentId, RecommendCallback callback) {
        dataSource.loadRecommendations(uid, token, contentId, callback);
    }

    @Override
    public void fetchShareCount(long uid, String token, long contentId, CountCallback callback) {
        dataSource.fetchShareCount(uid, token, contentId, callback);
    }

    /**
     * The parameter is named cid here but is passed straight through as the content id.
     */
    @Override
    public void setFollowed(long uid, String token, long cid, boolean isFollowed) {
        dataSource.setFollowed(uid, token, cid, isFollowed);
    }

    @Override
    public void setLiked(long uid, String token, long contentId, boolean isLiked) {
        dataSource.setLiked(uid, token, contentId, isLiked);
    }
}
