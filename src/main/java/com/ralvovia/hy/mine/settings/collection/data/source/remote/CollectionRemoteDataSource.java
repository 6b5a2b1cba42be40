/*
 * Loads a page of collections from the network and reports the outcome to a callback. A single
 * lazily built instance holds the Retrofit API. Each call runs the request on an I/O thread and
 * delivers the result on the Android main thread. Server error codes and transport failures both
 * become callback errors.
 */
package com.ralvovia.hy.mine.settings.collection.data.source.remote;

import android.util.Log;

import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteBean;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteDataSource;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.mine.settings.collection.data.source.CollectionDataSource;
import com.ralvovia.hy.network.RetrofitClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionRemoteDataSource implements CollectionDataSource {

    private static volatile CollectionRemoteDataSource instance;
    /**
     * Created once, when the single instance is first constructed.
     */
    CollectionApi api = RetrofitClient.getInstance().createAlt(CollectionApi.class);

    private CollectionRemoteDataSource() {
    }

    public static CollectionRemoteDataSource getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile field makes the finished instance visible to
            // other threads, and the inner check stops two threads that both saw null from each
            // creating one.
            synchronized (NewsRemoteDataSource.class) {
                if (instance == null) {
                    instance = new CollectionRemoteDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void getCollectionList(long uid, String accessToken, int page, int pageSize, final Callback callback) {
        Log.e("CollectionRemoteDataSou", "getCollectionList: " + uid);
        // subscribeOn keeps the request off the caller's thread, and observeOn makes every
        // callback below run on the main thread, where callers can update views.
        api.getCollections(uid, accessToken, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsRemoteBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("CollectionRemoteDataSou", "onError: " + e.getMessage());
                        // Network or parsing failures have no server code, so the shared Retrofit
                        // client maps the throwable to a code and message before the callback sees
                        // it.
                        RetrofitClient.ApiException exception = RetrofitClient.getInstance().toApiException(e);
                        callback.onError(exception.code, exception.message);
                    }

                    @Override
                    public void onNext(NewsRemoteBean bean) {
                        RLog.d("CollectionRemoteDataSou", "onNext: " + bean.toString());
                        // Code 0 means success and passes the collection list on. Any other code
                        // reaches onError with the server's message, so callers handle HTTP-level
                        // and server-level failures through the same method.
                        if (bean.getCode() == 0) {
                            callback.onSuccess(bean.getCollections());
                        } else {
                            callback.onError(bean.getCode(), bean.getErrmsg());
                        }
                    }
                });
    }
}
