/*
 * Remote follow-list source built on the Retrofit FollowApi client. It runs the request on the
 * RxJava io scheduler and delivers the result on the Android main thread. A response body with
 * code 0 is treated as success and passes its collections to the callback. Any other code, and any
 * thrown failure converted by RetrofitClient, goes to the callback's onError, so exactly one
 * callback method runs per request.
 */
package com.ralvovia.hy.mine.settings.follow.data.source.remote;

import android.util.Log;

import com.ralvovia.hy.home.column.data.source.bean.ExpertCollectionBean;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteDataSource;
import com.ralvovia.hy.mine.settings.follow.data.source.FollowDataSource;
import com.ralvovia.hy.network.RetrofitClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowRemoteDataSource implements FollowDataSource {

    private static volatile FollowRemoteDataSource instance = null;

    FollowApi api = RetrofitClient.getInstance().createAlt(FollowApi.class);

    private FollowRemoteDataSource() {

    }

    /**
     * Double-checked lazy creation; the volatile field makes the instance fully visible to other
     * threads once it is assigned.
     */
    public static FollowRemoteDataSource getInstance() {
        if (null == instance) {
            synchronized (NewsRemoteDataSource.class) {
                if (null == instance) {
                    instance = new FollowRemoteDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadFollows(long user_id, String access_token, int page, int page_account, final Callback callback) {
        // Only user_id and access_token are placed in the request.
        api.fetchFollows(user_id, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExpertCollectionBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("FollowRemoteDataSou", "onError: " + e.getMessage());
                        // Turns network, HTTP or parsing failures into a code and message the
                        // callback can show.
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance()
                                .toApiException(e);
                        callback.onError(ex.code, ex.message);
                    }

                    @Override
                    public void onNext(ExpertCollectionBean expertCollectionBean) {
                        Log.e("FollowRemoteDataSou", "onNext: " + expertCollectionBean.getCollections() + expertCollectionBean.getCode());
                        // The server sends application errors inside a normal response body, so
                        // the code field decides success rather than the HTTP status.
                        if (expertCollectionBean.getCode() == 0) {
                            callback.onSuccess(expertCollectionBean.getCollections());
                        } else {
                            callback.onError(expertCollectionBean.getCode(),
                                    expertCollectionBean.getErrmsg());
                        }
                    }
                });

    }
}
