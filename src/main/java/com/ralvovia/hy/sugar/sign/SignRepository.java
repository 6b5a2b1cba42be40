/*
 * Lazily created singleton that reads the user's check-in state through a Retrofit service from
 * RetrofitClient.createAlt and reports it to a SignCallback. It passes the whole SignBean, which
 * carries its own code and errmsg, rather than an unpacked list.
 */
package com.ralvovia.hy.sugar.sign;

import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.sugar.sign.data.bean.SignBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 读取签到状态 (GET v1/user_check_in): 今天是否已签到, 连续签到天数, 积分
 */
public class SignRepository {
    private static SignRepository instance;
    private final SignApi api;

    public interface SignCallback {
        void onSuccess(SignBean bean);

        void onFailure(int code, String msg);
    }

    interface SignApi {
        @GET("v1/user_check_in")
        Observable<SignBean> getSignInfo(@Query("uid") long uid, @Query("access_token") String accessToken);
    }

    private SignRepository() {
        api = RetrofitClient.getInstance().createAlt(SignApi.class);
    }

    public static synchronized SignRepository getInstance() {
        if (instance == null) {
            instance = new SignRepository();
        }
        return instance;
    }

    public void loadSignInfo(long uid, String token, final SignCallback callback) {
        // The request runs on the io scheduler, and the callback runs on the main thread.
        api.getSignInfo(uid, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SignBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse failures are mapped to a code and message, so
                        // callers handle them the same way as server errors.
                        RetrofitClient.ApiException exception = RetrofitClient.getInstance().toApiException(e);
                        callback.onFailure(exception.code, exception.message);
                    }

                    @Override
                    public void onNext(SignBean bean) {
                        // Code 0 is success; otherwise the bean's code and errmsg go to onFailure.
                        if (bean.getCode() == 0) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFailure(bean.getCode(), bean.getErrmsg());
                        }
                    }
                });
    }
}
