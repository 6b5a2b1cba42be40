/*
 * Puts a remote and a local NewsDataSource behind one interface and keeps an in-memory copy of the
 * loaded news items and slides. getNewsBeans returns the in-memory list when it holds items.
 * Otherwise it asks the remote source and falls back to the local database on error, and after
 * resetRequest it goes straight to the local source. Results loaded from the local source are
 * written back through saveNewsBeans, which forwards to the remote source. Actions run on the
 * local source first and then on the remote one through nested callbacks. setOptions must be
 * called before any local load, since that path reads the options.
 */
package com.ralvovia.hy.home.news.data.source;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.home.news.ShareWindowConfig;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;
import com.ralvovia.hy.library.logger.RLog;

import java.util.ArrayList;
import java.util.List;

public class NewsRepository implements NewsDataSource {
    /**
     * The in-memory cache; these same list objects are handed to load callbacks, so callers see
     * later changes to them.
     */
    public List<SlidesShowBean> slidesShows;
    public List<NewsBean> newsBeans;
    /**
     * Passed as the nums argument when results come from memory or from the local database instead
     * of from the server.
     */
    public static int defaultCatId = -1;
    private static NewsRepository instance = null;
    private final NewsDataSource localSource, remoteSource;
    private ShareWindowConfig options;

    private String logTag = "NewsRepository";

    /**
     * Set only by resetRequest. Cleared by refreshLocalCache after any successful load.
     */
    boolean cacheDirty = false;

    public NewsRepository(NewsDataSource remoteData, NewsDataSource localData) {
        remoteSource = Preconditions.checkNotNull(remoteData);
        localSource = Preconditions.checkNotNull(localData);
    }

    public static void clearInstance() {
        instance = null;
    }

    public void setOptions(ShareWindowConfig options) {
        this.options = options;
    }

