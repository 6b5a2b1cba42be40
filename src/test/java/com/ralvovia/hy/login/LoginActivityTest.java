/*
 * Exercises phone login and account reset on LoginActivity and AccountResetActivity against
 * ApiServer, with the app started by MineTestSupport as a temporary guest user. The tests read the
 * captcha the server issued for PHONE, and type a six-digit value that is sure to differ from it
 * to cause a refusal. The first test changes the guest's categories before logging in, so the tabs
 * that appear afterwards can only have come from the new account's saved categories. Send requests
 * for the same number carry over from one screen to the next, which is why a second request is
 * refused across activities.
 */
package com.ralvovia.hy.login;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.home.category.CategoryActivity;
import com.ralvovia.hy.home.category.CategoryActivityTest;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.login.account.AccountResetActivity;
import com.ralvovia.hy.login.account.ResetPhoneNumberFragment;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.mine.MineTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static com.ralvovia.hy.AppStartTest.click;
import static com.ralvovia.hy.mine.MineTestSupport.text;
import static com.ralvovia.hy.mine.MineTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login on LoginActivity: captcha (format check, countdown, too often, wrong captcha, the account's categories),
 * password, reset (an edited number, the Back key, wrong captcha, too often).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13812345678";

    /**
     * The temporary user before login; the login test checks the new user's id differs from it.
     */
    private UserBean guest;

    @Before
    public void setUp() {
        guest = MineTestSupport.start();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void captchaLoginStoresTheUserFetchesDiamondsLoadsItsCategoriesAndCloses() {
        // the guest removes the last of the six tabs on the categories screen
        MainActivity main = AppStartTest.startApp();
        View news = HomeSupport.newsTab(main).getView();
        news.findViewById(R.id.bar_home_news_category_iv).performClick();
        // The categories screen is opened for a result, so it is built from the captured intent,
        // and the result is then delivered back to main by hand.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        GridView mine = screen.findViewById(R.id.category_userGridView);
        await("the guest's categories", () -> mine.getChildCount() == 6);
        screen.findViewById(R.id.category_edit_chk).performClick();
        // In edit mode, clicking the sixth item removes it from the user's grid.
        mine.performItemClick(mine.getChildAt(5), 5, 5);
        await("the tab removed", () -> mine.getAdapter().getCount() == 5);
        screen.onBackPressed();
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        TabLayout tabs = news.findViewById(R.id.bar_home_news_category_cttl);
        assertEquals(5, tabs.getTabCount());

        LoginActivity login = open();
        // Typed with a leading 12, a number the format check refuses, so no captcha is sent and
        // the format error is shown.
        type(login, R.id.et_login_account_phone_number, "12812345678");
        click(login, R.id.btn_login_account_send_captcha);
        assertEquals(login.getString(R.string.mine_login_account_phone_format_error),
                text(login, R.id.tv_login_account_phone_number_error));

        type(login, R.id.et_login_account_phone_number, PHONE);
        click(login, R.id.btn_login_account_send_captcha);
        // The send button shows a countdown and stays disabled after a send.
        await("the countdown", () -> text(login, R.id.btn_login_account_send_captcha).endsWith("秒后重发"));
        assertFalse(login.findViewById(R.id.btn_login_account_send_captcha).isEnabled());
        String captcha = ApiServer.get().lastCaptcha(PHONE);
        assertNotNull(captcha);

        // a 6-digit captcha enables the login button; a wrong one is refused
        type(login, R.id.et_login_account_captcha, captcha.equals("000000") ? "111111" : "000000");
        assertTrue(login.findViewById(R.id.btn_login_account).isEnabled());
        click(login, R.id.btn_login_account);
        await("the captcha error", () -> text(login, R.id.tv_login_account_captcha_error)
                .equals(login.getString(R.string.mine_login_captcha_error)));

        type(login, R.id.et_login_account_captcha, captcha);
        click(login, R.id.btn_login_account);
        await("the screen to close", login::isFinishing);
        UserBean user = LoginManager.getInstance().getCurrentUser();
        assertFalse(user.isTemporary());
        // A login to a new account replaces the guest, so the user id changes and the user is no
        // longer temporary.
        assertNotEquals(guest.getUserId(), user.getUserId());
        assertNotNull(DiamondsManager.getInstance().getSnapshotBean());
        // the new account's six categories, as the server keeps them, are the tabs
        await("the account's tabs", () -> tabs.getTabCount() == 6);
        List<CategoryBean> account = CategoryActivityTest.serverCategories();
        for (int i = 0; i < account.size(); i++) {
            // On the server exactly the first six are subscribed, and their names match the tabs
            // in order.
            assertEquals(i < 6, account.get(i).getIsSubscribe());
            if (i < 6) {
                assertEquals(account.get(i).getName(), tabs.getTabAt(i).getText().toString());
            }
        }
    }

    @Test
    public void aSecondCaptchaWithinAMinuteIsRefusedAndCountsDown() {
        LoginActivity first = open();
        type(first, R.id.et_login_account_phone_number, PHONE);
        click(first, R.id.btn_login_account_send_captcha);
        await("the countdown", () -> !first.findViewById(R.id.btn_login_account_send_captcha).isEnabled());
        // The first screen is closed while its countdown still runs, so the refusal below can only
        // come from the earlier send.
        first.finish();

        LoginActivity second = open();
        type(second, R.id.et_login_account_phone_number, PHONE);
        click(second, R.id.btn_login_account_send_captcha);
        await("the too-often error", () -> text(second, R.id.tv_login_account_phone_number_error)
                .equals(second.getString(R.string.mine_login_account_phone_send_captcha_often_error)));
        assertTrue(second.findViewById(R.id.tv_login_account_phone_number_error).isShown());
        // After the refusal the send button stays disabled, as if a countdown were running.
        assertFalse(second.findViewById(R.id.btn_login_account_send_captcha).isEnabled());

        // the reset screen's request is refused too, with the same text
        AccountResetActivity reset = Robolectric.buildActivity(AccountResetActivity.class).setup().get();
        type(reset, R.id.et_reset_phone_number, PHONE);
        click(reset, R.id.et_reset_next);
        // The reset screen shows the same refusal as a toast instead of an error line.
        await("the too-often toast", () -> second.getString(R.string.mine_login_account_phone_send_captcha_often_error)
                .equals(ShadowToast.getTextOfLatestToast()));
        // back to the phone step, then out: the countdown of the captcha step no longer runs
        click(reset, R.id.iv_account_reset_back);
        // The first back tap returns to the phone step and the second leaves the screen; if a
        // countdown still ran, the screen would stay open.
        click(reset, R.id.iv_account_reset_back);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void theResetTakesADigitPutInTheMiddleAndTheBackKeyReturnsToThePhoneStep() {
        AccountResetActivity reset = Robolectric.buildActivity(AccountResetActivity.class).setup().get();
        type(reset, R.id.et_reset_phone_number, "1381234567");
        ((EditText) reset.findViewById(R.id.et_reset_phone_number)).getText().insert(3, "9");
        assertTrue(reset.findViewById(R.id.et_reset_next).isEnabled());
        click(reset, R.id.et_reset_next);
        await("the captcha step", () -> reset.findViewById(R.id.et_reset_captcha) != null);

        // A full down and up of the Back key on the captcha step returns to the phone step instead
        // of closing the screen.
        reset.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reset.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStartTest.idle();
        assertFalse(reset.isFinishing());
        assertTrue(ResetPhoneNumberFragment.getInstance().isVisible());
    }

    @Test
    public void aResetPasswordLogsInByPasswordAndAWrongOneIsRefused() {
        LoginActivity login = open();
        // Switching to password login shows the retrieve-password button, which opens the reset
        // screen.
        click(login, R.id.tv_login_account_with_password);
        assertTrue(login.findViewById(R.id.btn_login_account_retrieve_password).isShown());
        click(login, R.id.btn_login_account_retrieve_password);
        assertEquals(AccountResetActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        AccountResetActivity reset = Robolectric.buildActivity(AccountResetActivity.class).setup().get();
        type(reset, R.id.et_reset_phone_number, PHONE);
        assertTrue(reset.findViewById(R.id.et_reset_next).isEnabled());
        click(reset, R.id.et_reset_next);
        await("the captcha step", () -> reset.findViewById(R.id.et_reset_captcha) != null
                && ApiServer.get().lastCaptcha(PHONE) != null);
        // The captcha is read only once the resend button is disabled, so it is the code from this
        // send.
        await("the resend countdown", () -> !reset.findViewById(R.id.tv_reset_send_captcha).isEnabled());
        String captcha = ApiServer.get().lastCaptcha(PHONE);
        type(reset, R.id.et_reset_captcha, captcha.equals("000000") ? "111111" : "000000");
        // The new password is set in the same submit as the captcha, so after the wrong captcha
        // nothing is saved and the screen stays open.
        type(reset, R.id.et_reset_password, "secret88");
        click(reset, R.id.et_reset_submit);
        await("the captcha error", () -> reset.getString(R.string.mine_login_captcha_error)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        type(reset, R.id.et_reset_captcha, captcha);
        click(reset, R.id.et_reset_submit);
        await("the reset screen to close", reset::isFinishing);
        assertEquals(reset.getString(R.string.mine_login_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().getCurrentUser().isTemporary());

        type(login, R.id.et_login_account_phone_number, PHONE);
        // In password mode the captcha field takes the password, so a wrong one still enables the
        // button and is refused by the server.
        type(login, R.id.et_login_account_captcha, "wrong-pass");
        assertTrue(login.findViewById(R.id.btn_login_account).isEnabled());
        click(login, R.id.btn_login_account);
        await("the login error", () -> text(login, R.id.tv_login_account_captcha_error)
                .equals(login.getString(R.string.mine_login_error)));

        // the keyboard's Done key logs in by password too
        type(login, R.id.et_login_account_captcha, "secret88");
        ((EditText) login.findViewById(R.id.et_login_account_captcha)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("the screen to close", login::isFinishing);
        // PHONE.substring(7) is "5678", so the session string from its third character on must be
        // the last four digits of the phone number.
        assertEquals(PHONE.substring(7), LoginManager.getInstance().getCurrentUser().getSession().substring(2));
    }
}
