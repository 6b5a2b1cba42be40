/*
 * Keeps per-user diamond counters and app timing values in a private SharedPreferences file. Every
 * getter and setter builds its key from a prefix for the current user plus a fixed key name, so
 * switching users switches the values read and written. init must run before getInstance returns
 * anything but null.
 */
package com.ralvovia.hy.diamonds.data.source;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;

public class DiamondsPrefs {

    private static DiamondsPrefs instance = null;
    private SharedPreferences prefs = null;
    private final String diamondsCountKey = "diamonds_count";
    private final String diamondsAddKey = "diamonds_add";
    private final String lastSignDateKey = "last_sign_date";
    private final String startAppTimeKey = "start_app_time";
    private final String pauseAppTimeKey = "pause_app_time";
    private final String appOnlineTimeKey = "app_online_time";
    private final String checkAdsTimeKey = "check_ads_time";
    private final String clickAdsTimeKey = "click_ads_time";

    /**
     * Package-private, so outside this package the only way to get an instance is init followed by
     * getInstance.
     */
    DiamondsPrefs(Context context) {
        prefs = context.getSharedPreferences("hy_diamonds_data", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call takes effect; later calls keep the context that was passed first.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DiamondsPrefs(context);
        }
    }

    public static DiamondsPrefs getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public int getDiamondsCount() {
        return getPrefs().getInt(getUserPrefix() + diamondsCountKey, 0);
    }

    public void setStartAppTime(long time) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        getPrefs().edit().putLong(getUserPrefix() + startAppTimeKey, time).commit();
    }

    public long getStartAppTime() {
        return getPrefs().getLong(getUserPrefix() + startAppTimeKey, 0);
    }

    public void setPauseAppTime(long time) {
        getPrefs().edit().putLong(getUserPrefix() + pauseAppTimeKey, time).commit();
    }

    public long getPauseAppTime() {
        return getPrefs().getLong(getUserPrefix() + pauseAppTimeKey, 0);
    }

    public void setLastSignDate(String date) {
        getPrefs().edit().putString(getUserPrefix() + lastSignDateKey, date).commit();
    }

    public String getLastSignDate() {
        // Returns an empty string when no date has been stored yet for this prefix.
        return getPrefs().getString(getUserPrefix() + lastSignDateKey, "");
    }

    public void setAppOnlineTime(long time) {
        getPrefs().edit().putLong(getUserPrefix() + appOnlineTimeKey, time).commit();
    }

    public long getAppOnlineTime() {
        return getPrefs().getLong(getUserPrefix() + appOnlineTimeKey, 0);
    }

    /**
     * The prefix is built again on every call: a non-temporary user with id 42 reads
     * "42_diamonds_count", while a temporary user or no user at all reads the bare key, so all of
     * those share one set of values.
     */
    private String getUserPrefix() {
        UserBean user = LoginManager.getInstance().getCurrentUser();
        return (user != null && !user.isTemporary()) ? (user.getUserId() + "_") : "";
    }

}
