/*
 * Stand-in for the Weibo SDK's WbShareHandler (com.sina.weibo.sdk.share), which no registry serves.
 * Written from this project's callers: shares a message to Weibo from an activity; the outcome comes back
 * to that activity as a new intent (onNewIntent), which the app hands to doResultIntent. The stand-in
 * reaches no Weibo app or service: Weibo takes the share, so the result intent says success.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static final String EXTRA_RESULT = "com.sina.weibo.sdk.share.result";
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_CANCEL = 1;
    private static final int RESULT_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /** Colour of the progress shown while sharing; the stand-in shows none. */
    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        // message and clientOnly are ignored and no Weibo app opens; with FLAG_ACTIVITY_SINGLE_TOP
        // the result reaches this activity's onNewIntent while it is on top, otherwise a new
        // instance starts with it.
        Intent result = new Intent(activity, activity.getClass());
        result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        result.putExtra(EXTRA_RESULT, RESULT_SUCCESS);
        activity.startActivity(result);
    }

    /** Reads a share outcome from the intent; intents that carry none are left alone. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL)) {
            case RESULT_SUCCESS:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
