/*
 * Shows a toast centred on screen, built either from a string resource id or from a plain string.
 * The duration goes straight to Toast.makeText.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, int msgID, int duration) {
        // The id is resolved to text through the given context before the toast is built.
        Toast toast = Toast.makeText(context, context.getString(msgID), duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
