/*
 * Declares the presenter and view pair for the collection list: the presenter fetches pages by
 * user, token, page number and size, and the view receives refresh or load-more results and
 * errors.
 */
package com.ralvovia.hy.mine.settings.collection;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.home.news.data.NewsBean;

import java.util.List;

public class CollectionContract {
    interface Presenter extends BasePresenter {

        void refreshNews(long uid,String token, int pageNum, int pageSize);
        void loadMoreNews(long uid, String token, int pageNum, int pageSize);
    }
    interface View2 extends BaseView<Presenter> {
        void onRefreshCompleted(List<NewsBean> newsList);
        void onRefreshError(int code, String msg);
        void onMoreLoadCompleted(List<NewsBean> newsList);
        void onMoreLoadError(int code, String msg);
    }

}
