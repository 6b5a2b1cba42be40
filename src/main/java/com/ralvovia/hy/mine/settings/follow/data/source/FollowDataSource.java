/*
 * Contract for loading a user's followed experts a page at a time, with the result or an error
 * code delivered through a callback.
 */
package com.ralvovia.hy.mine.settings.follow.data.source;

import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;

import java.util.List;

public interface FollowDataSource {

    interface Callback {
        void onSuccess(List<ExpertBean> data);

        void onError(int code, String msg);
    }

    void loadFollows(long user_id, String access_token, int page, int page_account, Callback callback);
}
