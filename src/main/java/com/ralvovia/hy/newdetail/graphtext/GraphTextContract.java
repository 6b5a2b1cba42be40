/*
 * Declares the contract between the picture-and-text news detail screen and its presenter:
 * Presenter methods start requests identified by user id, session and news id, and View2 receives
 * each outcome as a ...Completed call or as a ...Failed call with an error code and message. The
 * collect, follow and subscribe setters have no matching callback, so the view gets no
 * confirmation from them.
 */
package com.ralvovia.hy.newdetail.graphtext;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.newdetail.data.CommentBean;

import java.util.List;

/**
 * 图文新闻详情
 */

public interface GraphTextContract {
    interface Presenter extends BasePresenter{
        //获取相关推荐
        void loadRecommends(long uid,String session,long newId);
        //加载新闻详情评论
        void loadComments(long uid,String session,long newId,int start,int count);
        //保存新闻详情评论
        void saveComment(long uid, String session, long newId, String content);
        /**根据关键字搜索新闻
         * */
        void getKeyWords(long uid, String session, long newsId, String keyword,int page,int pageSize);
        /**
         * The outcome arrives through reportNewsCompleted, which carries no data, or through
         * reportNewsFailed.
         */
        void reportNews(long uid, String session, long newId, List<Integer> reportIds);

        //设置是否收藏该新闻
        void setCollect(long uid, String session, long newId, boolean enabled);
        /**
         * Answered through getCollectStateCompleted with an int, not a boolean.
         */
        void getCollectState(long uid, String session, long newId);
        //设置是否关注该新闻
        void setFollow(long uid, String session, long newId, boolean enabled);
        /**
         * Answered through getFollowStateCompleted, also with an int.
         */
        void getFollowState(long uid, String session, long newId);
        //设置是否喜欢该新闻
        void setSubscribe(long uid, String session, long newId, boolean enabled);

    }

    /**
     * GraphTextPresenter reports a saved comment through saveCommentCompleted and a failed save
     * through saveCommentFailed.
     */
    interface View2 extends BaseView<Presenter> {
        ///--获取图文新闻相关推荐详情
        void loadNewsDetailRecommendsCompleted(List<NewsBean> list);
        /**
         * Every ...Failed method takes the same code and msg pair that the data source's onError
         * hands to the presenter.
         */
        void loadNewsDetailRecommendsFailed(int code, String msg);

        /// --获取图文新闻评论列表回调接口
        void loadNewsDetailCommentsCompleted(List<CommentBean> list);
        void loadNewsDetailCommentsFailed(int code, String msg);

        //保存新闻详情评论结果回调接口
        void saveCommentCompleted(CommentBean comment);
        void saveCommentFailed(int code, String msg);
        void reportNewsCompleted();
        void reportNewsFailed(int code, String msg);
        //搜索关键字回调接口
        void getKeyWordCompleted(List<NewsBean> beanList);
        void getKeyWordFailed(int code, String msg);

        //获取是否收藏的结果回调接口
        void getCollectStateCompleted(int result);
        void getCollectStateFailed(int code, String msg);
        //获取该新闻是否已关注
        void getFollowStateCompleted(int result);
        void getFollowStateFailed(int code, String msg);
    }
}
