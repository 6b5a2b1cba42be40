/*
 * Carries out the news detail requests by forwarding each one to DetailRepository and handing the
 * asynchronous result to the View2 given in the constructor. Every callback first checks that view
 * is still set, because stop() clears both view and dataSource; a result that arrives after stop
 * is dropped rather than delivered. Since the request methods dereference dataSource directly,
 * they must only be called between construction and stop(). The three setters make the repository
 * call without a callback, so their outcome never reaches the view.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.util.Log;

import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.newdetail.data.source.DetailDataSource;
import com.ralvovia.hy.newdetail.data.source.DetailRepository;

import java.util.ArrayList;
import java.util.List;

public class GraphTextPresenter implements GraphTextContract.Presenter {
    /**
     * Receives all results; it is null after stop(), and that null is what each callback tests.
     */
    private GraphTextContract.View2 view;
    private DetailRepository dataSource;
    private List<Long> idList;

    public GraphTextPresenter(GraphTextContract.View2 view, DetailRepository dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // Clearing view here lets pending callbacks see null and return instead of calling into a
        // screen that is going away.
        view = null;
        if (dataSource != null) {
            dataSource = null;
        }
    }

    /**
     * 获取相关推荐
     */
    @Override
    public void loadRecommends(long uid, String session, long newId) {
        // Nothing is cached here, so each call starts a fresh repository request and the result
        // goes only to the view.
        dataSource.loadRecommendations(uid, session, newId, new DetailDataSource.RecommendCallback() {
            @Override
            public void onSuccess(List<NewsBean> recommendBeanList) {
                // Logs every recommendation before the view check, so entries are logged even when
                // the screen has already stopped.
                for (int i = 0; i < recommendBeanList.size(); i++) {
                    RLog.e("GraphTextDetailPresente", "onLoadRecommendsLoaded: " + recommendBeanList.get(i).toString());
                }
                if (view == null) {
                    return;
                }
                view.loadNewsDetailRecommendsCompleted(recommendBeanList);
            }

            @Override
            public void onError(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.loadNewsDetailRecommendsFailed(code, msg);
            }

        });
    }

    @Override
    public void setCollect(long uid, String session, long newId, boolean enabled) {
        dataSource.setCollected(uid, session, newId, enabled);

    }


    @Override
    public void reportNews(long uid, String session, long newId, List<Integer> reportIds) {
        // reportIds must not be null, because its size is read before the request is sent.
        Log.e("GraphTextDetailPresente", "reportNews: " + reportIds.size());
        // The report result carries no data, so success only triggers reportNewsCompleted.
        dataSource.reportContent(uid, session, newId, reportIds, new DetailDataSource.ResultCallback() {
            @Override
            public void onSuccess() {
                if (view == null) {
                    return;
                }
                view.reportNewsCompleted();
            }

            @Override
            public void onError(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.reportNewsFailed(code, msg);
            }
        });
    }

    @Override
    public void saveComment(long uid, String session, long newId, String content) {
        dataSource.postComment(uid, session, newId, content, new DetailDataSource.StatusCallback() {
            @Override
            public void onSuccess(long commentId) {
                if (view == null) {
                    return;
                }
                // getCurrentUser() is dereferenced below without a check, so a user must be logged
                // in when the save succeeds.
                UserBean currentUser = LoginManager.getInstance().getCurrentUser();
                // The view receives a comment assembled here from the returned id, the posted
                // content and the uid rather than one read back from the server.
                CommentBean commentBean = new CommentBean();
                commentBean.setCommentId(commentId);
                commentBean.setContent(content);
                commentBean.setUid(uid);
                // The head image field is filled from the current user's getMobile() value and the
                // user name from getSession().
                commentBean.setHeadimgurl(currentUser.getMobile());
                commentBean.setUsername(currentUser.getSession());
                // The time is a fixed string resource, not a server timestamp, so every freshly
                // saved comment shows the same label.
                commentBean.setTime(MyApplication.getContext().getString(R.string.new_detail_comment_time));
                //保存新闻详情评论回调
                view.saveCommentCompleted(commentBean);
            }

            // On failure nothing was stored, so the view shows the error, not the comment.
            @Override
            public void onError(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.saveCommentFailed(code, msg);
            }
        });
    }

    @Override
    public void getKeyWords(long uid, String session, long newsId, String keyword, int page, int pageSize) {
        // page and pageSize pass through untouched; paging is left to the repository.
        dataSource.searchKeyword(uid, session, newsId, keyword, page, pageSize, new DetailDataSource.SearchResultCallback() {
            @Override
            public void onSuccess(List<NewsBean> searchBeanList) {
                if (view == null) {
                    return;
                }
                view.getKeyWordCompleted(searchBeanList);
            }

            @Override
            public void onError(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.getKeyWordFailed(code, msg);
            }
        });
    }

    @Override
    public void loadComments(long uid, String session, long newId, int start, int count) {
        if (idList == null) {
            idList = new ArrayList<>();
        }

        // start and count go straight to the repository, which picks the slice of comments; the
        // view receives that batch as is.
        dataSource.loadComments(uid, session, newId, start, count, new DetailDataSource.CommentsCallback() {
            @Override
            public void onSuccess(List<CommentBean> comments) {
                if (view == null) {
                    return;
                }
                view.loadNewsDetailCommentsCompleted(comments);
            }

            @Override
            public void onError(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.loadNewsDetailCommentsFailed(code, msg);
            }
        });
    }


    @Override
    public void getCollectState(long uid, String session, long newId) {
        // The collect state reported to the view is the count from fetchLikeCount, passed through
        // unchanged as the int result.
        dataSource.fetchLikeCount(uid, session, newId, new DetailDataSource.CountCallback() {
            @Override
            public void onSuccess(int count) {
                if (view == null) {
                    return;
                }
                view.getCollectStateCompleted(count);
            }

            @Override
            public void onError(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.getCollectStateFailed(code, msg);
            }
        });
    }

/*
*获取该新闻是否已关注
*/
    @Override
    public void getFollowState(long uid, String session, long newId) {
        // Likewise the follow state is the count from fetchShareCount, handed on as is.
        dataSource.fetchShareCount(uid, session, newId, new DetailDataSource.CountCallback() {
            @Override
            public void onSuccess(int count) {
                if (view == null) {
                    return;
                }
                view.getFollowStateCompleted(count);
            }

            @Override
            public void onError(int code, String msg) {
                if (view == null) {
                    return;
                }
                view.getFollowStateFailed(code, msg);
            }
        });
    }

    @Override
    public void setFollow(long uid, String session, long newId, boolean enabled) {
        dataSource.setFollowed(uid, session, newId, enabled);
    }


    /**
     * 是否喜欢本文章
     */
    @Override
    public void setSubscribe(long uid, String session, long newId, boolean enabled) {
        // The subscribe flag is stored through setLiked; no subscribe-named repository call is
        // used.
        dataSource.setLiked(uid, session, newId, enabled);
    }


}
