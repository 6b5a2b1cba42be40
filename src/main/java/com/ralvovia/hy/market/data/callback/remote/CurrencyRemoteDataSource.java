/*
 * Sends currency-market requests through a Retrofit CurrencyApi proxy and reports each outcome to
 * a callback supplied by the caller. Every method builds an Rx Observable, runs the call on the IO
 * scheduler and observes it on the Android main thread, so the callbacks run on the main thread.
 * Failures arrive two ways. Thrown errors go through onError, where RetrofitClient turns them into
 * an ApiException code and message. Replies with a non-zero code go through onNext. Both paths end
 * in callback.onFailure. A code of 0 means success: it is delivered as onSuccess with data or, for
 * add, delete and sort, as onStart.
 */
package com.ralvovia.hy.market.data.callback.remote;

import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailRequestBean;
import com.ralvovia.hy.market.data.bean.CurrencyRespBean;
import com.ralvovia.hy.market.data.bean.CurrencyTrendsRespBean;
import com.ralvovia.hy.market.data.bean.DeleteCurrencyReqBean;
import com.ralvovia.hy.market.data.bean.HotCurrencyBean;
import com.ralvovia.hy.market.data.bean.HotRespBean;
import com.ralvovia.hy.market.data.bean.SearchRequestBean;
import com.ralvovia.hy.market.data.bean.SearchRespBean;
import com.ralvovia.hy.market.data.bean.SortRequestBean;
import com.ralvovia.hy.market.data.callback.CurrencyCallbacks;
import com.ralvovia.hy.network.RetrofitClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 币种远端数据源
 */

public class CurrencyRemoteDataSource implements CurrencyCallbacks {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CurrencyRemoteDataSource instance;

    private CurrencyApi api;

    private CurrencyRemoteDataSource() {
        RetrofitClient retrofitClient = RetrofitClient.getInstance();
        // The API proxy is built once here, through RetrofitClient's createAlt, and is shared by
        // every request made from this instance.
        api = retrofitClient.createAlt(CurrencyApi.class);
    }

    /**
     * Lazily creates the single instance; the second null check under the class lock stops two
     * threads that both saw null from each constructing one.
     */
    public static CurrencyRemoteDataSource getInstance() {

        if (instance == null) {
            synchronized (CurrencyRemoteDataSource.class) {
                if (instance == null) {
                    instance = new CurrencyRemoteDataSource();
                }
            }
        }
        return instance;
    }


