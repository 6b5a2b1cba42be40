/*
 * Test helper that repeatedly drains the Robolectric main looper and checks a condition. Draining
 * the looper runs callbacks that background threads have posted back. It sleeps 20 ms between
 * polls and fails the test once the deadline has passed.
 */
package com.ralvovia.hy;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waits for work that the app does on its background threads (Retrofit, RxJava io, executors) and posts back. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after an idle-and-check, so there is always at least
            // one poll, and a condition that turns true on the last poll still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the method returns without failing, so the
                // caller's next assertion decides the outcome.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void await(String what, BooleanSupplier condition) {
        // Default timeout of 10000 ms.
        await(what, 10000, condition);
    }
}
