/*
 * Keeps one instance over the private "hy_sugar_data" preferences and reads the total points,
 * today's points, and the share and read counts from it. Every value reads 0 until something
 * writes its key.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvovia.hy.MyApplication;

/**
 * The sugar counters ("hy_sugar_data"): total and today's points, shares and reads.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final SharedPreferences preferences;

    /**
     * Synchronized lazy creation; MyApplication's context must exist at the first call.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(MyApplication.getContext());
        }
        return instance;
    }

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("hy_sugar_data", Context.MODE_PRIVATE);
    }

    /**
     * Hands out the same store the getters read, which is the way to write these keys.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public int getTotalPoint() {
        return preferences.getInt("sugar_total_point", 0);
    }

    public int getTodayPoint() {
        return preferences.getInt("sugar_today_point", 0);
    }

    public int getShareNum() {
        return preferences.getInt("sugar_share_num", 0);
    }

    public int getReadNum() {
        return preferences.getInt("sugar_read_num", 0);
    }
}
