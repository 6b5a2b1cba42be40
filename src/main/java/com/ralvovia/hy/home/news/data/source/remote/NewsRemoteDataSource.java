/*
 * Talks to the news backend over the network through one shared instance that holds a Retrofit
 * proxy for NewsRemoteApi. getNewsBeans and deleteNewsBean take the user id and token from
 * LoginManager's current user, while sendNewsAction and cancelNewsAction receive them as
 * arguments. Each request runs on the RxJava io scheduler and reports back on the Android main
 * thread. Transport failures are turned into a code and message by RetrofitClient.toApiException
 * before they reach the callback. saveNewsBeans does nothing here.
 */
package com.ralvovia.hy.home.news.data.source.remote;

import android.util.Log;

import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.NewsDataSource;
import com.ralvovia.hy.home.news.data.source.remote.bean.GoodBadTrendsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.RefuseNewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.ReportNewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.ShieldNewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;
import com.ralvovia.hy.home.news.widget.ReportAction;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.network.RetrofitClient;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新闻资讯数据源——远程数据源（网络）
 */
public class NewsRemoteDataSource implements NewsDataSource {

    /**
     * Log tag shared by every RLog and Log call in this class.
     */
    private static final String TAG = "NewsRemoteDataSource";

    /**
     * volatile makes sure that once another thread sees a non-null value, it also sees a fully
     * built object, which the double-checked lock in getInstance depends on.
     */
    private static volatile NewsRemoteDataSource instance;

    /**
     * Built once in the private constructor and reused by every request method.
     */
    NewsRemoteApi newsApi;

    private NewsRemoteDataSource() {

        newsApi = RetrofitClient.getInstance().createAlt(NewsRemoteApi.class);

    }

