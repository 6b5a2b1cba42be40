/*
 * Presenter that shows a loading dialog, hands the user bean to the shared LoginManager singleton,
 * and turns its callback into view updates. Success always calls refreshView and then
 * updateUserMessage(0, ""), while failure passes the error code and message on unchanged.
 */
package com.ralvovia.hy.mine.settings.edituserinfo;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserRepository;

public class EditUserInfoPresenter implements EditUserInfoContract.Presenter{

    private EditUserInfoContract.View2 view;

    /**
     * Installs the repository on the LoginManager singleton, so every other user of that manager
     * sees it too; the view must be non-null and is given this presenter back.
     */
    public EditUserInfoPresenter(UserRepository repository, EditUserInfoContract.View2 view){
        LoginManager.getInstance().setRepository(repository);
        this.view = Preconditions.checkNotNull(view, "edit user info view cannot be null!");
        this.view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void submitUserInfo(UserBean requestUser) {
        view.showLoadingDialog("", "", true);
        // Goes through updatePassword with a completion callback that carries no user.
        LoginManager.getInstance().updatePassword(requestUser, new SimpleUserCallback());
    }

    @Override
    public void submitUserInfoWithData(UserBean currentUser) {
        view.showLoadingDialog("", "", true);
        // refreshUser hands back the updated UserBean, but UserInfoCallback does not use it and
        // only asks the view to refresh.
        LoginManager.getInstance().refreshUser(currentUser, new UserInfoCallback());
    }

    private class UserInfoCallback implements LoginManager.UserCallback{
        @Override
        public void onSuccess(UserBean userBean) {
            view.refreshView();
            view.updateUserMessage(0, "");
        }

        @Override
        public void onError(int errCode, String errMessage) {
            view.updateUserMessage(errCode, errMessage);
        }
    }

    private class SimpleUserCallback implements LoginManager.CompletionCallback{
        @Override
        public void onSuccess() {
            view.refreshView();
            view.updateUserMessage(0, "");
        }

        @Override
        public void onError(int errCode, String errMessage) {
            view.updateUserMessage(errCode, errMessage);
        }
    }
}
