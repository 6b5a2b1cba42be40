/*
 * Lazily created singleton that fetches the sugar action list through a Retrofit service made by
 * RetrofitClient.createAlt and hands the result to an ActionsCallback. The request runs on the io
 * scheduler and results arrive on the main thread, so callers may touch views inside the callback.
 */
package com.ralvovia.hy.sugar.actions;

import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.sugar.actions.data.ActionsDataSource;
import com.ralvovia.hy.sugar.actions.data.bean.ActionsRespBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 从服务器读取糖果任务 (GET v1/candy_actions)
 */
public class SugarActionsRepository implements ActionsDataSource {
    private static SugarActionsRepository instance;
    private final ActionsApi api;

    interface ActionsApi {
        @GET("v1/candy_actions")
        Observable<ActionsRespBean> getActions(@Query("uid") long uid, @Query("access_token") String accessToken);
    }

    private SugarActionsRepository() {
        api = RetrofitClient.getInstance().createAlt(ActionsApi.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized SugarActionsRepository getInstance() {
        if (instance == null) {
            instance = new SugarActionsRepository();
        }
        return instance;
    }

    @Override
    public void loadActions(long uid, String token, final ActionsCallback callback) {
        api.getActions(uid, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActionsRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors are turned into a code and message by
                        // RetrofitClient, so callers see the same onFailure shape as for server
                        // errors.
                        RetrofitClient.ApiException exception = RetrofitClient.getInstance().toApiException(e);
                        callback.onFailure(exception.code, exception.message);
                    }

                    @Override
                    public void onNext(ActionsRespBean resp) {
                        // Code 0 counts as success. Any other code goes to onFailure with the
                        // server's errmsg, and the list is not passed on.
                        if (resp.getCode() == 0) {
                            callback.onSuccess(resp.getActions());
                        } else {
                            callback.onFailure(resp.getCode(), resp.getErrmsg());
                        }
                    }
                });
    }
}
