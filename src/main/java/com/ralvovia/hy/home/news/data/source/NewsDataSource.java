package com.ralvovia.hy.home.news.data.source;

import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;

import java.util.List;

/**
 * Contract shared by the repository and its local and remote sources. Results arrive only through
 * the callbacks, never as return values.
 */
public interface NewsDataSource {

    interface LoadNewsCallback {

        /**
         * nums carries whatever count the source supplies. A memory hit and the local source pass
         * NewsRepository.defaultCatId. A local load through the repository passes the loaded batch
         * size.
         */
        void onLoaded(List<SlidesShowBean> slidesShowBeans, List<NewsBean> newsBeans, int nums);

        void onError(int code, String errMsg);
    }

    interface DeleteCallback {

        void onComplete();

        void onError(int code, String errMsg);
    }

    interface SaveCallback {

        void onComplete();
    }

    interface CompletionCallback {

        void run();
    }


    /**
     * @param refresh  资讯列表刷新类型标志
     * @param catId    版块标识
     * @param uid      用户id
     * @param pageSize 每次分页数量
     */
    void getNewsBeans(final boolean refresh, final int catId, final long uid, final int pageSize, final long time, final LoadNewsCallback callback);

    /**
     * @param uid         使用者用户id
     * @param accessToken 鉴权参数
     * @param cid         帖子cid
     */
    void sendNewsAction(final long uid, final String accessToken, final long cid, final int modType, final int viewType, final CompletionCallback callback);

    /**
     * @param uid         使用者用户id
     * @param accessToken 鉴权参数
     * @param cid         帖子cid
     */
    void cancelNewsAction(long uid, String accessToken, long cid, int modType, int viewType, CompletionCallback callback);

    /**
     * @param sourceDomain the news item's source, for blocking it
     */
    void deleteNewsBean(final int type, final long cid, String sourceDomain, List<Integer> reasons, List<String> words, DeleteCallback callback);


    /**
     * In the local source, a save with refresh false is written only when the stored rows for the
     * category number at most maxSize.
     */
    void saveNewsBeans(final boolean refresh, final int maxSize, final List<SlidesShowBean> slidesShowBeans, final List<NewsBean> newsBeans, SaveCallback callback);

}