    @Override
    public void getNewsBeans(final boolean refresh, final int catId, long uid, int pageSize, long time, final LoadNewsCallback callback) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(catId);
        Log.e(logTag, "getNewsBeans: " + cacheDirty);
        // After resetRequest the remote source is skipped entirely and the stored rows are read.
        if (cacheDirty) {
            loadLocalNewsBeans(refresh, catId, uid, pageSize, time, callback);
        } else if (newsBeans == null || cacheDirty || newsBeans.size() <= 0) {
            // The network is used only when nothing is cached in memory yet.
            remoteSource.getNewsBeans(refresh, catId, uid, pageSize, time, new LoadNewsCallback() {

                @Override
                public void onLoaded(List<SlidesShowBean> slidesShowBeans, List<NewsBean> newsBeans, int nums) {
                    // Remote results are always appended (refresh passed as false) whatever the
                    // caller's refresh flag, so repeated remote loads grow the in-memory list.
                    refreshLocalCache(newsBeans, false);
                    refreshSlidesCache(slidesShowBeans);
                    RLog.d(logTag, "getNewsBeansFromRemoteDataSource onNewsBeansLoaded " + newsBeans.toString());
                    // The caller gets the repository's accumulated lists, not just this page,
                    // together with the server's nums.
                    callback.onLoaded(NewsRepository.this.slidesShows, NewsRepository.this.newsBeans, nums);
                }

                @Override
                public void onError(int code, String errMsg) {
                    RLog.d(logTag, "NewsLocalDataSource" + errMsg);
                    // On a network failure the database is tried; if that also fails, its error is
                    // what reaches the caller.
                    loadLocalNewsBeans(refresh, catId, uid, pageSize, time, callback);
                }
            });
        } else {
            // A non-empty cache is answered at once with no request, so paging past it needs
            // resetRequest or an empty cache.
            callback.onLoaded(slidesShows, NewsRepository.this.newsBeans, defaultCatId);
        }
    }

    @Override
    public void sendNewsAction(final long uid, final String accessToken, final long cid, final int modType, final int viewType, final CompletionCallback callback) {
        localSource.sendNewsAction(uid, accessToken, cid, modType, viewType, new CompletionCallback() {

            @Override
            public void run() {
                // The remote call is chained inside the local completion, so it starts only after
                // the local source runs its callback.
                remoteSource.sendNewsAction(uid, accessToken, cid, modType, viewType, callback);
            }
        });


    }

    @Override
    public void cancelNewsAction(final long uid, final String accessToken, final long cid, final int modType, final int viewType, final CompletionCallback callback) {
        localSource.cancelNewsAction(uid, accessToken, cid, modType, viewType, new CompletionCallback() {
            @Override
            public void run() {
                remoteSource.cancelNewsAction(uid, accessToken, cid, modType, viewType, callback);
            }
        });
    }

    @Override
    public void deleteNewsBean(int type, final long cid, String sourceDomain, List<Integer> reasons, List<String> words, DeleteCallback callback) {
        // The item leaves memory before either source answers, so a reload from cache no longer
        // shows it.
        removeNewsFromCache(cid);

        // The caller's callback is given to both sources, so it can be invoked once for each of
        // them.
        remoteSource.deleteNewsBean(type, cid, sourceDomain, reasons, words, callback);
        localSource.deleteNewsBean(type, cid, sourceDomain, reasons, words, callback);
    }

    @Override
    public void saveNewsBeans(boolean refresh, int maxSize, List<SlidesShowBean> slidesShowBeans, List<NewsBean> newsBeans, final SaveCallback callback) {
        Preconditions.checkNotNull(newsBeans);
        Preconditions.checkNotNull(callback);
        remoteSource.saveNewsBeans(refresh, maxSize, slidesShowBeans, newsBeans, new SaveCallback() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    /**
     * The next getNewsBeans reads the database; the flag is cleared by the first load that
     * succeeds.
     */
    public void resetRequest() {
        cacheDirty = true;
    }

    private void loadLocalNewsBeans(final boolean refresh, final int catid, final long uid, final int pageSize, final long time, final LoadNewsCallback callback) {
        localSource.getNewsBeans(refresh, catid, uid, pageSize, time, new LoadNewsCallback() {

            @Override
            public void onLoaded(List<SlidesShowBean> slidesShowBeans, List<NewsBean> newsBeans, int nums) {
                RLog.d(logTag, "onNews Beans Loaded successfully.");
                refreshLocalCache(newsBeans, refresh);
                refreshSlidesCache(slidesShowBeans);

                // Loaded items are written back using options.getWidth() as the size limit; the
                // save is not awaited before the callback below fires.
                saveNewsBeans(refresh, options.getWidth(), slidesShowBeans, newsBeans, new SaveCallback() {

                    @Override
                    public void onComplete() {
                        RLog.d(logTag, "Save the database successfully.");
                    }
                });
                // Here nums is the count of items just loaded, e.g. 12 rows read gives 12, not a
                // server total.
                callback.onLoaded(NewsRepository.this.slidesShows, NewsRepository.this.newsBeans, newsBeans.size());
            }


            @Override
            public void onError(int code, String errMsg) {
                RLog.d(logTag, "code" + errMsg);
                callback.onError(code, errMsg);
            }
        });

    }

    /**
     * refresh replaces the cached items and otherwise appends: a cache of 10 plus 5 loaded gives 5
     * with refresh and 15 without.
     */
    private void refreshLocalCache(List<NewsBean> newsBeanList, boolean refresh) {
        if (newsBeans == null) {
            newsBeans = new ArrayList<>();
        }
        if (refresh) {
            RLog.d(logTag, "refreshLocalCache:" + newsBeans.size());
            RLog.d(logTag, "options MemoryCapacity:" + options.getHeight());
            newsBeans.clear();
            newsBeans.addAll(newsBeanList);
        } else {
            RLog.d(logTag, "refreshLocalCache:" + newsBeans.size());
            newsBeans.addAll(newsBeanList);
        }

        cacheDirty = false;
    }

    private void refreshSlidesCache(List<SlidesShowBean> slidesShowBeanList) {
        if (slidesShows == null) {
            slidesShows = new ArrayList<>();
        }
        // A null or empty slide list leaves the previous slides in place instead of clearing them.
        if (slidesShowBeanList != null && slidesShowBeanList.size() > 0) {
            slidesShows.clear();
            slidesShows.addAll(slidesShowBeanList);
        }

    }

    /**
     * Removes cached items whose cid matches the deleted one, walking the list by index.
     */
    private void removeNewsFromCache(long cid) {
        if (newsBeans != null) {
            for (int i = 0; i < newsBeans.size(); i++) {
                if (newsBeans.get(i).getCid() == cid) {
                    newsBeans.remove(i);
                }
            }
        }
    }
}
