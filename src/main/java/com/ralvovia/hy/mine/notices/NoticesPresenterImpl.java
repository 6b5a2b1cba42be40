/*
 * Loads a user's notices, or only their total, from v1/user_notice, and reports back through the
 * view's callbacks. Both public calls share request(), which issues the GET on an IO thread and
 * delivers the result on the Android main thread, so view callbacks always run there. The count
 * flag, captured by the subscriber, decides which pair of view callbacks a result or failure goes
 * to. The Retrofit service is created once per presenter from the shared RetrofitClient.
 */
package com.ralvovia.hy.mine.notices;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.notices.source.data.NoticesBean;
import com.ralvovia.hy.network.RetrofitClient;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the user's notices page by page (v1/user_notice) and their count.
 */
public class NoticesPresenterImpl implements NoticesContract.NoticesPresenter {

    interface NoticesApi {
        @GET("v1/user_notice")
        Observable<NoticesRespBean> getNotices(@Query("uid") long uid, @Query("access_token") String token,
                                               @Query("page") int page, @Query("page_size") int pageSize);
    }

    /**
     * Field names match the reply keys; total is read only for a count request and collections
     * only for a page request.
     */
    static class NoticesRespBean {
        int code;
        String errmsg;
        int total;
        List<NoticesBean> collections;
    }

    private final NoticesContract.NoticesView view;
    private final NoticesApi api = RetrofitClient.getInstance().create(NoticesApi.class);

    public NoticesPresenterImpl(NoticesContract.NoticesView view) {
        // A null view fails here, before anything registers with it.
        this.view = Preconditions.checkNotNull(view);
        // The presenter registers itself, so building it is enough to wire the view.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void getNotices(UserBean user, int page, int pageSize) {
        request(user, page, pageSize, false);
    }

    @Override
    public void getNoticesCount(UserBean user) {
        // A count needs only total, so it asks for page 0 with a page size of 1 to keep the reply
        // to at most one notice.
        request(user, 0, 1, true);
    }

    private void request(UserBean user, int page, int pageSize, final boolean count) {
        // user must not be null; its id and name are read here for the query.
        api.getNotices(user.getUserId(), user.getName(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NoticesRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors are turned into the same code and message
                        // pair that a failed server reply gives.
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(e);
                        fail(ex.code, ex.message);
                    }

                    // Routes every failure by the count flag, so a count request never reaches the
                    // page callbacks.
                    private void fail(int code, String message) {
                        if (count) {
                            view.onGetUserNoticesCountFailed(code, message);
                        } else {
                            view.onGetUserNoticesFailed(code, message);
                        }
                    }

                    @Override
                    public void onNext(NoticesRespBean bean) {
                        // Any non-zero code is a server-side failure, and then neither total nor
                        // collections is read.
                        if (bean.code != 0) {
                            fail(bean.code, bean.errmsg);
                        } else if (count) {
                            view.onGetUserNoticesCountCompleted(bean.total);
                        } else {
                            view.onGetUserNoticesCompleted(bean.collections);
                        }
                    }
                });
    }
}
