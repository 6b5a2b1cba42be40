/*
 * Defines the contract between the news list screen and its presenter. View2 pairs each presenter
 * action with its own loading, result and error callbacks: refresh uses showLoading,
 * showNewsWithSlides and showError, and load-more uses showLoadMoreLoading, showNews and
 * showLoadMoreError. Presenter exposes the loading, feedback, event-upload and config actions that
 * drive those callbacks.
 */
package com.ralvovia.hy.home.news;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;

import java.util.List;

/**
 *
 * 咨询列表视图和presenter的逻辑约定
 *
 */
public interface NewsListContract {
    /**
     * Refresh results carry slides and load-more results do not, so a view must handle both
     * showNewsWithSlides and showNews and keep their errors apart.
     */
    interface View2 extends BaseView<Presenter> {
        /**
         * 刷新时显示loading时
         */
        void showLoading();

        /**
         * 加载更多时loading时
         */
        void showLoadMoreLoading();
        /**
         * 刷新时显示的错误
         */
        void showError(int code, String error);

        /**
         * 加载更多时的错误
         */
        void showLoadMoreError(int code, String error);
        /**
         * 显示不带轮播的资讯列表
         */
        void showNews(List<NewsBean> newsBeenList, int newsNum);

        /**
         * 显示带轮播图的咨询列表
         */
        void showNewsWithSlides(List<SlidesShowBean> slidesShowBeen, List<NewsBean> newsBeenList,int newsNum);

        /**
         * 显示提交反馈时的错误
         */
        void showSubmitError(int code,String error);
        /**
         * 显示提交成功
         */
        void showSubmitSuccess();

    }
    /**
     * setShareConfig supplies the values the load methods read, so it comes before any load call.
     */
    interface Presenter extends BasePresenter {
        /**
         * 刷新咨询列表
         */
        void refreshNews(long currentOldestId,long oldestPubdate);

        /**
         * 加载更多咨询列表
         */
        void loadMoreNews(long currentNewestId,long newestPubdate);

        /**
         * 提交反馈
         */
        void submitFeedback(int modType, long id, String sourceDomain,List<Integer> reason,List<String> words);
        /**
         * 上传用户行为
         */
        void uploadEvent(long id, String action, long time, int contentStatus,int viewNum);

        /**
         * 上传用户行为，忽略回调结果
         */
        void uploadEventInBackground(long id,String action,long time,int contentStatus,int viewNum);

        /**
         * 设置配置，并同步给数据仓库
         */
        void setShareConfig(ShareWindowConfig config);
    }
}
