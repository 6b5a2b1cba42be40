/*
 * Connects a NewsRepository to a View2. Each load method shows a loading state, asks the
 * repository for news with values from the current ShareWindowConfig, and routes the callback to
 * the matching show method. The view reference is the shared state: stop() clears it and every
 * callback checks it, so results that arrive after stop are dropped. setShareConfig must run
 * before start, refreshNews or loadMoreNews, because those read shareConfig with no null check.
 */
package com.ralvovia.hy.home.news;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.NewsDataSource;
import com.ralvovia.hy.home.news.data.source.NewsRepository;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;
import com.ralvovia.hy.library.logger.RLog;

import java.util.List;

public class NewsListPresenter implements NewsListContract.Presenter {
    private String TAG = "NewsListPresenter";
    private NewsRepository newsRepository;
    private NewsListContract.View2 view;
    private ShareWindowConfig shareConfig;
    /**
     * Null arguments fail at once through Preconditions with the given message. The presenter then
     * registers itself with the view, so the view holds it before start runs.
     */
    public NewsListPresenter(NewsRepository newsRepository, NewsListContract.View2 view) {
        this.newsRepository = Preconditions.checkNotNull(newsRepository, "newsRepository cannot be null");
        this.view = Preconditions.checkNotNull(view, "newsListView cannot be null!");
        view.setPresenter(this);
    }

    @Override
    public void start() {
        RLog.d(TAG,"start");
        if (view == null) {
            return;
        }
        view.showLoading();
        // The first load passes true with 0L for both id and pubdate, and offsetX and paddingX
        // from the config. A success goes to showNewsWithSlides.
        newsRepository.getNewsBeans(true,shareConfig.getOffsetX(),0L,shareConfig.getPaddingX(),0L,new NewsDataSource.LoadNewsCallback() {
            @Override
            public void onLoaded(List<SlidesShowBean> slideBeans, List<NewsBean> newsBeanList, int count) {
                if (view != null) {
                    view.showNewsWithSlides(slideBeans, newsBeanList, count);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.showError(code, error);
                }
            }
        });
    }

    @Override
    public void setShareConfig(ShareWindowConfig config) {
        // The same config object is stored here and pushed to the repository through setOptions,
        // so both read the same values.
        this.shareConfig = config;
        newsRepository.setOptions(config);
    }

    @Override
    public void stop() {
        if(view != null){
            view = null;
        }
        // After this, the load and feedback methods return early because view is null, but the
        // upload methods still call the repository.
        newsRepository.clearInstance();
    }

    @Override
    public void refreshNews(long currentOldestId,long oldestPubdate) {

        if (view == null) {
            return;
        }
        view.showLoading();
        // resetRequest runs before each refresh and load-more, but start does not call it.
        newsRepository.resetRequest();
        // Unlike start, refresh passes the caller's oldest id and pubdate instead of zeros. It
        // still uses paddingX and shows slides.
        newsRepository.getNewsBeans(true,shareConfig.getOffsetX(),currentOldestId,shareConfig.getPaddingX(),oldestPubdate,new NewsDataSource.LoadNewsCallback() {
            @Override
            public void onLoaded(List<SlidesShowBean> slideBeans, List<NewsBean> newsBeanList, int count) {
                if (view != null) {
                    view.showNewsWithSlides(slideBeans, newsBeanList, count);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.showError(code, error);
                }
            }
        });
    }

    @Override
    public void loadMoreNews(long currentNewestId,long newestPubdate) {
        if(view == null){
            return;
        }
        view.showLoadMoreLoading();
        newsRepository.resetRequest();
        // Load-more passes false, the newest id and pubdate, and paddingY instead of paddingX.
        // Slides in the result are discarded and only the list reaches showNews.
        newsRepository.getNewsBeans(false,shareConfig.getOffsetX(),currentNewestId,shareConfig.getPaddingY(),newestPubdate,new NewsDataSource.LoadNewsCallback() {
            @Override
            public void onLoaded(List<SlidesShowBean> slideBeans, List<NewsBean> newsBeanList, int count) {
                if (view != null) {
                    view.showNews(newsBeanList, count);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.showLoadMoreError(code, error);
                }
            }
        });
    }

    @Override
    public void submitFeedback(int modType, long id, String sourceDomain,List<Integer> reason,List<String> words) {
        if(view == null){
            return;
        }
        // Feedback is sent through deleteNewsBean, and the outcome is reported only through
        // showSubmitSuccess or showSubmitError.
        newsRepository.deleteNewsBean(modType, id, sourceDomain, reason, words, new NewsDataSource.DeleteCallback() {
            @Override
            public void onComplete() {
                if (view != null) {
                    view.showSubmitSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.showSubmitError(code, error);
                }
            }
        });
    }

    @Override
    public void uploadEvent(long id, String action, long time, int contentStatus,int viewNum) {
        // The callback is empty, so the caller never learns the outcome. This method also has no
        // view check and runs after stop.
        newsRepository.sendNewsAction(id, action, time, contentStatus,viewNum, new NewsDataSource.CompletionCallback() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void uploadEventInBackground(long id, String action, long time, int contentStatus, int viewNum) {
        // Forwards the same arguments to cancelNewsAction rather than sendNewsAction, also with an
        // empty callback.
        newsRepository.cancelNewsAction(id,action,time,contentStatus,viewNum, new NewsDataSource.CompletionCallback() {
            @Override
            public void run() {

            }
        });
    }
}
