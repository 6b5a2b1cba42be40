package com.ralvovia.hy.login;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.login.account.AccountResetActivity;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.MineTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

/** Phone login on LoginActivity: captcha (format check, countdown, too often, wrong captcha), password, reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13812345678";

    private UserBean guest;

    @Before
    public void setUp() {
        guest = MineTestSupport.start();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void captchaLoginStoresTheUserFetchesDiamondsAndCloses() {
        LoginActivity login = open();
        type(login, R.id.et_login_account_phone_number, "12812345678");
        click(login, R.id.btn_login_account_send_captcha);
        assertEquals(login.getString(R.string.mine_login_account_phone_format_error),
                text(login, R.id.tv_login_account_phone_number_error));

        type(login, R.id.et_login_account_phone_number, PHONE);
        click(login, R.id.btn_login_account_send_captcha);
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
        assertNotEquals(guest.getUserId(), user.getUserId());
        assertNotNull(DiamondsManager.getInstance().getSnapshotBean());
    }

    @Test
    public void aSecondCaptchaWithinAMinuteIsRefusedAndCountsDown() {
        LoginActivity first = open();
        type(first, R.id.et_login_account_phone_number, PHONE);
        click(first, R.id.btn_login_account_send_captcha);
        await("the countdown", () -> !first.findViewById(R.id.btn_login_account_send_captcha).isEnabled());
        first.finish();

        LoginActivity second = open();
        type(second, R.id.et_login_account_phone_number, PHONE);
        click(second, R.id.btn_login_account_send_captcha);
        await("the too-often error", () -> text(second, R.id.tv_login_account_phone_number_error)
                .equals(second.getString(R.string.mine_login_account_phone_send_captcha_often_error)));
        assertTrue(second.findViewById(R.id.tv_login_account_phone_number_error).isShown());
        assertFalse(second.findViewById(R.id.btn_login_account_send_captcha).isEnabled());
    }

    @Test
    public void aResetPasswordLogsInByPasswordAndAWrongOneIsRefused() {
        LoginActivity login = open();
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
        await("the resend countdown", () -> !reset.findViewById(R.id.tv_reset_send_captcha).isEnabled());
        type(reset, R.id.et_reset_captcha, ApiServer.get().lastCaptcha(PHONE));
        type(reset, R.id.et_reset_password, "secret88");
        click(reset, R.id.et_reset_submit);
        await("the new password saved", () -> !LoginManager.getInstance().getCurrentUser().isTemporary());
        // back to the phone step, then out: the countdown of the captcha step no longer runs
        click(reset, R.id.iv_account_reset_back);
        click(reset, R.id.iv_account_reset_back);
        assertTrue(reset.isFinishing());

        type(login, R.id.et_login_account_phone_number, PHONE);
        type(login, R.id.et_login_account_captcha, "wrong-pass");
        assertTrue(login.findViewById(R.id.btn_login_account).isEnabled());
        click(login, R.id.btn_login_account);
        await("the login error", () -> text(login, R.id.tv_login_account_captcha_error)
                .equals(login.getString(R.string.mine_login_error)));

        // the keyboard's Done key logs in by password too
        type(login, R.id.et_login_account_captcha, "secret88");
        ((EditText) login.findViewById(R.id.et_login_account_captcha)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("the screen to close", login::isFinishing);
        assertEquals(PHONE.substring(7), LoginManager.getInstance().getCurrentUser().getSession().substring(2));
    }
}
