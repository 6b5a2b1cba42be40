/*
 * Runs once per process before any activity: opens the greenDAO database and keeps one DaoSession
 * for the app, then sets up the ad and diamond preferences, the stats counter and the image
 * loader. Other code gets the session through getDaoSession and a Context through the static
 * getContext.
 */
package com.ralvovia.hy;

import android.app.Application;
import android.content.Context;

import com.ralvovia.hy.db.DaoMaster;
import com.ralvovia.hy.db.DaoSession;
import com.ralvovia.hy.diamonds.data.source.DiamondsPrefs;
import com.ralvovia.hy.library.imageloader.RImageLoader;
import com.ralvovia.hy.util.AdsPreferences;
import com.ralvovia.hy.util.StatsCounter;

/**
 * The application: holds the database session and sets up the preferences and the image loader
 * before any screen starts.
 */
public class MyApplication extends Application {

    /**
     * File name of the database; a different name opens a different, empty database.
     */
    private static final String DB_NAME = "hy-db";

    /**
     * Set at the start of onCreate, so getContext returns null if called before that.
     */
    private static MyApplication instance;

    private DaoSession daoSession;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opens the database with a writable handle on the main thread before the setup below;
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, DB_NAME).getWritableDb()).newSession();
        AdsPreferences.init(this);
        DiamondsPrefs.init(this);
        StatsCounter.initialize(this);
        RImageLoader.getInstance().init(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
