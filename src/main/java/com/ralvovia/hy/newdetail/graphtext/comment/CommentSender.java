/*
 * Posts a reply through DetailApi and turns the result into a CommentBean for the caller.
 * sendComment fills a CommentReqBean, sends it on an IO thread and handles the answer on the main
 * thread, so the callback always runs there. On success the reply comment is put together from the
 * request values, the id the server returns and the current user's fields. Every failure, whether
 * a non-zero code or a transport error, ends in onFailure with a code and a message.
 */
package com.ralvovia.hy.newdetail.graphtext.comment;

import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.newdetail.data.source.remote.DetailApi;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentsRespBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a reply to a comment through v1/content_comment, with the full CommentReqBean (the
 * comment replied to, its author and the reply target), and builds the sent reply for the view
 * the way GraphTextPresenter.saveComment builds a new comment.
 */
public class CommentSender {

    /**
     * Created lazily on the first getInstance call, and kept for the life of the process.
     */
    private static CommentSender instance;

    private final DetailApi api;

    /**
     * synchronized, so concurrent first calls still create exactly one instance.
     */
    public static synchronized CommentSender getInstance() {
        if (instance == null) {
            instance = new CommentSender();
        }
        return instance;
    }

    private CommentSender() {
        // createAlt rather than create: this sender uses the client's alternate Retrofit setup.
        api = RetrofitClient.getInstance().createAlt(DetailApi.class);
    }

    /**
     * commentUid and commentId name the comment replied to; toUid is the user of the reply
     * answered (0 when the comment itself is answered) and goes in reply_id.
     */
    public void sendComment(final long uid, String token, final long cid, long commentUid, long commentId,
                            long toUid, final String content, final CommentCallback callback) {
        // commentUid, commentId and toUid are copied into the body unchanged; toUid goes in the
        // reply_id slot.
        CommentReqBean reqBean = new CommentReqBean();
        reqBean.setCid(cid);
        reqBean.setCommentUid(commentUid);
        reqBean.setCommentId(commentId);
        reqBean.setReplyId(toUid);
        reqBean.setContent(content);
        // uid and token travel beside the body; callback must not be null, because both outcomes
        // call it unchecked.
        api.postComment(uid, token, reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentsRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                        // Transport and parsing errors get the same code and message form as a
                        // server failure.
                        callback.onFailure(ex.code, ex.message);
                    }

                    @Override
                    public void onNext(CommentsRespBean resp) {
                        // A non-zero code returns early, so no comment is built for a failed post.
                        if (resp.getCode() != 0) {
                            callback.onFailure(resp.getCode(), resp.getErrmsg());
                            return;
                        }
                        UserBean user = LoginManager.getInstance().getCurrentUser();
                        CommentBean reply = new CommentBean();
                        // Only the id comes from the server; every other field echoes the request.
                        reply.setCommentId(resp.getCommentId());
                        reply.setCid(cid);
                        reply.setUid(uid);
                        reply.setContent(content);
                        // With no logged-in user, username and headimgurl stay null.
                        if (user != null) {
                            // the user's name and head image URL stand in session and mobile
                            // (RemoteUserDataSource.toUserInfo)
                            reply.setUsername(user.getSession());
                            reply.setHeadimgurl(user.getMobile());
                        }
                        // A fixed string resource, not the real send time.
                        reply.setTime(MyApplication.getContext().getString(R.string.new_detail_comment_time));
                        callback.onSuccess(reply);
                    }
                });
    }

    public interface CommentCallback {
        void onSuccess(CommentBean commentBean);

        void onFailure(int code, String message);
    }
}
