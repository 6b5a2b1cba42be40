/*
 * Repository that forwards each follow-list request unchanged to the data source it wraps, and
 * returns a single shared instance through getInstance.
 */
package com.ralvovia.hy.mine.settings.follow.data.source;

import com.google.common.base.Preconditions;

public class FollowRepository implements FollowDataSource {

    private static FollowRepository instance = null;
    private final FollowDataSource remoteSource;

    public FollowRepository(FollowDataSource remoteSource) {
        // A null source throws here, so loadFollows never has to check it.
        this.remoteSource = Preconditions.checkNotNull(remoteSource);
    }

    /**
     * The source passed on the first call is kept; arguments on later calls are ignored, and this
     * check is not synchronized.
     */
    public static FollowRepository getInstance(FollowDataSource remoteSource) {
        if (null == instance) {
            instance = new FollowRepository(remoteSource);
        }
        return instance;
    }

    @Override
    public void loadFollows(long user_id, String access_token, int page,
                            int page_account, Callback callback) {
        remoteSource.loadFollows(user_id, access_token, page,
                page_account, callback);
    }
}