    /**
     * The outer check skips the lock after setup. The inner check, taken under the class lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static NewsRemoteDataSource getInstance() {
        if (instance == null) {
            synchronized (NewsRemoteDataSource.class) {
                if (instance == null) {
                    instance = new NewsRemoteDataSource();
                }
            }
        }

        return instance;
    }


    /**
     * getCurrentUser() is dereferenced directly, so a current user must exist before this is
     * called. Its id is sent as uid and its name as token.
     */
    @Override
    public void getNewsBeans(boolean isRefresh, final int catId, long time, int page_size, long newsIndex, final LoadNewsCallback callback) {


        long uid = LoginManager.getInstance().getCurrentUser().getUserId();
        String token = LoginManager.getInstance().getCurrentUser().getName();

        int option;

        // A refresh sends option 0 and any other load sends option 1. For example, isRefresh=false
        // sends option=1 along with the given time, page_size and newsIndex.
        if (isRefresh) {
            option = 0;
        } else {
            option = 1;
        }
        RLog.d(TAG, "UID:" + uid + "  option:" + option + "  Catid:" + catId + " time:" + time + " page_size:" + page_size + " newsIndex:" + newsIndex);

        // subscribeOn(io) keeps the HTTP call off the UI thread. observeOn(mainThread) makes every
        // callback method run on the main thread. The raw Subscriber hands onNext an Object, which
        // is then cast.
        newsApi.getContent(uid, token, option, catId,time,page_size,newsIndex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Wraps any Throwable in an ApiException so the callback always gets a numeric
                // code and a message.
                RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                RLog.e(TAG, "onError:"+e.getMessage());
                callback.onError(ex.code, ex.message);

                RLog.e(TAG, "onError:"+ex.code);
            }

            @Override
            public void onNext(Object o) {
                // The cast relies on getContent emitting NewsRemoteBean.
                handleBean((NewsRemoteBean) o);
            }

            public void handleBean(NewsRemoteBean newsRemoteBean) {
                RLog.d(TAG, "onNext: " + newsRemoteBean.toString());

                // The server reports a failure in the body by leaving collections empty and
                // filling errmsg. In that case the body's own code and message go to onError, and
                // onLoaded is skipped.
                if (newsRemoteBean.getCollections()==null&&newsRemoteBean.getErrmsg()!=null){
                    callback.onError(newsRemoteBean.getCode(),newsRemoteBean.getErrmsg());
                    return;
                }
                // The third argument is the number of items in collections. For example, 20 items
                // pass 20.
                callback.onLoaded(newsRemoteBean.getSlides(), newsRemoteBean.getCollections(),newsRemoteBean.getCollections().size());
            }
        });

    }

    /**
     * Nothing is stored remotely, so the callback is not invoked.
     */
    @Override
    public void saveNewsBeans(boolean isRefresh, int catId, List<SlidesShowBean> slides, List<NewsBean> beans, SaveCallback callback) {

    }

    /**
     * Chooses the request by state. ACTION_REPORT reports the news with no reasons, and
     * ACTION_REPORT_REASONS reports it with the given reasons. ACTION_REFUSE marks source_domain
     * as uninterested. Any other value shields the given words. Each branch uses only the
     * arguments it needs.
     */
    @Override
    public void deleteNewsBean(int state, final long newsId, final String source_domain, final List<Integer> reasons,
                               final List<String> words, final DeleteCallback callback) {


        long uid = LoginManager.getInstance().getCurrentUser().getUserId();
        String token = LoginManager.getInstance().getCurrentUser().getName();

        if (state == ReportAction.ACTION_REPORT) {

            ReportNewsBean reportNewsBean = null;

            if (reportNewsBean == null) {
                // A plain report carries the news id and null reasons.
                reportNewsBean = new ReportNewsBean(newsId, null);
            }

            // Both report branches call cancelNewsReport. They differ only in whether reasons are
            // included in the body.
            newsApi.cancelNewsReport(uid, token, reportNewsBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                    // The message is wrapped in a new Exception so that RLog records a stack trace
                    // alongside it.
                    RLog.e(TAG,"save user bean onError",new Exception(e.getMessage()));
                    callback.onError(ex.code,ex.message);
                }

                @Override
                public void onNext(Object o) {
                   handleResult((ShieldNewsReportBean) o);
                }

                public void handleResult(ShieldNewsReportBean userSaveBean) {
                    RLog.d(TAG, "Mask return information" + userSaveBean.toString());
                    // Any ShieldNewsReportBean counts as success. Its errmsg is only logged and
                    // does not route to onError.
                    callback.onComplete();
                }
            });


        }else if (state == ReportAction.ACTION_REPORT_REASONS){

            ReportNewsBean reportNewsBean = null;

            if (reportNewsBean == null) {
                // Same request as above, but the body also carries the reasons list.
                reportNewsBean = new ReportNewsBean(newsId, reasons);
            }

            newsApi.cancelNewsReport(uid, token, reportNewsBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                    RLog.e(TAG,"save user bean onError",new Exception(e.getMessage()));
                    callback.onError(ex.code,ex.message);
                }

                @Override
                public void onNext(Object o) {
                    handleResult((ShieldNewsReportBean) o);
                }

                public void handleResult(ShieldNewsReportBean userSaveBean) {
                    RLog.d(TAG, "Mask return information" + userSaveBean.toString());
                    callback.onComplete();
                }
            });


        } else if (state == ReportAction.ACTION_REFUSE) {

            RefuseNewsBean newsBean = null;
            if (newsBean == null) {
                // The request body carries only the source domain. newsId, reasons and words are
                // not sent.
                newsBean = new RefuseNewsBean(source_domain);
            }

            newsApi.markAuthorUninterested(uid, token, newsBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                    RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                    RLog.e(TAG,"save user bean onError",new Exception(e.getMessage()));
                    callback.onError(ex.code,ex.message);
                }

                @Override
                public void onNext(Object o) {
                    handleResult((ShieldNewsReportBean) o);
                }

                public void handleResult(ShieldNewsReportBean userSaveBean) {
                    RLog.d(TAG, "Mask return information" + userSaveBean.toString());
                    callback.onComplete();
                }
            });
        } else {

            ShieldNewsBean shieldNewsBean = null;
            if (shieldNewsBean == null) {
                // This is the fallback for every state not matched above, and it sends only the
                // words list.
                shieldNewsBean = new ShieldNewsBean(words);
            }

            newsApi.shieldNews(uid, token, shieldNewsBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                    RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                    RLog.e(TAG,"save user bean onError",new Exception(e.getMessage()));
                    callback.onError(ex.code,ex.message);
                }

                @Override
                public void onNext(Object o) {
                   handleResult((ShieldNewsReportBean) o);
                }

                public void handleResult(ShieldNewsReportBean userSaveBean) {
                    RLog.d(TAG, "Mask return information" + userSaveBean.toString());
                    callback.onComplete();
                }
            });
        }

    }

    /**
     * newState 1 adds a good trend, and any other value deletes it. For example, going from 0 to 1
     * calls addGoodTrend with old_status 0, while going from 1 to 0 calls deleteGoodTrend.
     */
    @Override
    public void sendNewsAction(long userId, String userToken, final long cid, int oldState, int newState, final CompletionCallback callback) {
        // Logged with android.util.Log rather than RLog.
        Log.e(TAG, "markGoodTrendsState: " + oldState + "," + newState);

        if (newState == 1) {
            // The body carries the news id and the previous state, so the server receives both the
            // old and the new status.
            GoodBadTrendsBean goodTrendsBean = new GoodBadTrendsBean();
            goodTrendsBean.setCid(cid);
            goodTrendsBean.setOldStatus(oldState);


            newsApi.addGoodTrend(userId, userToken, goodTrendsBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                // Errors are not logged or passed to the callback.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((ShieldNewsReportBean) o);
                }

                public void handleResult(ShieldNewsReportBean result) {
                    Log.e(TAG, "goodTrends: " + result.getErrmsg());
                    // callback.run() fires once the add response arrives, on the main thread.
                    callback.run();
                }
            });
        } else {

            // The delete call takes cid before userId and token, unlike the add call.
            newsApi.deleteGoodTrend(cid, userId, userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((ShieldNewsReportBean) o);
                }

                public void handleResult(ShieldNewsReportBean result) {
                    Log.e(TAG, "cancelGoodTrends: " + result.getErrmsg());
                }
            });
        }

    }
    /**
     * Mirrors sendNewsAction for bad trends. newState 2 adds a bad trend with instanceId as cid,
     * and any other value deletes it.
     */
    @Override
    public void cancelNewsAction(long userId, String userToken, final long instanceId, int oldState, int newState, final CompletionCallback callback) {
        Log.e(TAG, "markGoodTrendsState: " + oldState + "," + newState);

        if (newState == 2) {

            GoodBadTrendsBean badTrendsBean = new GoodBadTrendsBean();
            badTrendsBean.setCid(instanceId);
            badTrendsBean.setOldStatus(oldState);

            newsApi.addBadTrend(userId, userToken, badTrendsBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((ShieldNewsReportBean) o);
                }

                public void handleResult(ShieldNewsReportBean result) {
                    Log.e(TAG, "badTrends: " + result.getErrmsg());
                    // Runs the completion callback after the bad-trend add returns.
                    callback.run();
                }
            });
        } else {

            // Removes the bad trend by instanceId. The handler below only logs the server's
            // errmsg.
            newsApi.deleteBadTrend(instanceId, userId, userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((ShieldNewsReportBean) o);
                }

                public void handleResult(ShieldNewsReportBean result) {
                    Log.e(TAG, "cancelBadTrends: " + result.getErrmsg());


                }
            });
        }
    }

}
