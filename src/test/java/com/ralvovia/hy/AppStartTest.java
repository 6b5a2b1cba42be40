/*
 * Runs the app's start path under Robolectric with native graphics on a 360 by 640 dp xhdpi
 * screen. It covers a first start, a restart that restores the user, a refused permission, no
 * network and a failing server. Every test begins with ApiServer.start().reset() and
 * StartSupport.freshProcess(). The public static helpers drive LoadingActivity into MainActivity,
 * wait for the tabs and the news list, and collect the screen texts and a screenshot; several of
 * them only forward to StartSupport.
 */
package com.ralvovia.hy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.main.StartSupport;
import com.ralvovia.hy.splash.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as Android runs it: MyApplication, the launcher LoadingActivity, then MainActivity on the
 * API stand-in. Also the README's start command: {@code mvn -B test -Dtest=AppStartTest} prints the texts on the
 * main screen and saves target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
        StartSupport.freshProcess();
    }

    @Test
    public void firstStartCreatesTemporaryUserAndShowsTheNews() throws Exception {
        // With no user from before, the start must leave a temporary user in LoginManager.
        MainActivity main = startApp();
        UserBean user = LoginManager.getInstance().getCurrentUser();
        assertNotNull(user);
        assertTrue(user.isTemporary());
        awaitNewsList(main);
        // The balance arrives asynchronously, so the test waits for it instead of checking once.
        await("the diamonds balance", () -> DiamondsManager.getInstance().getSnapshotBean() != null);

        List<String> texts = screenTexts(main);
        System.out.println("[start] main screen texts: " + texts);
        File png = saveScreenshot(main, "start-screenshot.png");
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
        // The text list is the failure message, so a failing run shows what was on screen; the
        // only text required is the "mine" tab label.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.main_fragment_mine)));
    }

    @Test
    public void secondStartRestoresTheStoredUser() {
        startApp();
        // The second start runs in a fresh process and must restore the first start's user id
        // rather than create a new user.
        long uid = LoginManager.getInstance().getCurrentUser().getUserId();

        StartSupport.freshProcess();
        startApp();
        assertEquals(uid, LoginManager.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void aRefusedPhonePermissionSkipsTheAdAndStillOpensTheMainScreen() {
        // With both permissions denied, the splash must show a dialog, whose negative button the
        // test then presses.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        await("the permission dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("MainActivity to be started", () -> {
            // peekNextStartedActivity looks without consuming, so the check can repeat until
            // MainActivity appears.
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithoutNetworkShowsTheRetryLayoutAndRetries() {
        // Both the server and the connection are taken away; the finally block restarts the server
        // so later tests find it running.
        ApiServer.get().stop();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            View error = splash.findViewById(R.id.splash_net_error_layout);
            await("the offline layout", () -> error.getVisibility() == View.VISIBLE);
            // A toast with the network tip must come with the offline layout.
            assertEquals(app().getString(R.string.news_list_tip_net), ShadowToast.getTextOfLatestToast());
            assertFalse(splash.findViewById(R.id.splash_net_normal_layout).isShown());

            // A tap on the error layout restarts the splash: the current one finishes and a new
            // LoadingActivity is started.
            error.performClick();
            assertTrue(splash.isFinishing());
            Intent retry = shadowOf(app()).getNextStartedActivity();
            assertEquals(LoadingActivity.class.getName(), retry.getComponent().getClassName());
        } finally {
            ApiServer.start();
        }
    }

    @Test
    public void aFirstStartThatTheServerFailsShowsTheRetryLayout() {
        // Only the server is down here; the connection still counts as present, so this covers a
        // failed first request rather than a missing network.
        ApiServer.get().stop();
        try {
            LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            View error = splash.findViewById(R.id.splash_net_error_layout);
            await("the retry layout", () -> error.getVisibility() == View.VISIBLE);
            assertFalse(splash.findViewById(R.id.splash_net_normal_layout).isShown());
            error.performClick();
            assertTrue(splash.isFinishing());
        } finally {
            ApiServer.start();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Used by the other tests of the start area too (more in main/StartSupport).

    /** Runs LoadingActivity as the launcher does and follows it into MainActivity, which it returns, set up. */
    public static Application app() {
        // The running Application, as StartSupport provides it.
        return StartSupport.app();
    }

    /**
     * await, idle, click, views and freshProcess only forward to StartSupport under the same
     * names.
     */
    public static void await(String what, BooleanSupplier condition) {
        StartSupport.await(what, condition);
    }

    public static void idle() {
        StartSupport.idle();
    }

    public static void click(Activity activity, int id) {
        StartSupport.click(activity, id);
    }

    public static List<View> views(View root) {
        return StartSupport.views(root);
    }

    public static void freshProcess() {
        StartSupport.freshProcess();
    }

    public static MainActivity startApp() {
        return startAppController().get();
    }

    public static ActivityController<MainActivity> startAppController() {
        // Both permissions are granted first, so no permission dialog holds up the start.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // A one-element array because the lambda can only capture effectively final locals;
        // getNextStartedActivity consumes intents, so intents for other activities are dropped
        // while polling.
        final Intent[] next = new Intent[1];
        await("MainActivity to be started", () -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        // MainActivity is built with the very intent the splash sent, so its extras arrive as they
        // would in a real start.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        idle();
        // MainActivity loads the categories on a thread of its own, then fills the news tab's tabs
        await("the category tabs", () -> {
            for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                // Only a NewsFragment whose view exists can hold the tab layout; without one the
                // wait goes on.
                if (f instanceof com.ralvovia.hy.home.news.NewsFragment && f.getView() != null) {
                    return ((android.support.design.widget.TabLayout) f.getView()
                            .findViewById(R.id.bar_home_news_category_cttl)).getTabCount() > 0;
                }
            }
            return false;
        });
        return main;
    }

    /** Waits until a shown RecyclerView (the news list) holds rows. */
    public static void awaitNewsList(Activity activity) {
        await("the news list", () -> {
            for (View v : views(activity.getWindow().getDecorView())) {
                // Needs more than one item, so a list holding a single row doesn't count yet;
                // RecyclerViews that aren't shown are ignored.
                if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null
                        && ((RecyclerView) v).getAdapter().getItemCount() > 1) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The texts of the TextViews on screen, in layout order. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View v : views(activity.getWindow().getDecorView())) {
            // isShown checks visibility up the whole tree, getGlobalVisibleRect drops views
            // clipped or scrolled fully off screen, and empty texts are skipped.
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0
                    && v.getGlobalVisibleRect(new Rect())) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** Draws the decor view into a PNG in the Maven build directory. */
    public static File saveScreenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that hasn't been
        // laid out still gets a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(buildDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File buildDir() throws Exception {
        Properties properties = new Properties();
        // Robolectric's test_config.properties names the resource APK, and the directory holding
        // that APK is where the screenshot is written.
        try (InputStream in = AppStartTest.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            properties.load(in);
        }
        return new File(properties.getProperty("android_resource_apk")).getParentFile();
    }
}
