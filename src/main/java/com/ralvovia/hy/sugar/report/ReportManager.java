/*
 * Lazily created singleton that posts one ad event to the server for the logged-in user and
 * returns nothing to the caller. Failures are only logged, and the response body is discarded.
 */
package com.ralvovia.hy.sugar.report;

import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.network.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 上报广告事件 (9 曝光, 10 点击) 到服务器 (POST v1/ad_report); 结果只记日志
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static ReportManager instance;
    private final ReportApi api;

    interface ReportApi {
        @POST("v1/ad_report")
        Observable<ResponseBody> report(@Query("uid") long uid, @Query("access_token") String accessToken,
                                        @Body Map<String, Object> body);
    }

    private ReportManager() {
        api = RetrofitClient.getInstance().createAlt(ReportApi.class);
    }

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void report(int eventType, Object extra) {
        UserBean user = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user no request is made, and the event is dropped.
        if (user == null) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("event_type", eventType);
        // A null extra leaves the key out of the body instead of sending a null value, so a call
        // with null sends only event_type.
        if (extra != null) {
            body.put("extra", extra);
        }
        // There is no observeOn here, so the logging and closing below run on the io scheduler's
        // thread, not on the main thread.
        api.report(user.getUserId(), user.getName(), body).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(TAG, "report failed: " + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // Closing the unread body releases its connection resources.
                        body.close();
                    }
                });
    }
}
