/*
 * Stores news items and slides per category in local database tables through the generated DAOs.
 * Each operation that reports back builds a Runnable, runs the queries on the IO executor and then
 * posts its callback to the main executor, so callbacks reach the main thread. One shared instance
 * is created lazily with double-checked locking. The item table and the slide table are both
 * filtered by catid, and saving replaces a category's rows, either wholesale or with new items
 * placed ahead of the old ones.
 */
package com.ralvovia.hy.home.news.data.source.local;

import com.ralvovia.hy.db.NewsBeanDao;
import com.ralvovia.hy.db.SlidesShowBeanDao;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.NewsDataSource;
import com.ralvovia.hy.home.news.data.source.NewsRepository;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.util.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class NewsLocalDataSource implements NewsDataSource {
    /**
     * volatile so the double-checked creation below publishes a fully constructed instance to
     * other threads.
     */
    private static volatile NewsLocalDataSource INSTANCE;

    private SlidesShowBeanDao slidesShowBeanDao;
    private NewsBeanDao newsBeanDao;
    private AppExecutors appExecutors;
    private String logTag = "NewsLocalDataSource";

    private NewsLocalDataSource(AppExecutors appExecutors, NewsBeanDao newsBeanDao, SlidesShowBeanDao slidesShowBeanDao) {
        this.appExecutors = appExecutors;
        this.newsBeanDao = newsBeanDao;
        this.slidesShowBeanDao = slidesShowBeanDao;

    }


    /**
     * The arguments matter only on the first call; later calls return the existing instance and
     * ignore them.
     */
    public static NewsLocalDataSource getInstance(AppExecutors appExecutors, NewsBeanDao newsBeanDao, SlidesShowBeanDao slidesShowBeanDao) {
        if (INSTANCE == null) {
            synchronized (NewsLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NewsLocalDataSource(appExecutors, newsBeanDao, slidesShowBeanDao);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void getNewsBeans(boolean refresh, final int catid, long uid, int pageSize, long time, final LoadNewsCallback callback) {
        Runnable runnable;
        RLog.d(logTag, "newsBeanDao get NewsBeans");
        runnable = new Runnable() {
            @Override
            public void run() {
                // Both queries run on the IO thread; only the results cross to the main thread.
                final List<NewsBean> newsBeans = queryNewsBeans(catid);
                final List<SlidesShowBean> slidesShowBeans = querySlidesShows(catid);
                if (newsBeans == null) {
                    RLog.d(logTag, "NewsBeanDao is null");
                }
                if (slidesShowBeans == null) {
                    RLog.d(logTag, "slidesShowBeansDao is null");
                }

                appExecutors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // An empty category is reported as error 404 rather than as an empty
                        // success, which is what lets the repository fall back to the caller's
                        // onError.
                        if (newsBeans.size() == 0) {
                            callback.onError(404, "news not found");
                        } else {
                            RLog.d(logTag, "onNewsBeansLoaded NewsBeans size:" + newsBeans.size());
                            RLog.d(logTag, "onNewsBeansLoaded NewsBeans " + newsBeans.toString());
                            // nums is always NewsRepository.defaultCatId (-1) from this source.
                            callback.onLoaded(slidesShowBeans, newsBeans, NewsRepository.defaultCatId);
                        }
                    }
                });
            }
        };

        appExecutors.getIoExecutor().execute(runnable);
    }

    @Override
    public void sendNewsAction(long uid, String accessToken, long cid, int modType, int viewType, CompletionCallback callback) {

    }

    @Override
    public void cancelNewsAction(long uid, String accessToken, long cid, int modType, int viewType, CompletionCallback callback) {

    }

    @Override
    public void deleteNewsBean(int type, final long cid, String sourceDomain, List<Integer> reasons, List<String> words, final DeleteCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Matches rows by cid across all categories, so every stored copy of the item is
                // found.
                final List<NewsBean> newsBeans = newsBeanDao.queryBuilder().where(NewsBeanDao.Properties.cidProperty.eq(cid)).build().list();
                RLog.d(logTag, "findNewsBean:" + newsBeans.size());
                if (newsBeans != null && newsBeans.size() > 0) {
                    RLog.d(logTag, "delete findNewsBean");
                    // All matching rows are removed in one transaction.
                    newsBeanDao.deleteInTx(newsBeans);
                }

                appExecutors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // onComplete runs on the main thread whether or not any row was found.
                        callback.onComplete();

                    }
                });

            }
        };
        appExecutors.getIoExecutor().execute(runnable);

    }


    @Override
    public void saveNewsBeans(final boolean refresh, final int maxSize, final List<SlidesShowBean> slidesShowBeans, final List<NewsBean> newsBeans, final SaveCallback callback) {
        RLog.d(logTag, "saveNewsBeans");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The whole batch is stored under the category of its first item.
                if (newsBeans.size() != 0) {
                    updateNewsBeans(refresh, maxSize, newsBeans.get(0).getCatid(), newsBeans);
                }
                // Slides are saved only when news items are present too, because their category
                // comes from the first news item.
                if (slidesShowBeans != null && slidesShowBeans.size() != 0
                        && newsBeans.size() != 0) {
                    updateSlidesShows(newsBeans.get(0).getCatid(), slidesShowBeans);
                }
                appExecutors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        };
        appExecutors.getIoExecutor().execute(runnable);
    }


    public List<NewsBean> queryNewsBeans(int catid) {
        RLog.d(logTag, "NewsBeanDao get query Data");
        return newsBeanDao.queryBuilder().where(NewsBeanDao.Properties.catidProperty.eq(catid)).build().list();
    }

    public List<SlidesShowBean> querySlidesShows(int catid) {
        RLog.d(logTag, "SlidesShowBeanDao get query Data");

        List<SlidesShowBean> slidesShowBeanList = slidesShowBeanDao.queryBuilder().where(SlidesShowBeanDao.Properties.catidProperty.eq(catid)).build().list();
        RLog.d(logTag, "SlidesShowBeanDao slidesShowBeans size：" + slidesShowBeanList.size());
        return slidesShowBeanList;
    }

    /**
     * With refresh, all rows of the category are deleted and the new items inserted. Without it,
     * new items go ahead of the stored ones and the category is rewritten only if it holds at most
     * maxSize rows. E.g. maxSize 50, 20 stored and 10 new gives 30 rows with the new first, while
     * 60 stored leaves the table untouched.
     */
    public void updateNewsBeans(boolean refresh, int maxSize, int catid, List<NewsBean> newsBeans) {
        RLog.d(logTag, "updataData:");
        List<NewsBean> newsBeansTemp = newsBeanDao.queryBuilder().where(NewsBeanDao.Properties.catidProperty.eq(catid)).build().list();
        int size = newsBeansTemp != null ? newsBeansTemp.size() : 0;
        List<NewsBean> newsBeanList = null;
        if (newsBeanList == null) {
            newsBeanList = new ArrayList<>();
        }
        newsBeanList.clear();
        newsBeanList.addAll(newsBeansTemp);

        if (refresh) {
            newsBeanDao.deleteInTx(newsBeansTemp);
            newsBeanDao.insertInTx(newsBeans);
            int sizetemp = newsBeanDao.queryBuilder().where(NewsBeanDao.Properties.catidProperty.eq(catid)).build().list().size();
            RLog.d(logTag, "Refresh updata Data insertInTx mNewsBeanDao size:" + sizetemp);
        } else {
            // The limit checks only the stored count, so the result can exceed maxSize by up to
            // the batch size.
            if (size <= maxSize) {
                newsBeanList.addAll(0, newsBeans);
                newsBeanDao.deleteInTx(newsBeansTemp);
                RLog.d(logTag, "Refresh updata Data deleteInTx mNewsBeanDao");
                newsBeanDao.insertInTx(newsBeanList);
                RLog.d(logTag, "Refresh updata Data insertInTx mNewsBeanDao");
            }
        }

    }

    /**
     * Stamps every slide with the category so querySlidesShows(catid) finds them, then replaces
     * all slides stored for that category.
     */
    public void updateSlidesShows(int catid, List<SlidesShowBean> slidesShowBeans) {
        for (SlidesShowBean slidesShowBean : slidesShowBeans) {
            slidesShowBean.setCatid(catid);

        }
        List<SlidesShowBean> slidesShowBeanList = slidesShowBeanDao.queryBuilder().where(SlidesShowBeanDao.Properties.catidProperty.eq(catid)).build().list();
        slidesShowBeanDao.deleteInTx(slidesShowBeanList);
        slidesShowBeanDao.insertInTx(slidesShowBeans);
    }

}
