/*
 * Fetches column data over HTTP through a Retrofit ColumnService that is built once in the private
 * constructor and shared through a lazily created singleton. Both load calls read the current
 * user's id and token from LoginManager. Every request subscribes on the io scheduler and observes
 * on the Android main thread, so callbacks and logging run on the main thread. Load results become
 * onSuccess or onFailure on the given callback, and errors are mapped through
 * RetrofitClient.toApiException. A follow change picks a POST or a DELETE request and only logs
 * the outcome.
 */
package com.ralvovia.hy.home.column.data.source.remote;

import com.ralvovia.hy.home.column.data.source.ColumnDataSource;
import com.ralvovia.hy.home.column.data.source.bean.ExpertCollectionBean;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CollectFollowReqBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.RespBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ColumnRemoteDataSource implements ColumnDataSource {

    private ColumnService columnService;
    /**
     * volatile makes the fully constructed instance visible to other threads once the field is
     * set, which the double-checked locking in getInstance relies on.
     */
    private static volatile ColumnRemoteDataSource instance = null;

    private ColumnRemoteDataSource() {
        columnService = RetrofitClient.getInstance().createAlt(ColumnService.class);
    }

    /**
     * The outer null check skips the lock after the first call; the inner one, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ColumnRemoteDataSource getInstance() {
        if (instance == null) {
            synchronized (ColumnRemoteDataSource.class) {
                if (instance == null) {
                    instance = new ColumnRemoteDataSource();
                }
            }
        }
        return instance;
    }


    @Override
    public void loadColumns(int start, int pageSize, final ExpertListCallback callback) {
        // access_token is filled from the current user's getName() value.
        long uid = LoginManager.getInstance().getCurrentUser().getUserId();
        String accessToken = LoginManager.getInstance().getCurrentUser().getName();
        columnService.getAuthorContents(uid, accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExpertCollectionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors of any kind are converted to an ApiException, and its code and
                        // message are what the callback receives.
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("ColumnRemoteDataSource", "onError:" + e.getMessage());
                        callback.onFailure(apiException.code, apiException.message);
                        RLog.e("ColumnRemoteDataSource", "onError:" + apiException.code);
                    }

                    @Override
                    public void onNext(ExpertCollectionBean expertCollectionBean) {
                        RLog.d("ColumnRemoteDataSource", "onNext: " + expertCollectionBean.toString());
                        // A response counts as a failure only when the list is missing and errmsg
                        // is present; for example, code 401 with a message and no list goes to
                        // onFailure(401, message).
                        if (expertCollectionBean.getCollections() == null && expertCollectionBean.getErrmsg() != null) {
                            callback.onFailure(expertCollectionBean.getCode(), expertCollectionBean.getErrmsg());
                            return;
                        }
                        // The second argument is the size of the returned list, so 5 experts give
                        // onSuccess(list, 5).
                        callback.onSuccess(expertCollectionBean.getCollections(), expertCollectionBean.getCollections().size());
                    }
                });
    }

    @Override
    public void loadColumnNews(int optionType, long expertId, long time, int offset, long docID, final NewsListCallback callback) {
        long uid = LoginManager.getInstance().getCurrentUser().getUserId();
        String accessToken = LoginManager.getInstance().getCurrentUser().getName();
        // The arguments map one to one onto query parameters, with offset sent as page_size and
        // docID as last_id.
        columnService.getColumnContents(uid, accessToken, optionType, expertId, time, offset, docID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsRemoteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("ColumnRemoteDataSource", "onError:" + e.getMessage());
                        callback.onFailure(apiException.code, apiException.message);
                        RLog.e("ColumnRemoteDataSource", "onError:" + apiException.code);
                    }

                    @Override
                    public void onNext(NewsRemoteBean newsRemoteBean) {
                        RLog.d("ColumnRemoteDataSource", "onNext: " + newsRemoteBean.toString());
                        // Same rule as loadColumns: only a null list together with a non-null
                        // errmsg is reported as a failure.
                        if (newsRemoteBean.getCollections() == null && newsRemoteBean.getErrmsg() != null) {
                            callback.onFailure(newsRemoteBean.getCode(), newsRemoteBean.getErrmsg());
                            return;
                        }
                        callback.onSuccess(newsRemoteBean.getCollections(), newsRemoteBean.getCollections().size());
                    }
                });
    }

    @Override
    public void setFollowState(long uid, String accessToken, long expertId, boolean isFollow) {
        // Follow and unfollow both send this body, which carries only the author id; uid and token
        // come from the caller.
        CollectFollowReqBean collectFollowReqBean = new CollectFollowReqBean();
        collectFollowReqBean.setAuthor_id(expertId);
        // true posts to v1/user_follow with uid as a query parameter; false sends a DELETE to
        // v1/user_follow/{uid} with the same body.
        if (isFollow) {
            columnService.followAuthor(uid, accessToken, collectFollowReqBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors and responses here are only written to the log; setFollowState
                        // returns nothing and takes no callback.
                        @Override
                        public void onError(Throwable e) {
                            RLog.e("ColumnRemoteDataSource", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            RLog.e("ColumnRemoteDataSource", "onNext: " + respBean.getErrmsg());
                        }
                    });
        } else {
            columnService.unfollowAuthor(uid, accessToken, collectFollowReqBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RLog.e("ColumnRemoteDataSource", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(RespBean respBean) {
                            RLog.e("ColumnRemoteDataSource", "onNext: " + respBean.getErrmsg());
                        }
                    });
        }
    }
}
