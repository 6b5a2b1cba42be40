/*
 * A dialog-like screen offering phone, WeChat or QQ sign-in to a user who is not logged in.
 * onCreate hides the title bar, goes full screen, and sizes and dims the window. initViews then
 * attaches onClick to each option and builds a VendorLoginPresenter with this activity as its
 * view. WeChat and QQ taps go to the presenter, which reports back through the VendorLoginView
 * callbacks; these show a progress dialog, then toast and close the screen on success or error.
 * Activity results are passed to the presenter, and onDestroy stops it.
 */
package com.ralvovia.hy.newdetail.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.R;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.vendor.VendorLoginContract;
import com.ralvovia.hy.login.vendor.VendorLoginPresenter;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.ToastUtil;

/**
 * 第三方登录提示
 */

public class UnlandedLoginActivity extends Activity  implements View.OnClickListener,VendorLoginContract.VendorLoginView{

    private VendorLoginContract.VendorLoginPresenter presenter;
    private Context context;
    private ProgressDialog progressDialog;
    ImageView backIcon;
    RelativeLayout phoneLayout;
    RelativeLayout wechatLayout;
    RelativeLayout qqLayout;
    LinearLayout moreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_unlanded_login);
        context = this;
        // The width is a fixed value in pixels. dimAmount only takes effect while FLAG_DIM_BEHIND
        // is set on the window, and alpha 1 keeps the window itself opaque.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 740;
        params.alpha = 1f;
        params.dimAmount = 0.3f;
        getWindow().setAttributes(params);
        initViews();
    }

    private void initViews() {
        backIcon =(ImageView) findViewById(R.id.iv_unlanded_back);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_unlanded_phone);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_unlanded_wechat);
        qqLayout = (RelativeLayout) findViewById(R.id.rl_unlanded_qq);
        moreLayout = (LinearLayout) findViewById(R.id.ll_unlanded_more);
        // The presenter is built before the listeners are attached, so any tap already finds it
        // non-null.
        presenter = new VendorLoginPresenter(LoginManager.getInstance().getRepository(),this);
        backIcon.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

    }

    @Override
    public void setPresenter(VendorLoginContract.VendorLoginPresenter presenter) {
        // checkNotNull throws NullPointerException before the field is overwritten, so a null
        // argument leaves the earlier presenter in place.
        this.presenter = Preconditions.checkNotNull(presenter);
        this.presenter.start();
    }

    @Override
    public void onLoginProgressing() {
        Log.e("UnlandedLoginDialog", "onLoginProgressing: ");
        // A new dialog is created on each progress callback and kept in the field, which the
        // completion and error callbacks dismiss.
        progressDialog=new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("\u6b63\u5728\u767b\u9646\uff0c\u8bf7\u7a0d\u5019...");
        // A back press can dismiss the dialog, but no cancel listener is set, so the presenter is
        // not told.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    public void onLoginCompleted(UserBean user) {
        ToastUtil.showToast(context,R.string.mine_login_completed,Toast.LENGTH_SHORT);
        Log.e("UnlandedLoginDialog", "onLoginCompleted: ");
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onLoginUserCancel() {
        finish();
    }

    @Override
    public void onLoginAuthDenied() {

    }

    @Override
    public void onLoginError(int errorCode) {
        progressDialog.dismiss();
        ToastUtil.showToast(context,R.string.mine_login_error,Toast.LENGTH_SHORT);
        Log.e("UnlandedLoginDialog", "onLoginError: "+errorCode);
        finish();
    }

    @Override
    public void onSharedCompleted() {

    }

    @Override
    public void onSharedUserCancel() {

    }

    @Override
    public void onSharedError(int errorCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_unlanded_back:
                finish();
                break;
            case R.id.rl_unlanded_phone:
                ActivityRouter.openLoginActivity(context);
                finish();
                break;
            case R.id.rl_unlanded_wechat:
                presenter.loginWithWechat(context);
                break;
            case R.id.rl_unlanded_qq:
                presenter.loginWithQq(context);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded without checking requestCode, so the presenter must match its own
        // requests.
        RLog.d("UnlandedLoginDialog","onActivityResult requestCode = "+requestCode);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the event bus, so a later WeChat answer is not handled by this closed screen too.
        presenter.stop();
    }
}
