/*
 * Wraps another collection data source and forwards each request to it unchanged, and can also
 * hand out one lazily created shared instance.
 */
package com.ralvovia.hy.mine.settings.collection.data.source;

import com.google.common.base.Preconditions;

public class CollectionDataSourceProxy implements CollectionDataSource {

    private static CollectionDataSourceProxy instance = null;
    private final CollectionDataSource delegate;

    public CollectionDataSourceProxy(CollectionDataSource delegate) {
        // Guava's checkNotNull throws NullPointerException for a null delegate, so forwarding can
        // never reach a null target.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    /**
     * The delegate argument only matters on the first call, when the shared instance is created;
     * later calls return that same instance and ignore their argument.
     */
    public static CollectionDataSourceProxy getInstance(CollectionDataSource delegate) {
        if (instance == null) {
            instance = new CollectionDataSourceProxy(delegate);
        }
        return instance;
    }

    @Override
    public void getCollectionList(long uid, String accessToken, int page, int pageSize, Callback callback) {
        delegate.getCollectionList(uid, accessToken, page, pageSize, callback);
    }
}
