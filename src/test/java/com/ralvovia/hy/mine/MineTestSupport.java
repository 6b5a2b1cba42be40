/*
 * Helpers shared by the mine tests for getting a temporary or logged-in user. start makes a fresh
 * process, wires the core pieces as the splash does, clears SocialSdkProvider's static clients and
 * fetches the current user. loginPhone gets an SMS captcha from CoreTestWiring and registers with
 * it. Both block in TestSupport.await on an AtomicReference that a callback fills, and the
 * callback turns any error into an AssertionError.
 */
package com.ralvovia.hy.mine;

import android.app.Activity;
import android.widget.TextView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.db.CoreTestWiring;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.vendor.SocialSdkProvider;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/** A fresh process wired as the splash wires it, with a temporary user; phone logins on the API stand-in. */
public final class MineTestSupport {
    private MineTestSupport() {
    }

    public static UserBean start() {
        AppStartTest.freshProcess();
        CoreTestWiring.wire();
        // the SDK clients are kept per process, bound to the first context
        for (String name : new String[]{"wxApi", "tencent", "weiboSsoHandler"}) {
            try {
                Field f = SocialSdkProvider.class.getDeclaredField(name);
                f.setAccessible(true);
                // Sets each static field to null so the provider builds it again for the new
                // process; a renamed field fails the test through the AssertionError below.
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return fetchUser();
    }

    public static UserBean fetchUser() {
        // The callback may run on another thread; the AtomicReference hands its user to the
        // waiting test thread.
        final AtomicReference<UserBean> user = new AtomicReference<>();
        LoginManager.getInstance().fetchUser(callback(user));
        TestSupport.await("the current user", () -> user.get() != null);
        return user.get();
    }

    /** Logs the phone in by SMS captcha, as the login screen does. */
    public static UserBean loginPhone(String phone) {
        String captcha = CoreTestWiring.smsCaptcha(phone);
        final AtomicReference<UserBean> user = new AtomicReference<>();
        // Registers with the captcha just fetched; the wait ends once onSuccess stores the user.
        LoginManager.getInstance().register(new Credentials(phone, captcha, 86), callback(user));
        TestSupport.await("the login", () -> user.get() != null);
        return user.get();
    }

    private static LoginManager.ResultCallback callback(final AtomicReference<UserBean> user) {
        return new LoginManager.ResultCallback() {
            @Override
            public void onSuccess(UserBean u) {
                user.set(u);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Any fetch or login error fails the test with its code and message.
                throw new AssertionError(errCode + " " + errMsg);
            }
        };
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
