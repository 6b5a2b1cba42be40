/*
 * Shared setup for the detail tests. guest() resets the API server, starts a fresh process and
 * runs LoadingActivity until LoginManager holds a user, and signedIn() builds on it with a login.
 * news() and get() read JSON from the same server through HttpURLConnection and Gson, so tests see
 * the data the app sees. started(), row(), field() and tap() inspect or drive screens once they
 * exist. clicksEnabled() runs inside guest() because ButterKnife's debounce flag is static and
 * outlives each test.
 */
package com.ralvovia.hy.newdetail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteBean;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.Token;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.splash.LoadingActivity;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** A fresh app with the user the launcher makes (a guest), optionally signed in; news items from the API stand-in. */
public final class DetailSupport {
    private DetailSupport() {
    }

    /** A new process whose launcher has run: the repository holds the temporary user. */
    public static UserBean guest() {
        // reset() runs before the launcher, so the user it creates is made against the server's
        // reset state.
        ApiServer.start().reset();
        AppStartTest.freshProcess();
        clicksEnabled();
        // Granted before LoadingActivity starts, so it does not have to ask for them before making
        // the user.
        shadowOf(AppStartTest.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The user is created asynchronously; await polls until LoginManager reports one, and the
        // next line reads it again.
        AppStartTest.await("the temporary user", () -> LoginManager.getInstance().getCurrentUser() != null);
        return LoginManager.getInstance().getCurrentUser();
    }

    /** As guest(), then a WeChat-style sign-in (type 1) through LoginManager: a user with a nickname. */
    public static UserBean signedIn() {
        guest();
        // An id, the nickname and a head image URL on the API server; the comment test expects
        // that nickname and URL back on a sent comment.
        Token token = new Token("wx-reader", "读者小王", ApiServer.get().url() + "files/img/u9001.png");
        token.setCode(1);
        // A one-element array lets the anonymous callback hand the user back out, since captured
        // locals must be effectively final.
        final UserBean[] user = new UserBean[1];
        LoginManager.getInstance().login(token, new LoginManager.ResultCallback() {
            @Override
            public void onSuccess(UserBean u) {
                user[0] = u;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A sign-in error becomes a failure instead of leaving the await below to time
                // out.
                throw new AssertionError("sign-in failed: " + errCode + " " + errMsg);
            }
        }, null);
        // Both must hold: the callback has fired and the current user is no longer the temporary
        // one, so the returned user is the signed-in one.
        AppStartTest.await("the sign-in", () -> user[0] != null
                && !LoginManager.getInstance().getCurrentUser().isTemporary());
        return LoginManager.getInstance().getCurrentUser();
    }

    /** The item with this cid from the first page of its category, as the news list gets it. */
    public static NewsBean news(int catid, long cid) {
        UserBean u = LoginManager.getInstance().getCurrentUser();
        // Uses the user's id and name as uid and access_token, as the app does; page_size=50 means
        // a wanted cid beyond the first 50 items ends in the AssertionError below.
        NewsRemoteBean page = get("v1/content?uid=" + u.getUserId() + "&access_token=" + u.getName()
                + "&option=0&catid=" + catid + "&time=0&page_size=50&last_id=0", NewsRemoteBean.class);
        for (NewsBean n : page.getCollections()) {
            if (n.getCid() == cid) {
                return n;
            }
        }
        throw new AssertionError("no item " + cid);
    }

    /**
     * Reads on the calling thread and parses the whole body into type; any I/O or parse error,
     * including a 4xx or 5xx answer that makes getInputStream throw, becomes an AssertionError.
     */
    public static <T> T get(String path, Class<T> type) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.get().url() + path).openConnection();
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, type);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The intent the screen started last, checked against the expected screen. */
    public static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call checks
        // the next start and a second call for the same start finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Matched by the fully qualified class name of the intent's component.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Lays the list out on a phone-sized screen and returns the row at this adapter position. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView that has never been laid out has no child rows; measuring and laying out
        // at 1080x1920 with EXACTLY specs creates the visible ones so HomeSupport.row can find
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return HomeSupport.row(list, position);
    }

    /** A private field of the screen, for the checks. */
    public static <T> T field(Object owner, String name) {
        return HomeSupport.field(owner, name);
    }

    /** A tap by the user: the code's listeners act only on a pressed button. */
    public static void tap(android.widget.CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        // Cleared afterwards so a later setChecked from the screen itself is not taken for a tap.
        button.setPressed(false);
    }

    /** ButterKnife's click debouncing is a static flag, re-set by a post that a test's end may leave unrun. */
    public static void clicksEnabled() {
        try {
            // Reached by reflection on the class name; setBoolean(null, ...) works because the
            // field is static.
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            // True lets the next click through even when an earlier test ended before the
            // re-enabling post ran.
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
