/*
 * Sits in front of another ColumnDataSource and forwards each call to it. Expert lists and follow
 * changes pass through unchanged. Each successful article page is also appended to cachedNews
 * before the caller's callback runs, so cachedNews holds every page loaded so far, in load order.
 * Failures are logged and handed on without touching the cache.
 */
package com.ralvovia.hy.home.column.data.source;

import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.logger.RLog;

import java.util.ArrayList;
import java.util.List;

public class ColumnRepository implements ColumnDataSource {
    private String logTag = "ColumnRepository";
    private final ColumnDataSource dataSource;
    /**
     * Null until the first successful article load; public, so callers can read the accumulated
     * pages directly.
     */
    public List<NewsBean> cachedNews;
    private static ColumnRepository instance = null;

    boolean isLoading = false;
    boolean isStale = false;

    public ColumnRepository(ColumnDataSource newsDataSource) {
        this.dataSource  = newsDataSource;
    }


    /**
     * Creates the shared instance on the first call; later calls return that instance and ignore
     * their argument.
     */
    public static ColumnRepository getInstance(ColumnDataSource fake) {
        if(instance==null){

            instance = new ColumnRepository(fake);
        }

        return instance;
    }

    @Override
    public void loadColumns(final int pageNumber, int count, final ExpertListCallback callback) {
        RLog.d(logTag,"getColumns");
        RLog.d(logTag,"getColumns start is cache net ");
        dataSource.loadColumns(pageNumber, count, new ExpertListCallback() {
            @Override
            public void onSuccess(List<ExpertBean> list,int pageNum) {
                RLog.d(logTag, "onNews Beans Loaded successfully.");
                callback.onSuccess(list,pageNum);
            }

            @Override
            public void onFailure(int code, String msg) {
                RLog.d(logTag, "code" +msg);
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void loadColumnNews(int pageNumber, long authorId, long count, int pagesize, long lastId,final NewsListCallback callback) {

        RLog.d(logTag, "getColumnsList");

        dataSource.loadColumnNews(pageNumber, authorId, count, pagesize, lastId, new NewsListCallback() {
            @Override
            public void onSuccess(List<NewsBean> list,int pageNum) {
                RLog.d(logTag, "onNews Beans Loaded successfully.");

                // Because the page is appended first, the caller already finds it in cachedNews
                // when onSuccess runs.
                appendNews(list);
                callback.onSuccess(list,pageNum);
            }

            @Override
            public void onFailure(int code, String msg) {
                RLog.d(logTag, "code" +msg);
                
                callback.onFailure(code, msg);
            }
        });

    }

    @Override
    public void setFollowState(long followerId, String userToken, long expertId, boolean isFollow) {
        dataSource.setFollowState(followerId, userToken, expertId, isFollow);
    }

    /**
     * Creates the list lazily and appends in order; loading the same page twice keeps both copies,
     * and news must not be null.
     */
    private void appendNews(List<NewsBean> news) {
        if (cachedNews == null) {
            cachedNews = new ArrayList<>();
        }
        cachedNews.addAll(news);
        isStale = false;
    }
}
