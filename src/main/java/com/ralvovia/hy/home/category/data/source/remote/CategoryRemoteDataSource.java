/*
 * Loads and saves the current user's category lists over the network through CategoryApi, and
 * reports results through the CategoryDataSource callbacks. Each call first reads the logged-in
 * user from LoginManager and, if there is none, reports code 901 without making a request.
 * Otherwise it subscribes to the request on the IO scheduler and delivers onNext or onError on the
 * Android main thread. Loading merges the server's two lists into one list marked by subscription,
 * and saving sends back only the entries marked as subscribed.
 */
package com.ralvovia.hy.home.category.data.source.remote;

import android.util.Log;

import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.data.source.CategoryDataSource;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 栏目remote
 */

public class CategoryRemoteDataSource implements CategoryDataSource {

    /**
     * Created once per instance and used by both requests.
     */
    private final CategoryApi api;

    public CategoryRemoteDataSource() {
        api = RetrofitClient.getInstance()
                .createAlt(CategoryApi.class);
    }

    @Override
    public void loadCategories(final LoadCallback callback) {
        UserBean userBean = LoginManager.getInstance().getCurrentUser();
        // With no logged-in user there is no id to put in the request path, so the method reports
        // 901 and returns.
        if (userBean == null) {
            callback.onError(901, "ERR_NETWORK");
            return;
        }

        Log.e("CategoryRemoteDataSourc", "getCategorys:Uid " + userBean.getUserId());
        // The user id fills the {UID} path segment, and the user's name is what goes in the
        // access_token query parameter.
        api.getCategories(userBean.getUserId(), userBean.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is converted to RetrofitClient's ApiException, so the
                        // callback always receives a code and a message.
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        callback.onError(apiException.code, apiException.message);

                        RLog.e("CategoryRemoteDataSourc", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(Object categroryRespBean) {
                        handleResponse((CategroryRespBean) categroryRespBean);
                    }

                    // Builds one list with the subscribed entries first, in server order and
                    // marked true, followed by the waiting entries marked false. For example,
                    // mylist [A,B] and waitlist [C] give [A true, B true, C false]. The beans are
                    // changed in place, and a null or empty list is skipped, so if both are
                    // missing, onSuccess gets an empty list.
                    public void handleResponse(CategroryRespBean catRespBean) {
                        List<CategoryBean> categories = new ArrayList<>();
                        List<CategoryBean> mylist = catRespBean.getMylist();
                        List<CategoryBean> waitlist = catRespBean.getWaitlist();
                        if (mylist != null && mylist.size() > 0) {
                            for (CategoryBean category : mylist) {
                                category.setIsSubscribe(true);
                                categories.add(category);
                            }
                        }
                        if (waitlist != null && waitlist.size() > 0) {
                            for (CategoryBean category : waitlist) {
                                category.setIsSubscribe(false);
                                categories.add(category);
                            }
                        }

                        callback.onSuccess(categories);
                    }


                });


    }

    @Override
    public void saveCategories(List<CategoryBean> list, final SaveCallback callback) {
        UserBean userBean = LoginManager.getInstance().getCurrentUser();
        if (userBean == null) {
            callback.onError(901, "ERR_NETWORK");
            return;
        }
        RemoteMylistBean remoteMylistBean = new RemoteMylistBean();
        ArrayList<RemoteMylistBean.MylistBean> mylist = new ArrayList<>();

        // Only entries whose isSubscribe flag is true are sent, and each one's id, name and sub
        // are copied in list order, so the body holds the new subscribed set.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsSubscribe()) {
                mylist.add(new RemoteMylistBean.MylistBean(list.get(i).getId(), list.get(i).getName(), list.get(i).getSub()));
            }
        }

        remoteMylistBean.setMylist(mylist);
        // Here the uid travels in the body, while loading puts it in the URL path.
        remoteMylistBean.setUid(userBean.getUserId());
        api.postCategories(userBean.getName(), remoteMylistBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
                        callback.onError(apiException.code, apiException.message);
                    }

                    @Override
                    public void onNext(Object categroryRespBean) {
                        handleResponse((CategroryRespBean) categroryRespBean);
                    }

                    // The whole response, code and errmsg included, goes to onSuccess; this path
                    // does not branch on the code itself.
                    public void handleResponse(CategroryRespBean catRespBean) {
                        callback.onSuccess(catRespBean);
                        RLog.e("CategoryRemoteDataSourc", "save category to the server " + catRespBean.getErrmsg());
                    }
                });
    }
}
