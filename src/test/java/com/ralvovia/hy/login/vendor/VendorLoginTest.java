/*
 * Tests the logins that LoginActivity offers through other apps: WeChat through the real opensdk
 * message channel, QQ and Weibo through the API server. Before each test, setUp starts
 * MineTestSupport and registers this instance on EventBusUtil, so onCategories records the list
 * posted after a login. tearDown unregisters it, so the next test instance is not left subscribed.
 * install fakes an installed package with a given signature. weChatAnswers sends a WeChat reply
 * through MMessageActV2 and builds WXEntryActivity from the intent that the send starts. serverLog
 * captures System.out around a step, so the QQ and Weibo tests can match the login type the server
 * prints.
 */
package com.ralvovia.hy.login.vendor;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.Toast;

import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.login.LoginActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.mine.MineTestSupport;
import com.ralvovia.hy.util.EventBusUtil;
import com.ralvovia.hy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static com.ralvovia.hy.AppStartTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login through the WeChat SDK and the WeChat API stand-in; QQ and Weibo through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VendorLoginTest {
    /** WeChat's signing certificate, as the SDK checks it (taken from the SDK). */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Stays null until a List event arrives on the bus. The WeChat test waits for it to fill after
     * login.
     */
    private List<?> categories;

    /**
     * Guava's EventBus delivers by the runtime type of the event and its supertypes, so any posted
     * List reaches this method, whatever its element type.
     */
    @Subscribe
    public void onCategories(List<?> list) {
        categories = list;
    }

    @Before
    public void setUp() {
        MineTestSupport.start();
        EventBusUtil.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(this);
    }

    /**
     * Registers a PackageInfo with a single signature in Robolectric's package manager, so the app
     * sees the package as installed. For the WeChat package the signature must match WECHAT_CERT,
     * because the SDK checks it. For Weibo the tests use an arbitrary signature.
     */
    private static void install(String pkg, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[]{signature};
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** WeChat hands its answer to the app's wxapi.WXEntryActivity over the SDK's own channel. */
    private static void weChatAnswers(BaseResp resp) {
        // The reply is written into a bundle with toBundle, together with the token key that the
        // SDK channel reads on the receiving side.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        // The content names the app id from SocialSdkProvider, so the SDK routes the reply to this
        // app.
        args.content = "weixin://sendresp?appid=" + SocialSdkProvider.WX_APP_ID;
        // MMessageActV2.send must report that it started an activity, or no intent for
        // WXEntryActivity will be queued.
        assertTrue(MMessageActV2.send(app(), args));
        Intent intent;
        // Drains started activities until one targets WXEntryActivity, skipping the auth request
        // the app sent earlier. If the queue runs out, getNextStartedActivity returns null and the
        // loop fails the test with a NullPointerException.
        while (!WXEntryActivity.class.getName().equals((intent = shadowOf(app()).getNextStartedActivity())
                .getComponent().getClassName())) {
            // the auth request the app sent to WeChat
        }
        // setup() runs the full activity lifecycle, so WXEntryActivity handles the intent as it
        // would when WeChat answers.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void weChatLoginExchangesTheCodeAndLogsIn() {
        // The package must be installed before the click. Without it the button only shows the
        // "install first" toast, as the next test checks.
        install("com.tencent.mm", new Signature(WECHAT_CERT));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_fragment_mine_login_wechat);
        // The progress dialog stays open while the app waits for WeChat's answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code is what the app exchanges with the server for a login. Its value only has to be
        // a non-empty code.
        resp.code = "wx-code-1";
        resp.state = "s";
        weChatAnswers(resp);

        await("the screen to close", login::isFinishing);
        UserBean user = LoginManager.getInstance().getCurrentUser();
        assertFalse(user.isTemporary());
        assertTrue(user.getSession().startsWith("微信用户"));
        assertNotNull(DiamondsManager.getInstance().getSnapshotBean());
        // The category list is posted on the bus after login and lands in categories through
        // onCategories.
        await("the categories reloaded", () -> categories != null && !categories.isEmpty());
        assertEquals(login.getString(R.string.mine_login_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingAppsAndAWeChatDenialLeaveTheGuest() {
        // No install call has run in this test, so the package manager has neither WeChat nor
        // Weibo.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // no WeChat, no Weibo on the device
        click(login, R.id.btn_login_account_wechat);
        assertEquals(login.getString(R.string.install_wx_first), ShadowToast.getTextOfLatestToast());
        click(login, R.id.btn_login_account_weibo);
        assertEquals(login.getString(R.string.install_wb_first), ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm", new Signature(WECHAT_CERT));
        click(login, R.id.btn_login_account_wechat);
        // Keeps the dialog opened by this click so the test can watch it close after the denial.
        Dialog progress = ShadowDialog.getLatestDialog();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        weChatAnswers(denied);
        await("the progress to close", () -> !progress.isShowing());

        // A denial must not finish the screen or replace the temporary guest with a logged-in
        // user.
        assertFalse(login.isFinishing());
        assertTrue(LoginManager.getInstance().getCurrentUser().isTemporary());
    }

    @Test
    public void qqLoginLogsInAQqUserShownOnTheMineTab() throws Exception {
        // The main screen is started and switched to the mine tab first, so the name shown there
        // can be checked after the QQ login.
        ActivityController<MainActivity> main = AppStartTest.startAppController();
        click(main.get(), R.id.main_mine);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both the click and the wait for the screen to close run inside serverLog, so every
        // request the login makes is captured.
        String log = serverLog(() -> {
            click(login, R.id.btn_login_account_qq);
            await("the screen to close", login::isFinishing);
        });
        // The server log must show the login as type 2 for QQ. The Weibo test below expects type
        // 3.
        assertTrue(log, log.contains("(type 2)"));
        UserBean user = LoginManager.getInstance().getCurrentUser();
        assertTrue(user.getSession(), user.getSession().startsWith("QQ用户"));
        // Pausing and resuming the main screen makes the mine tab show the user again, now the QQ
        // user.
        main.pause().resume();
        assertEquals(user.getSession(), MineTestSupport.text(main.get(), R.id.iv_fragment_mine_user_name));
    }

    @Test
    public void weiboLoginLogsInWithTheWeiboProfile() throws Exception {
        // Weibo is installed with an arbitrary signature, which is enough for the app to treat it
        // as present.
        install("com.sina.weibo", new Signature("00"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String log = serverLog(() -> {
            click(login, R.id.btn_login_account_weibo);
            await("the screen to close", login::isFinishing);
        });
        assertTrue(log, log.contains("(type 3)"));
        // the name that the stand-in's /2/users/show.json gives
        assertTrue(LoginManager.getInstance().getCurrentUser().getSession().startsWith("微博用户"));
    }

    /** What the API stand-in logs while the step runs. */
    private static String serverLog(Runnable step) throws Exception {
        // System.out is swapped for an autoflushing UTF-8 stream and restored in finally, even if
        // the step throws. Reading the bytes back as UTF-8 keeps non-ASCII names in the log
        // intact.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return log.toString("UTF-8");
    }
}
