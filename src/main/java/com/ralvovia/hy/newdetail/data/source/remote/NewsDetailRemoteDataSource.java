/*
 * Serves the detail screen's remote data by sending requests through a Retrofit-built DetailApi
 * and turning their RxJava results into DetailDataSource callbacks. One lazily created instance
 * holds the api. Each method builds a request body or arguments, runs the call on the io scheduler
 * and delivers results on the Android main thread, so every callback runs on the main thread. Read
 * methods turn a failed stream into onError(code, message) through RetrofitClient.toApiException,
 * and check the body's payload or code before calling onSuccess. The like, collection and follow
 * toggles take no callback, so their outcomes are only logged.
 */
package com.ralvovia.hy.newdetail.data.source.remote;

import android.util.Log;

import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.newdetail.data.source.DetailDataSource;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CollectFollowReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CollectRespBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentLikeReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentsRespBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.KeyWordReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.ReportReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.RespBean;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsDetailRemoteDataSource implements DetailDataSource {

    /**
     * Stays null until getInstance first runs; nothing in this class sets it back to null.
     */
    private static NewsDetailRemoteDataSource instance = null;

    /**
     * Set once in the private constructor and then used by every request method; it is
     * package-private, so code in the same package can reach it.
     */
    DetailApi api;

    /**
     * Builds the instance on the first call and returns that same object on later calls, so the
     * api created then serves every later request.
     */
    public static NewsDetailRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new NewsDetailRemoteDataSource();
        }
        return instance;
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private NewsDetailRemoteDataSource() {
        // The api comes from createAlt on the shared RetrofitClient, so it uses that client's
        // configuration.
        api = RetrofitClient.getInstance().createAlt(DetailApi.class);
    }

    @Override
    public void loadRecommendations(long uid, String access_token, long cid, RecommendCallback callback) {
        // subscribeOn runs the HTTP call on the io scheduler and observeOn moves onNext and
        // onError to the main thread; the same pairing is used by every request in this class.
        api.getRecommendations(uid,access_token,cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsRemoteBean>() {
                    // Nothing to do on completion, because the response is handled in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures land here; toApiException turns the Throwable
                        // into a code and message, and the callback is told before the log line is
                        // written.
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                        callback.onError(ex.code, ex.message);
                        RLog.e("NewsDetailRemoteDataSou","getRecommendsList onError: "+ex.message);
                    }

                    @Override
                    public void onNext(NewsRemoteBean newsRemoteBean) {
                        RLog.e("NewsDetailRemoteDataSou","getRecommendsList onNext: "+ newsRemoteBean.getErrmsg()+newsRemoteBean.getCollections());
                        // The body counts as an error only when collections is null and errmsg is
                        // set. A body with null collections and null errmsg still goes to
                        // onSuccess with null, and a body with both a list and an errmsg counts as
                        // success. The code field is not looked at here.
                        if (newsRemoteBean.getCollections()==null&&newsRemoteBean.getErrmsg()!=null){
                            callback.onError(newsRemoteBean.getCode(),newsRemoteBean.getErrmsg());
                        } else {
                            callback.onSuccess(newsRemoteBean.getCollections());
                        }
                    }
                });
    }

    @Override
    public void searchKeyword(long uid, String access_token, long cid, String keyword, int page, int page_size, SearchResultCallback callback) {
        // cid and keyword go in the request body, while page and page_size are passed as separate
        // arguments beside uid and access_token.
        KeyWordReqBean reqBean = new KeyWordReqBean();
        reqBean.setCid(cid);
        reqBean.setKeyword(keyword);
        api.searchKeyword(uid,access_token,page,page_size,reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsRemoteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                        // Logs the raw message first and the mapped code and message after the
                        // callback, so both forms of the failure appear in the log.
                        RLog.e("NewsDetailRemoteDataSou","onError:"+e.getMessage());
                        callback.onError(ex.code, ex.message);
                        RLog.e("NewsDetailRemoteDataSou","onError:"+ex.code+","+ex.message);
                    }

                    @Override
                    public void onNext(NewsRemoteBean newsRemoteBean) {
                        // The same null and errmsg test as loadRecommendations.
                        if (newsRemoteBean.getCollections()==null&&newsRemoteBean.getErrmsg()!=null){
                            callback.onError(newsRemoteBean.getCode(),newsRemoteBean.getErrmsg());
                        } else {
                            callback.onSuccess(newsRemoteBean.getCollections());
                        }
                    }
                });
    }

    @Override
    public void setLiked(long uid, String access_token, long cid, boolean isLike) {
        // The body carries only cid. It is used by the like branch, while the unlike branch passes
        // cid to the api directly.
        CommentLikeReqBean reqBean = new CommentLikeReqBean();
        reqBean.setCid(cid);
        // true sends likeComment and false sends cancelContentLike. Neither branch reports back to
        // a caller, so the log is the only trace of the outcome.
        if (isLike) {
            api.likeComment(uid, access_token, reqBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            RetrofitClient.getInstance().toApiException(e);
                            // The error is wrapped in a new Exception that carries only its
                            // message, so the logged stack trace points at this handler and not at
                            // where e was thrown.
                            RLog.e("NewsDetailRemoteDataSou", "News up onError", new Exception(e.getMessage()));
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            // The response is logged with its code and errmsg, but the code is not
                            // checked, so a nonzero code is logged like a success.
                            RLog.d("NewsDetailRemoteDataSou", "News up success" + respBean.getCode() + "," + respBean.getErrmsg());
                        }
                    });
        } else {
            // cancelContentLike takes cid as its first argument, ahead of uid and access_token,
            // and takes no request body.
            api.cancelContentLike(cid,uid, access_token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RetrofitClient.getInstance().toApiException(e);
                            RLog.e("NewsDetailRemoteDataSou", "News down onError",new Exception(e.getMessage()));
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            RLog.d("NewsDetailRemoteDataSou", "News down success"+respBean.getCode()+","+respBean.getErrmsg());
                        }
                    });
        }
    }

    @Override
    public void reportContent(long uid, String access_token, long cid,List<Integer> options, ResultCallback callback) {
        // When options is null or empty no request is sent, and callback receives neither
        // onSuccess nor onError.
        if (options!=null&&options.size()!=0){
            ReportReqBean reqBean=new ReportReqBean();
            reqBean.setCid(cid);
            reqBean.setOptions(options);
            // The request is built from cid and options.
            api.reportContent(uid,access_token,reqBean).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                            RLog.e("NewsDetailRemoteDataSou", "get state of praise onError", new Exception(e.getMessage()));
                            // The mapped code and message reach the caller; the log line carries
                            // only the raw message.
                            callback.onError(ex.code, ex.message);
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            RLog.d("NewsDetailRemoteDataSou", "get state of praise success" + respBean.getCode() + respBean.getErrmsg());
                            // onSuccess fires for any response that arrives, whatever its code;
                            // only a failed stream reaches onError.
                            callback.onSuccess();
                        }
                    });
        }
    }

    @Override
    public void postComment(long uid, String access_token, long cid, String content, StatusCallback callback) {
        Log.e("NewsDetailRemoteDataSou","saveComment: "+uid);
        // The body holds cid and content.
        CommentReqBean reqBean = new CommentReqBean();
        reqBean.setCid(cid);
        reqBean.setContent(content);
        api.postComment(uid, access_token, reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentsRespBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("NewsDetailRemoteDataSou", "saveComment onError", new Exception(e.getMessage()));
                        callback.onError(ex.code, ex.message);
                    }

                    @Override
                    public void onNext(CommentsRespBean postResult) {
                        RLog.d("NewsDetailRemoteDataSou", "saveComment, error = " + postResult.getCode() + ", errorMessage = " + postResult.getErrmsg());
                        // A code of 0 sends the server's comment id to onSuccess. Any other code
                        // passes that code and errmsg to onError, so the caller sees server
                        // rejections and transport failures through the same method.
                        if (postResult.getCode() == 0) {
                            callback.onSuccess(postResult.getCommentId());
                        } else {
                            callback.onError(postResult.getCode(), postResult.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void loadComments(long uid, String access_token, long cid, long cmid, int page_size, CommentsCallback callback) {
        Log.e("NewsDetailRemoteDataSou","getCommentsList: "+uid+","+cid+","+cmid);
        // cid, cmid and page_size are passed to getComments unchanged; this class does no paging
        // of its own.
        api.getComments(uid, access_token, cid, cmid, page_size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentsRespBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("NewsDetailRemoteDataSou", "get comments onError", new Exception(e.getMessage()));
                        callback.onError(ex.code, ex.message);
                    }

                    @Override
                    public void onNext(CommentsRespBean remote) {
                        RLog.d("NewsDetailRemoteDataSou", "get comments, error = " + remote.getCode() + ", errorMessage = " + remote.getErrmsg());
                        // With code 0 the list from getCommentList goes to the callback as it is,
                        // with no copying or filtering here.
                        if (remote.getCode() == 0) {
                            Log.e("NewsDetailRemoteDataSou","get comments "+remote.getCommentList());
                            callback.onSuccess(remote.getCommentList());
                        } else {
                            callback.onError(remote.getCode(), remote.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void fetchLikeCount(long uid, String access_token, long cid, CountCallback callback) {
        Log.e("NewsDetailRemoteDataSou","getCollectState: "+cid);
        // Sends cid to getCollectionStatus. With code 0 the body's type value goes to onSuccess,
        // and any other code goes to onError with the body's code and errmsg.
        api.getCollectionStatus(uid,access_token,cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CollectRespBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                        Log.e("NewsDetailRemoteDataSou", "getCollectState onError: "+e.getMessage());
                        callback.onError(ex.code, ex.message);
                    }

                    @Override
                    public void onNext(CollectRespBean collectRespBean) {
                        Log.e("NewsDetailRemoteDataSou", "getCollectState onNext: "+ collectRespBean.getCode());
                        if (collectRespBean.getCode()==0){
                            callback.onSuccess(collectRespBean.getType());
                        } else {
                            callback.onError(collectRespBean.getCode(), collectRespBean.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void setCollected(long uid, String access_token, long cid, boolean isCollected) {
        // The same body carrying cid is used by both addCollection and removeCollection;
        // isCollected picks which call is sent.
        CollectFollowReqBean reqBean = new CollectFollowReqBean();
        reqBean.setCid(cid);
        if (isCollected){
            api.addCollection(uid,access_token,reqBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures here are only logged. No ApiException is built, and the
                            // caller is not told.
                            Log.e("NewsDetailRemoteDataSou","onError: "+e.getMessage());
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            // The response is logged by errmsg alone; its code is not checked.
                            Log.e("NewsDetailRemoteDataSou","onNext: "+respBean.getErrmsg());
                        }
                    });
        } else {
            api.removeCollection(uid,access_token,reqBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("NewsDetailRemoteDataSou","onError: "+e.getMessage());
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            Log.e("NewsDetailRemoteDataSou","onNext: "+respBean.getErrmsg());
                        }
                    });
        }
    }

    @Override
    public void fetchShareCount(long uid, String access_token, long author_id, CountCallback callback) {
        Log.e("NewsDetailRemoteDataSou","getFollowState: "+uid+","+author_id);
        // Sends author_id to getFollowStatus and reads the reply as a CollectRespBean, the same
        // type the collection query uses, so the same code-0 test and type value apply.
        api.getFollowStatus(uid,access_token,author_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CollectRespBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                        Log.e("NewsDetailRemoteDataSou", "getFollowState onError: "+e.getMessage());
                        callback.onError(ex.code, ex.message);
                    }

                    @Override
                    public void onNext(CollectRespBean collectRespBean) {
                        Log.e("NewsDetailRemoteDataSou", "getFollowState onNext: "+ collectRespBean.getType());
                        // For example, a body with code 0 passes its type to onSuccess, while a
                        // body with code 5 passes 5 and its errmsg to onError.
                        if (collectRespBean.getCode()==0){
                            callback.onSuccess(collectRespBean.getType());
                        } else {
                            callback.onError(collectRespBean.getCode(), collectRespBean.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void setFollowed(long uid, String access_token, long author_id, boolean isFollowed) {
        // Only author_id is set on the body here, while setCollected sets only cid; the same
        // CollectFollowReqBean type serves both.
        CollectFollowReqBean reqBean = new CollectFollowReqBean();
        reqBean.setAuthor_id(author_id);
        // true sends addFollow and false sends removeFollow. As with the other toggles, success
        // and failure are only written to the log, with the same tag text for both outcomes of a
        // branch.
        if (isFollowed){
            api.addFollow(uid,access_token,reqBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("NewsDetailRemoteDataSou","markFollowStateUp: "+e.getMessage());
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            Log.e("NewsDetailRemoteDataSou","markFollowStateUp: "+respBean.getErrmsg());
                        }
                    });
        } else {
            api.removeFollow(uid,access_token,reqBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("NewsDetailRemoteDataSou","markFollowStateDown: "+e.getMessage());
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            Log.e("NewsDetailRemoteDataSou","markFollowStateDown: "+respBean.getErrmsg());
                        }
                    });
        }
    }
}
