/*
 * Feedback screen that opens with the keyboard up on a multi-line editor. Its submit button posts
 * non-blank text through FeedBackApi on the io scheduler, and the reply is handled on the main
 * thread. The activity finishes right after sending, while the subscriber still handles the reply.
 * Analytics page events follow resume and pause only when analytics is enabled.
 */
package com.ralvovia.hy.mine.settings.feedback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.mine.widget.LinesEditView;
import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.newdetail.data.source.remote.dto.RespBean;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.StringUtils;
import com.ralvovia.hy.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.ev_feed_back_item)
    LinesEditView evFeedBackItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initTopBar(getString(R.string.mine_setting_feed_back));
        ivTopBarShare.setVisibility(View.GONE);
        showKeyboard();
    }

    public void showKeyboard() {
        // Skipped if binding left the editor null; focus is requested before showSoftInput so the
        // keyboard attaches to this field.
        if (evFeedBackItem != null) {
            //设置可获得焦点
            evFeedBackItem.getContentTextView().setFocusable(true);
            evFeedBackItem.getContentTextView().setFocusableInTouchMode(true);
            //请求获得焦点
            evFeedBackItem.getContentTextView().requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) evFeedBackItem.getContentTextView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard without the implicit or forced variants.
            inputManager.showSoftInput(evFeedBackItem.getContentTextView(), 0);
            //光标放置末尾
            evFeedBackItem.getContentTextView().setSelection(evFeedBackItem.getContentTextView().getText().length());

        }
    }


    @OnClick(R.id.bt_feed_back_mark)
    public void onViewClicked() {
        //判断空内容;
        if (evFeedBackItem.getContentText().trim().length() == 0) {
            // Whitespace-only text counts as empty: for "  ", trim gives length 0 and the toast is
            // shown instead of a request.
            ToastUtil.showToast(this, R.string.mine_feedback_empty, Toast.LENGTH_SHORT);
            return;
        }else{
            //api request
            submitFeedback(evFeedBackItem.getContentText());
            // The screen closes without waiting for the server, and the text sent is the untrimmed
            // original.
            finish();
        }

    }

    private void submitFeedback(String feedBack) {
        FeedBackApi api = RetrofitClient.getInstance().createAlt(FeedBackApi.class);

        FeedBackReqBean feedBackReqBean = new FeedBackReqBean();
        feedBackReqBean.setFeedback(feedBack);

        // A logged-in current user is required, since its id and name are read directly to fill
        // the uid and access_token query values.
        api.postFeedback(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(), feedBackReqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespBean>() {
                    @Override
                    public void onNext(RespBean commentResponse) {

                        // Each reply goes to handleResult; onCompleted needs no action because the
                        // single response is handled here.
                        handleResult(commentResponse);

                    }


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures are only logged under the page name, and the
                        // user sees no message.
                        Log.e(pageName, "onError: ");

                    }


                    public void handleResult(RespBean commentResponse) {
                        // Code 0 means success; any other code shows the server's errmsg, or the
                        // local fallback string when that is empty.
                        if (commentResponse.getCode() == 0) {
                            // 成功
                        ToastUtil.showToast(FeedBackActivity.this, R.string.mine_feedback_toast, Toast.LENGTH_SHORT);
                            finish();
                        }else {
                            // 失败
                            String errorMessage = commentResponse.getErrmsg();
                            if(StringUtils.isEmpty(errorMessage)){
                                errorMessage = getString(R.string.mine_feedback_err);
                            }

                        ToastUtil.showToast(FeedBackActivity.this, errorMessage, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same string resource so that each page visit pairs up in
        // analytics.
        if(AppUtils.isAnalyticsEnabled(this)){
            MobclickAgent.onPageStart(getString(R.string.mine_feedback));
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(AppUtils.isAnalyticsEnabled(this)){
            MobclickAgent.onPageEnd(getString(R.string.mine_feedback));
            MobclickAgent.onPause(this);
        }
    }
}
