/*
 * Gives the market tests a common setup and direct access to server data. startAsGuest resets the
 * ApiServer and process state and launches the app as a guest, and login only puts a session on
 * the current user. openTab and page find the market fragments after a tap. selfSelected and
 * addSelfSelected call the app's CurrencyRemoteDataSource and block in AppStartTest.await until
 * its callback has run. Both read the current user from LoginManager, so tests call startAsGuest,
 * then login, then the server helpers.
 */
package com.ralvovia.hy.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.data.callback.CurrencyCallbacks;
import com.ralvovia.hy.market.data.callback.remote.CurrencyRemoteDataSource;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The market tests' start (the app's own, with its temporary user), a login, and the user's coins on the server. */
public final class MarketSupport {
    private MarketSupport() {
    }

    /** A new process on a fresh API stand-in, started through the launcher: the user is a temporary one (a guest). */
    public static ActivityController<MainActivity> startAsGuest() {
        // The server is started and then reset, so every test begins from the same server data.
        ApiServer.start().reset();
        AppStartTest.freshProcess();
        return AppStartTest.startAppController();
    }

    /** The current user counts as logged in from now on (the login screens are another area's). */
    public static void login() {
        // Only a session is set on the existing user; no login screen or login request is
        // involved.
        LoginManager.getInstance().getCurrentUser().setSession("tester");
    }

    /** Taps the main screen's market tab and returns it. */
    public static ChainFragment openTab(MainActivity main) {
        main.findViewById(R.id.main_quotations).performClick();
        // The tab switch commits its fragment through posted work, so the looper is idled before
        // the fragment manager is searched.
        AppStartTest.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChainFragment) {
                return (ChainFragment) f;
            }
        }
        throw new AssertionError("no market tab");
    }

    /** The market tab's page with this id ("market_currency_type" or "self_currency_type"). */
    public static CurrencyFragment page(ChainFragment chain, String id) {
        // The tab holds two child pages; waiting for both keeps the search from failing while they
        // are still being added.
        AppStartTest.await("pages", () -> chain.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment f : chain.getChildFragmentManager().getFragments()) {
            // Each page carries its type under the "id" argument; a page without arguments would
            // throw here.
            if (id.equals(f.getArguments().getString("id"))) {
                return (CurrencyFragment) f;
            }
        }
        throw new AssertionError(id);
    }

    /** The guest prompt is showing: its login button opens the login screen. */
    public static void loginPromptLeadsToLogin(Activity from) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStartTest.idle(); // the dialog hands the click on through its handler
        Intent next = shadowOf(from).getNextStartedActivity();
        // LoginActivity belongs to another area, so its class name is compared as a string.
        assertEquals("com.ralvovia.hy.login.LoginActivity", next.getComponent().getClassName());
    }

    /** The self-selected coins of the current user, in the server's order, through the app's data source. */
    public static List<CurrencyBean> selfSelected() {
        final UserBean user = LoginManager.getInstance().getCurrentUser();
        // The result arrives in a callback, so a one-element list carries it out, and its being
        // non-empty ends the wait.
        final List<List<CurrencyBean>> out = new ArrayList<>();
        CurrencyRemoteDataSource.getInstance().getSelfSelected(user.getUserId(), user.getName(), 0, 0,
                new CurrencyCallbacks.CurrencyListCallback() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        throw new AssertionError(errCode + " " + errMsg);
                    }

                    @Override
                    public void onSuccess(List<CurrencyBean> list) {
                        // A null answer becomes an empty list, so callers can always iterate the
                        // result.
                        out.add(list == null ? new ArrayList<CurrencyBean>() : list);
                    }
                });
        AppStartTest.await("self-selected list", () -> !out.isEmpty());
        return out.get(0);
    }

    /**
     * Only the coin ids, in server order, for membership checks.
     */
    public static List<Integer> selfSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (CurrencyBean bean : selfSelected()) {
            ids.add(bean.getCoin_id());
        }
        return ids;
    }

    /** Adds a coin to the current user's self-selected list through the app's data source. */
    public static void addSelfSelected(int coinId) {
        final UserBean user = LoginManager.getInstance().getCurrentUser();
        // A one-element array acts as a flag the anonymous callback can set.
        final boolean[] done = {false};
        CurrencyRemoteDataSource.getInstance().addSelfSelected(user.getUserId(), user.getName(), coinId, null,
                new CurrencyCallbacks.LoadMoreCallback() {
                    @Override
                    public void onStart() {
                        // The wait ends as soon as onStart is called; there is no other success
                        // callback here.
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        throw new AssertionError(errCode + " " + errMsg);
                    }
                });
        AppStartTest.await("coin added", () -> done[0]);
    }
}
