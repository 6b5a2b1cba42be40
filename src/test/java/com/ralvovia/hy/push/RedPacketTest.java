/*
 * Drives a pushed red packet from delivery to its ad page. Push and frame are turned on, then a
 * transmit message with a JSON payload is handed to GTServiceManager. The IntentService it starts
 * is run, and it starts RedPacketActivity, which finishes at once, and FxService. FxService
 * receives the image URL and shows the packet as an overlay window through RedPacketManager.
 * Tapping the overlay hides it and opens LoadAdsActivity with the packet's url.
 */
package com.ralvovia.hy.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.igexin.sdk.GTServiceManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.main.StartSupport;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.push.ad.RedPacketManager;
import com.ralvovia.hy.util.AdsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;

import standin.api.ApiServer;

import static com.ralvovia.hy.main.StartSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Before
    public void setUp() {
        // Both the API server and the app's process state are reset before each test, so
        // preferences and queued intents from another test cannot leak in.
        ApiServer.start().reset();
        StartSupport.freshProcess();
    }

    /**
     * Pops started intents until one names the given class, discarding any intents for other
     * components before it. An empty queue fails the test with the class's simple name. Each call
     * consumes what it passes, so the later lookups must follow the order in which things were
     * started.
     */
    private static Intent next(Class<?> type, boolean service) {
        Intent intent;
        while ((intent = service ? shadowOf(app()).getNextStartedService() : shadowOf(app()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    @Test
    public void aPushedRedPacketFloatsAndATapOpensItsAdPage() {
        AdsPreferences.getInstance().setPushEnabled(true);
        AdsPreferences.getInstance().setFrameEnabled(true);
        Activity main = AppStartTest.startApp();
        byte[] payload = "{\"type\":\"2\",\"url\":\"https://example.com/packet\",\"imgurl\":\"https://example.com/p.png\"}"
                .getBytes(StandardCharsets.UTF_8);
        assertTrue(GTServiceManager.getInstance().deliver(main, new GTTransmitMessage("a", "t", "m", payload)));
        // The service is built from the intent the delivery started, and its onStartCommand is run
        // with flags 0 and start id 1.
        Robolectric.buildService(IntentService.class, next(IntentService.class, true)).create().startCommand(0, 1);

        Intent packet = next(RedPacketActivity.class, false);
        // FLAG_ACTIVITY_NEW_TASK must be set, because the start comes from outside an activity.
        assertTrue((packet.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(Robolectric.buildActivity(RedPacketActivity.class, packet).setup().get().isFinishing());

        Intent start = next(FxService.class, true);
        assertEquals("https://example.com/p.png", start.getStringExtra("imgUrl"));
        ServiceController<FxService> fx = Robolectric.buildService(FxService.class, start).create().startCommand(0, 1);
        assertTrue(RedPacketManager.getInstance().isShowing());
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        java.util.List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The overlay is taken as the last view added to the window manager. Its type must be
        // TYPE_APPLICATION_OVERLAY.
        View packetView = windows.get(windows.size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) packetView.getLayoutParams()).type);

        packetView.findViewById(R.id.iv_red_packet).performClick();
        assertFalse(RedPacketManager.getInstance().isShowing());
        Intent ad = next(LoadAdsActivity.class, false);
        assertEquals("https://example.com/packet", ad.getStringExtra("url"));
        assertTrue((ad.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The FxService instance is still present after the tap.
        assertNotNull(fx.get());
    }
}
