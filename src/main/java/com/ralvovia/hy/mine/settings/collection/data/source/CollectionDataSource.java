/*
 * Contract for loading one page of a user's collected news items, with the outcome delivered later
 * through a success-or-error callback.
 */
package com.ralvovia.hy.mine.settings.collection.data.source;

import com.ralvovia.hy.home.news.data.NewsBean;

import java.util.List;

public interface CollectionDataSource {

    void getCollectionList(long uid, String accessToken, int page, int pageSize, Callback callback);

    interface Callback {
        void onSuccess(List<NewsBean> newsBeanList);

        void onError(int code, String msg);
    }
}
