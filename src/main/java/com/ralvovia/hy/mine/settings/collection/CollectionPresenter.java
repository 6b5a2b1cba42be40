/*
 * Bridges the collection view to the data source proxy. Both request methods call the same
 * getCollectionList and differ only in which view callbacks get the result: a refresh hands over a
 * first page, a load-more a following one. No state is kept beyond the two references, and start
 * and stop do nothing.
 */
package com.ralvovia.hy.mine.settings.collection;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.mine.settings.collection.data.source.CollectionDataSource;
import com.ralvovia.hy.mine.settings.collection.data.source.CollectionDataSourceProxy;

import java.util.List;

public class CollectionPresenter implements CollectionContract.Presenter {

    private CollectionDataSourceProxy repository;
    private CollectionContract.View2 view;

    /**
     * Both arguments are checked for null, then the presenter registers itself with the view, so
     * the view's setPresenter runs before this constructor returns.
     */
    public CollectionPresenter(@NonNull CollectionDataSourceProxy repository, @NonNull CollectionContract.View2 view) {
        this.repository = Preconditions.checkNotNull(repository, "newsRepository cannot be null");
        this.view = Preconditions.checkNotNull(view, "newsListView cannot be null!");
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void refreshNews(long uid,String token, int pageNum, int pageSize) {
        repository.getCollectionList(uid,token, pageNum, pageSize, new CollectionDataSource.Callback() {
            @Override
            public void onSuccess(List<NewsBean> newsList) {
                view.onRefreshCompleted(newsList);
            }

            @Override
            public void onError(int code, String msg) {
                view.onRefreshError(code, msg);
            }
        });
    }

    @Override
    public void loadMoreNews(long uid, String token,int pageNum, int pageSize) {
        // pageNum is passed through as given; the caller owns paging and advances it before each
        // call.
        repository.getCollectionList(uid, token,pageNum, pageSize, new CollectionDataSource.Callback() {
            @Override
            public void onSuccess(List<NewsBean> newsList) {
                view.onMoreLoadCompleted(newsList);
            }

            @Override
            public void onError(int code, String msg) {

                view.onMoreLoadError(code, msg);
            }
        });

    }
}
