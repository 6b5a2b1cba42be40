/*
 * Fetches and submits a user's diamond points through the Retrofit DiamondsApi and reports each
 * result to a caller-supplied callback. Both fetchDiamonds and consumeDiamonds follow the same
 * path: build a DiamondsRequestBean from the passed bean and the logged-in user, run the request
 * on the IO scheduler, and deliver the result on the Android main thread. Transport failures reach
 * the callback's onError through RetrofitClient's ApiException conversion. Server replies reach
 * either onSuccess or onError depending on their code. A single lazily created instance holds the
 * one API proxy that every call shares.
 */
package com.ralvovia.hy.diamonds.data.source.remote;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRequestBean;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.network.RetrofitClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * access diamonds data from server
 */

public class RemoteDiamondsDataSource implements DiamondsDataSource {

    /**
     * DiamondsApi
     */
    private DiamondsApi api;

    /**
     * singleton instance, created lazily
     */
    private static RemoteDiamondsDataSource instance = null;

    /**
     * get a static instance
     *
     * @return RemoteDiamondsDataSource
     */
    public static RemoteDiamondsDataSource getInstance() {
        // The instance is built on the first call, and every later call returns that same object,
        // so the API proxy is created only once.
        if (null == instance) {
            instance = new RemoteDiamondsDataSource();
        }
        return instance;
    }

    /**
     * private constructor, only allow static method to create instance
     */
    private RemoteDiamondsDataSource() {
        // createAlt builds the DiamondsApi proxy, and both request methods below go through it.
        api = RetrofitClient.getInstance().createAlt(DiamondsApi.class);
    }

    @Override
    public void fetchDiamonds(DiamondsBean index, final RespCallback callback) {
        // A null index throws NullPointerException here, before any request object is built or any
        // request is sent.
        Preconditions.checkNotNull(index);

        DiamondsRequestBean requestBean = new DiamondsRequestBean();
        requestBean.setUid(index.getUid());
        // The access_token query value is filled from the current user's name, so getCurrentUser
        // must return a user before this call.
        requestBean.setToken(LoginManager.getInstance().getCurrentUser().getName());

        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // caller's callback may update views directly.
        api.fetchPoint(requestBean.getUid(), requestBean.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiamondsRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures are converted to an ApiException, and its code
                        // and message go to callback.onError, the same method that server-reported
                        // errors use.
                        RetrofitClient.ApiException exception = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("RemoteDiamondsDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onError(exception.code, exception.message);
                    }

                    @Override
                    public void onNext(DiamondsRespBean diamondsRespBean) {
                        handleResponse(diamondsRespBean);
                    }

                    private void handleResponse(DiamondsRespBean respBean) {
                        RLog.d("RemoteDiamondsDataSource", "get user bean onNext, error = " + respBean.getCode() + ", errorMessage = " + respBean.getErrmsg());
                        // Only code 0 counts as success. Any other code, for example 1001, becomes
                        // onError(1001, errmsg) with the server's own message.
                        if (respBean.getCode() == 0) {
                            callback.onSuccess(respBean);
                        } else {
                            callback.onError(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void consumeDiamonds(DiamondsBean bean, final PointCallback callback) {
        Preconditions.checkNotNull(bean);

        DiamondsRequestBean requestBean = new DiamondsRequestBean();
        requestBean.setUid(bean.getUid());
        requestBean.setToken(LoginManager.getInstance().getCurrentUser().getName());
        // The point amount is the only extra field compared with fetchDiamonds. uid and token are
        // sent both as query parameters and inside the JSON body.
        requestBean.setPoint(bean.getPoint());

        api.submitPoint(requestBean.getUid(), requestBean.getToken(), requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiamondsRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same failure conversion as in fetchDiamonds, but it is reported to a
                        // PointCallback.
                        RetrofitClient.ApiException exception = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("RemoteDiamondsDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onError(exception.code, exception.message);
                    }

                    @Override
                    public void onNext(DiamondsRespBean diamondsRespBean) {
                        handleResponse(diamondsRespBean);
                    }

                    private void handleResponse(DiamondsRespBean respBean) {
                        RLog.d("RemoteDiamondsDataSource", "get user bean onNext, error = " + respBean.getCode() + ", errorMessage = " + respBean.getErrmsg());
                        // As with fetching, a zero code calls onSuccess with the whole response
                        // bean, and any other code calls onError.
                        if (respBean.getCode() == 0) {
                            callback.onSuccess(respBean);
                        } else {
                            callback.onError(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void loadDiamondsList(ListCallback callback) {

    }

    @Override
    public void saveDiamondsByType(DiamondsBean bean, RespCallback callback) {

    }

    @Override
    public void onLoginChanged() {

    }
}
