/*
 * Pairs the notices screen with its presenter. The presenter asks either for one page of notices
 * or for their total for a given user, and answers each request with exactly one Completed or
 * Failed call on the view, carrying the server's or the network layer's code and message.
 */
package com.ralvovia.hy.mine.notices;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.notices.source.data.NoticesBean;

import java.util.List;

/**
 * The notices screen (replies to the user's comments) and its presenter.
 */
public interface NoticesContract {

    interface NoticesView extends BaseView<NoticesPresenter> {
        void onUpdateUserNoticesStateCompleted();

        void onUpdateUserNoticesStateFailed(int code, String message);

        /**
         * Receives the page's notices as the reply's collections list.
         */
        void onGetUserNoticesCompleted(List<NoticesBean> noticesBeanList);

        void onGetUserNoticesFailed(int code, String message);

        /**
         * Receives the reply's total, not the size of a page.
         */
        void onGetUserNoticesCountCompleted(int count);

        void onGetUserNoticesCountFailed(int code, String message);
    }

    interface NoticesPresenter extends BasePresenter {
        /**
         * page and pageSize go unchanged into the request's page and page_size query parameters.
         */
        void getNotices(UserBean user, int page, int pageSize);

        void getNoticesCount(UserBean user);
    }
}
