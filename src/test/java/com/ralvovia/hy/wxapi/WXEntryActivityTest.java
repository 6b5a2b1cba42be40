/*
 * Delivers WeChat responses to WXEntryActivity through the SDK's MMessageActV2 channel, the way
 * the WeChat app sends them. It then checks that each one is handed on as a WXRespEvent on the
 * event bus. The test registers itself as a subscriber in setUp and unregisters in tearDown,
 * collecting the events in arrival order. answer() is public and static, so other tests can
 * deliver a WeChat reply in the same way.
 */
package com.ralvovia.hy.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.main.StartSupport;
import com.ralvovia.hy.login.vendor.wxapi.WXRespEvent;
import com.ralvovia.hy.util.EventBusUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ralvovia.hy.main.StartSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat answers, sent the way the WeChat app sends them (the SDK's own channel), reach the login and share code. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Each test instance has its own list. The assertions read it right after the three answers,
     * with no wait in between.
     */
    private final List<WXRespEvent> events = new ArrayList<>();

    @Subscribe
    public void onWeChatResp(WXRespEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        StartSupport.freshProcess();
        EventBusUtil.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(this);
    }

    /** WeChat's answer as the WeChat app sends it: through the SDK's channel to WXEntryActivity, which is run. */
    public static WXEntryActivity answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle, and the SDK channel sends the bundle to
        // targetPkgName as an activity start. The next started activity must therefore be
        // WXEntryActivity, which is then built and run with that intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        assertTrue(MMessageActV2.send(app(), args));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void everyAnswerIsHandedOnWithItsTypeAndTheScreenCloses() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "auth-code";
        login.state = "state-1";
        // The screen finishes after each answer, whatever its error code.
        assertTrue(answer(login).isFinishing());

        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(share).isFinishing());

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(answer(denied).isFinishing());

        assertEquals(3, events.size());
        // A login answer arrives as type 1 with its code and state. The share answer is type 2 and
        // keeps ERR_USER_CANCEL, and a denied login still arrives with its error code, all in the
        // order sent.
        assertEquals(1, events.get(0).type);
        assertEquals("auth-code", events.get(0).code);
        assertEquals("state-1", events.get(0).state);
        assertEquals(2, events.get(1).type);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, events.get(1).errCode);
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, events.get(2).errCode);
    }
}
