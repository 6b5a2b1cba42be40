/*
 * Defines the two-way contract for editing user info: the presenter submits a UserBean and reports
 * back through the view's loading dialog, refresh and result-message calls.
 */
package com.ralvovia.hy.mine.settings.edituserinfo;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.login.data.UserBean;

public interface EditUserInfoContract {

    interface View2 extends BaseView<Presenter> {
        void showLoadingDialog(String title, String msg, boolean cancelable);

        // 通知View刷新UI
        void refreshView();

        /**
         * An errCode of 0 with an empty message signals success.
         */
        void updateUserMessage(int errCode, String errMessage);
    }


    interface Presenter extends BasePresenter {

        // 提交用户信息
        void submitUserInfo(UserBean requestUser);

        // 刷新提交后更改的信息
        void submitUserInfoWithData(UserBean currentUser);
    }
}
