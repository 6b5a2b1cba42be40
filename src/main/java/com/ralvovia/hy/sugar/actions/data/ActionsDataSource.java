/*
 * Contract for loading a user's sugar actions by uid and token, with either the list or an error
 * code and message delivered to a callback.
 */
package com.ralvovia.hy.sugar.actions.data;

import com.ralvovia.hy.sugar.actions.data.bean.ActionsBean;

import java.util.List;

/**
 * 糖果任务数据源
 */
public interface ActionsDataSource {

    interface ActionsCallback {
        void onSuccess(List<ActionsBean> actions);

        void onFailure(int code, String msg);
    }

    void loadActions(long uid, String token, ActionsCallback callback);
}