    /**
     * The parameters arrive as page_size then page, but the API takes page then page_size, and the
     * call below reorders them; e.g. getCurrencies(uid, t, 20, 1, cb) requests page=1 and
     * page_size=20.
     */
    public void getCurrencies(final long uid, final String access_token, int page_size, int page, final CurrencyListCallback callback) {
        api.getCurrencies(uid, access_token, page, page_size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CurrencyRespBean>() {
                    // Left empty because the single response is fully handled in onNext;
                    // completion has nothing further to report.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is reduced by RetrofitClient to a code and message, so the
                        // callback sees the same two-value failure shape as a server-side error
                        // code.
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(CurrencyRespBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg() + respBean.getCollections());
                        // Code 0 marks success, and the collections are passed to onSuccess as
                        // received, without a null check.
                        if (respBean.getCode() == 0) {
                            callback.onSuccess(respBean.getCollections());
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }


    public void getHotCurrencies(final long uid, final String access_token, final HotCurrencyCallback callback) {
        api.getHotCurrencies(uid, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(HotRespBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg() + respBean.getCollections());
                        // Success here also requires non-null collections; a code-0 reply without
                        // them goes to onFailure with code 0 and the server's errmsg, so a caller
                        // can receive a failure whose code is 0.
                        if (respBean.getCode() == 0 && respBean.getCollections() != null) {
                            callback.onSuccess(respBean.getCollections());
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }


    /**
     * 搜索币种
     */
    @Override
    public void searchCurrency(long uid, final String token, String name, final SearchCallback callback) {

        // The search term travels in the POST body as coin_name, while uid and token go in the
        // query string.
        SearchRequestBean bean = new SearchRequestBean();
        bean.setCoin_name(name);
        api.searchCurrency(uid, token, bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(SearchRespBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg() + respBean.getCollections());
                        // As in getCurrencies, a code-0 reply passes its collections straight to
                        // onSuccess without checking them for null.
                        if (respBean.getCode() == 0) {
                            callback.onSuccess(respBean.getCollections());
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 添加自选币种
     */
    @Override
    public void addSelfSelected(long uid, final String token, int coin_id, String name, final LoadMoreCallback callback) {
        // The request body carries only coin_id.
        HotCurrencyBean bean = new HotCurrencyBean();
        bean.setCoin_id(coin_id);
        api.addSelfSelected(uid, token, bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(HotRespBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg());
                        if (respBean.getCode() == 0) {
                            // A code-0 reply is reported by calling onStart, and nothing from the
                            // reply is passed to the callback.
                            callback.onStart();
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 移除自选币种
     */
    @Override
    public void deleteSelfSelected(long uid, final String token, DeleteCurrencyReqBean bean, final RefreshCallback callback) {
        // Sent as an HTTP DELETE with a body, with uid placed in the URL path rather than the
        // query string; the caller builds the DeleteCurrencyReqBean.
        api.deleteSelfSelected(uid, token, bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(HotRespBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg());
                        if (respBean.getCode() == 0) {
                            // A code-0 reply is reported only as onStart, the same way as in
                            // addSelfSelected and sortSelfSelected.
                            callback.onStart();
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }
    /**
     * 获取自选币种列表
     */
    @Override
    public void getSelfSelected(final long uid, final String token, int page, int page_size, final CurrencyListCallback callback) {

        // The request carries only uid and token as CurrencyApi declares it; the page and
        // page_size arguments are not part of it.
        api.getSelfSelected(uid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CurrencyRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(CurrencyRespBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg());
                        // Code 0 hands the collections to onSuccess as received; any other code
                        // goes to onFailure with the server's errmsg.
                        if (respBean.getCode() == 0) {
                            callback.onSuccess(respBean.getCollections());
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 自选币种排序
     */
    @Override
    public void sortSelfSelected(long uid, final String access_token, SortRequestBean requestBean, final ActionCallback callback) {

        // Sent as a PUT with uid in the path and the caller's SortRequestBean as the body; success
        // again comes back as onStart with no data.
        api.sortSelfSelected(uid, access_token, requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(HotRespBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg());
                        if (respBean.getCode() == 0) {
                            callback.onStart();
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });

    }


    /**
     * 获取币种详情
     */
    public void getCurrencyDetail(long uid, final String access_token, int coin_id, String lower_name, final DetailCallback callback) {

        // The detail request is a POST whose body identifies the coin by both coin_id and
        // lower_name, each copied from the arguments.
        CurrencyDetailRequestBean requestBean = new CurrencyDetailRequestBean();
        requestBean.setCoin_id(coin_id);
        requestBean.setLower_name(lower_name);
        api.getCurrencyDetail(uid, access_token, requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CurrencyDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(CurrencyDetailBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg());
                        if (respBean.getCode() == 0) {
                            // Unlike the list calls, the whole response bean, including its code
                            // and errmsg, is handed to onSuccess rather than a field extracted
                            // from it.
                            callback.onSuccess(respBean);
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 获取币种涨跌趋势
     */
    @Override
    public void getCurrencyTrends(long uid, final String access_token, String name, String time, final TrendsCallback callback) {
        // The name and time arguments go out unchanged as query parameters; on code 0 the reply
        // bean is given whole to onSuccess.
        api.getCurrencyTrends(uid, access_token, name, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CurrencyTrendsRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is the same error path as every other method here: the callback
                        // receives the ApiException's code and message, while the original
                        // throwable's message is only logged.
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                        callback.onFailure(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(CurrencyTrendsRespBean respBean) {
                        RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = "
                                + respBean.getCode() + ", errorMessage = "
                                + respBean.getErrmsg());
                        if (respBean.getCode() == 0) {
                            callback.onSuccess(respBean);
                        } else {
                            callback.onFailure(respBean.getCode(), respBean.getErrmsg());
                        }
                    }
                });
    }





}
