/*
 * Shows a centred, long-duration toast built from a custom layout with a message, an optional tag
 * text and a tag icon. It keeps re-showing the toast every 3 seconds until a countdown ends or
 * cancel is called. show and showWithTag set the text, start a HideTimer and clear the showing
 * flag. displayToast reposts itself on the handler while that flag is false. The timer's onFinish
 * calls cancel, which resets the flag so the next pending repost stops.
 */
package com.ralvovia.hy.mine.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvovia.hy.R;
import com.ralvovia.hy.util.StringUtils;

/*
 * 个人信息编辑结果提示
 * */
public class ResultToast {
    private TextView messageText;
    private Toast toast;
    //提示时长
    private HideTimer hideTimer;
    //为 true 时表示当前未在显示,可以开始显示
    private boolean showing = true;
    private Handler handler;
    private ImageView tagIcon;
    private TextView tagText;

    /**
     * The handler runs the repeat posts; the shorter constructors create a Handler bound to the
     * calling thread's Looper, so they must be called on a thread that has one.
     */
    public ResultToast(Context context, ViewGroup parent, Handler handler) {
        this.handler = handler;
        // The parent only supplies layout params; the layout is not attached to it, so the lookups
        // and the toast view both use the inflated layout.
        View layout = LayoutInflater.from(context).inflate(R.layout.edit_user_info_result_toast, parent, false);
        messageText = (TextView) layout.findViewById(R.id.tv_edit_user_info_result);
        tagText = (TextView) layout.findViewById(R.id.tv_edit_user_info_tag);
        tagIcon = (ImageView) layout.findViewById(R.id.iv_edit_user_info_tag);

        if (toast == null) {
            toast = new Toast(context);
        }
        // 设置位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 设置长短显示时间
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
    }

    public ResultToast(Context context, ViewGroup parent) {
        this(context, parent, new Handler());
    }

    public ResultToast(Context context) {
        this(context, null, new Handler());
    }

    //显示,时间单位毫秒
    public void show(String msg, int time) {
        // time is in milliseconds and the 1000 ms tick does nothing because onTick is empty. If a
        // toast is already up, only the text changes: this new timer is never started, so the
        // earlier timer still decides when it hides.
        hideTimer = new HideTimer(time, 1000);
        messageText.setText(msg);
        if (showing) {
            hideTimer.start();
            showing = false;
            displayToast();
        }
    }

    public void showWithTag(String tagTxt, String msg, int time) {
        hideTimer = new HideTimer(time, 1000);

        // The tag is shown only for non-empty text and is never hidden again, so a tag from an
        // earlier call stays visible on later calls.
        if (!StringUtils.isEmpty(tagTxt)) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(tagTxt);
        }
        messageText.setText(msg);
        if (showing) {
            hideTimer.start();
            showing = false;
            displayToast();
        }
    }

    public void setTagIcon(int resId) {
        tagIcon.setImageResource(resId);
    }

    //隐藏
    public void cancel() {
        // Any repost already queued still runs once, but it finds the flag true and does nothing.
        if (toast != null) {
            toast.cancel();
        }
        showing = true;
    }

    // 每 3 秒重新显示一次,直到被隐藏
    private void displayToast() {
        // Each pass calls toast.show() again, so the 3-second repeat keeps the toast on screen for
        // as long as the flag stays false.
        if (!showing) {
            toast.show();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    displayToast();
                }
            }, 3000);
        }
    }

    //定时器
    class HideTimer extends CountDownTimer {

        //第一个参数时长,第二个参数间隔
        public HideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {        //完成后调用
            ResultToast.this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {        //每次递减调用

        }

    }
}
