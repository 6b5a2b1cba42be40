/*
 * Wraps one static Guava EventBus so every part of the process registers with, and posts to, the
 * same bus.
 */
package com.ralvovia.hy.util;

import com.google.common.eventbus.EventBus;

/**
 * The one process-wide event bus (Guava; subscribers mark their methods with @Subscribe).
 */
public class EventBusUtil {

    private static final EventBus BUS = new EventBus();

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        // Guava throws IllegalArgumentException for an object that isn't registered; swallowing it
        // makes a second unregister harmless.
        try {
            BUS.unregister(subscriber);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    public static void post(Object event) {
        // The default Guava bus calls the subscribers on the posting thread before this returns.
        BUS.post(event);
    }
}
