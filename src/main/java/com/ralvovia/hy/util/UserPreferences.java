/*
 * Lazily created singleton for two boolean user settings stored in the private "user_data"
 * SharedPreferences file. The file is opened through MyApplication.getContext() on every access.
 * Push notifications default to on and night mode to off when unset.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvovia.hy.MyApplication;

public class UserPreferences {

    private static UserPreferences instance = null;

    public static UserPreferences getInstance() {
        if (instance == null) {
            instance = new UserPreferences();
        }

        return instance;
    }

    public boolean isPushNotificationEnabled() {
        return getPreferences().getBoolean("push_notification", true);
    }

    public boolean setPushNotificationEnabled(boolean value) {
        // Returns the result of commit(), which is true when the value was written to storage.
        return getPreferences().edit().putBoolean("push_notification", value).commit();
    }

    public boolean isNightModeEnabled() {
        return getPreferences().getBoolean("night_mode", false);
    }

    public boolean setNightModeEnabled(boolean value) {
        return getPreferences().edit().putBoolean("night_mode", value).commit();
    }

    private SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }
}
