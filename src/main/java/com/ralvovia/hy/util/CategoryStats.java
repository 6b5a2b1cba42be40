/*
 * Lazily creates one shared store over the private "hy_category_stats" preferences and reads or
 * writes integer counters in it. Plain counts and click counts for a category share the file under
 * the "count_" and "click_" key prefixes. The two ad counters use the fixed keys "ad_click" and
 * "ad_exposure", which start with neither prefix, so a category key can never overwrite them.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvovia.hy.MyApplication;

/**
 * Counters per category and of ads ("hy_category_stats"); each reads 0 until written.
 */
public class CategoryStats {

    private static CategoryStats instance;

    private final SharedPreferences preferences;

    /**
     * Synchronized so two threads can't both see null and build two instances; MyApplication's
     * context must already exist at the first call.
     */
    public static synchronized CategoryStats getInstance() {
        if (instance == null) {
            instance = new CategoryStats(MyApplication.getContext());
        }
        return instance;
    }

    private CategoryStats(Context context) {
        preferences = context.getSharedPreferences("hy_category_stats", Context.MODE_PRIVATE);
    }

    public int getCount(String key) {
        return preferences.getInt("count_" + key, 0);
    }

    public void setCount(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value; there is no increment, so a read-then-set from two threads can lose
        // an update.
        preferences.edit().putInt("count_" + key, value).apply();
    }

    public int getClickCount(String key) {
        return preferences.getInt("click_" + key, 0);
    }

    public void setClickCount(String key, int value) {
        preferences.edit().putInt("click_" + key, value).apply();
    }

    public int getAdClickCount() {
        return preferences.getInt("ad_click", 0);
    }

    public void setAdClickCount(int value) {
        preferences.edit().putInt("ad_click", value).apply();
    }

    public int getAdExposureCount() {
        return preferences.getInt("ad_exposure", 0);
    }

    public void setAdExposureCount(int value) {
        preferences.edit().putInt("ad_exposure", value).apply();
    }
}
