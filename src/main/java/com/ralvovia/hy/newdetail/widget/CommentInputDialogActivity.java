/*
 * A full-screen comment entry dialog: the typed text is handed to the rest of the app as a
 * DetailContent event posted through EventBusUtil, after which the dialog closes. On each resume,
 * a timer toggles the soft keyboard 100 ms later through a main-thread Handler, and the intent's
 * "type" extra picks which message is sent. Clicking the content layout or releasing the back key
 * also closes the dialog.
 */
package com.ralvovia.hy.newdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvovia.hy.R;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.data.DetailContent;
import com.ralvovia.hy.util.EventBusUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 全屏评论输入框dialog
 *
 */
public class CommentInputDialogActivity extends Activity{

    @Bind(R.id.et_comment_content)
    EditText etCommentContent;
    @Bind(R.id.tv_comment_submit)
    TextView tvCommentSubmit;
    @Bind(R.id.cb_comment_emoticon)
    CheckBox cbCommentEmoticon;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.ll_content_view)
    LinearLayout mChatContent;
    @Bind(R.id.ll_comment_emoji_container)
    LinearLayout mEmoJiContainer;

    private int commentType = 0;

    private final int msgShow = 1;
    private final int msgHide = 2;
    /**
     * Created during field initialisation, so it is tied to the thread that constructs the
     * activity; handleMessage ignores the message's what and object, so msgShow and msgHide both
     * lead to a toggle.
     */
    private Handler toggleHandler = new Handler() {
        public void handleMessage(Message msg) {
            toggleInput(CommentInputDialogActivity.this);
        }
        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_input_dialog);
        ButterKnife.bind(this);
        commentType = getIntent().getIntExtra("type", 0);

        setupListeners();
    }

    private void setupListeners() {

        mChatContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The checks run in order: a network type of 0 shows one toast, then empty text shows
        // another and returns, and only after both pass is the comment posted.
        tvCommentSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络状态
                if (NetworkManager.getInstance().getNetworkType(CommentInputDialogActivity.this) == 0) {
                    ResultToast resultToast = new ResultToast(CommentInputDialogActivity.this);
                    resultToast.setTagIcon(R.drawable.msg_pop_cancel);
                    resultToast.show(getString(R.string.news_detail_comment_submit_net_disconnect), 2000);
                } else {
                    if (etCommentContent.getText().toString().trim().length() == 0) {
                        ResultToast resultToast = new ResultToast(CommentInputDialogActivity.this);
                        resultToast.setTagIcon(R.drawable.msg_pop_cancel);
                        resultToast.show(getString(R.string.news_detail_comment_submit_empty_disconnect), 2000);
                        return;
                    }

                    DetailContent entity = new DetailContent();
                    // Emptiness was judged on trimmed text, but the untrimmed text is sent, so "
                    // hi " passes the check as "hi" and is posted as "  hi ".
                    entity.setContent(((etCommentContent.getText().toString())));

                    EventBusUtil.post(entity);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The window is set to keep the keyboard hidden and to resize for it; the delayed toggle
        // below then changes the keyboard state.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scheduleToggle();
    }

    private void scheduleToggle() {
        // Timer runs its task on a background thread, so the toggle is sent to toggleHandler to
        // run on the handler's thread.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                if (commentType == 0) {
                    Message.obtain(toggleHandler, msgShow, "").sendToTarget();
                } else {
                    Message.obtain(toggleHandler, msgHide, "").sendToTarget();
                }
            }
        }, 100);
    }

    public void toggleInput(Context context) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard relative to its current state, so the outcome depends
        // on whether the keyboard is already showing.
        mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
     }

    /**
     * 监听物理back键，点击物理back键，关闭输入框
     * @param event event
     * @return boolean
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on the key's release, not its press, and still passes the event on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

}
