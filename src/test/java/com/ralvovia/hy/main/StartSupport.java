/*
 * Resets the app as if its process were new, waits for conditions while moving the main looper's
 * clock, taps views and flattens a view tree, for Robolectric tests of the start area.
 * freshProcess lets leftover posted work finish and turns ButterKnife's click debounce back on. It
 * then empties FileProvider's root cache and scans every compiled class under the app's package by
 * reflection, clearing static collections, maps, singletons and event bus subscribers. Last, it
 * calls the application's onCreate again. await, idle and click all act on the shadow of the main
 * looper, so work posted there only runs when a test calls one of them.
 */
package com.ralvovia.hy.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.eventbus.EventBus;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the start area's tests: a fresh process, waiting with the clock moving, taps, the view tree. */
public final class StartSupport {
    private StartSupport() {
    }

    /**
     * freshProcess calls onCreate on this same Application object; it does not create a new one.
     */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper, moving the clock on so that delayed posts run, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is 15 s of wall-clock time, while each pass moves the looper's clock by 100
        // ms. Ten seconds of delayed posts therefore take 100 passes, about 1 s of real time with
        // the 10 ms sleeps.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idleFor runs everything due within the next 100 ms of looper time, delayed runnables
            // included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep gives background threads time to post their results, which the
                // next pass then runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the main looper run (ButterKnife ignores a second tap until then). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Depth first in child order, so a parent always comes before its descendants; a plain View
     * gives a one-element list.
     */
    public static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * A new process: Robolectric keeps the app's static singletons from test to test (and the stored data only within
     * one test), so they are cleared here and the application is created again.
     */
    public static void freshProcess() {
        // work that the previous test (or start) left on background threads lands here first, on its own state
        for (int i = 0; i < 12; i++) {
            // Twelve rounds of 50 ms give background work about 600 ms to post back, and each idle
            // runs it against the old state before anything is cleared.
            try {
                Thread.sleep(50);
                idle();
            } catch (Exception e) {
                // the earlier screens' late answers are not this test's concern
            }
        }
        try {
            // The debounce flag is static, so a test that ended right after a click would leave
            // clicks ignored in the next test; it is forced back to true.
            Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
            // FileProvider keeps its roots per process; external storage is a new folder per test
            Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            ClassLoader loader = StartSupport.class.getClassLoader();
            URL url = loader.getResource("com/ralvovia/hy/MyApplication.class");
            // MyApplication.class sits in com/ralvovia/hy, so four getParentFile calls climb from
            // the file through hy, ralvovia and com to the folder that holds com. This needs the
            // classes to be loaded from a directory, not a jar.
            File root = new File(url.toURI()).getParentFile().getParentFile().getParentFile().getParentFile();
            List<File> files = new ArrayList<>();
            collect(new File(root, "com/ralvovia/hy"), files);
            for (File f : files) {
                // Example: root/com/ralvovia/hy/main/MainActivity.class becomes
                // com.ralvovia.hy.main.MainActivity.class, and the substring then drops ".class".
                String name = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '.');
                Class<?> c = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    // Bus fields are handled even when final: the bus object stays and only its
                    // subscribers are dropped.
                    if (Modifier.isStatic(m) && field.getType() == EventBus.class) {
                        // the app's bus: the earlier screens' subscribers go with the old process
                        field.setAccessible(true);
                        clearSubscribers((EventBus) field.get(null));
                        continue;
                    }
                    // Only non-final static reference fields can be reset; primitive, final and
                    // synthetic fields keep their values.
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m) || field.getType().isPrimitive()
                            || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(null);
                    // Containers are emptied in place, so code that still holds the same list or
                    // map sees it empty.
                    if (value instanceof Collection) {
                        ((Collection<?>) value).clear();
                    } else if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    } else if (value != null && (field.getType() == c || value instanceof Context
                            || value instanceof View || field.getName().toLowerCase().contains("instance"))) {
                        // The field is nulled when it holds an instance of its own class, a
                        // Context, a View, or when its name contains "instance" in any case. Other
                        // static objects, such as strings, keep their values.
                        field.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflective failure, such as a field missing from a library class, fails the test
            // instead of letting it run on stale state.
            throw new AssertionError(e);
        }
        // Runs after the clearing, so the app's startup builds its singletons again from scratch.
        app().onCreate();
    }

    /**
     * Reads Guava EventBus's subscribers field to reach its registry, then clears the registry's
     * own subscribers map so that old subscribers get no more posts. A null bus is skipped.
     */
    private static void clearSubscribers(EventBus bus) throws ReflectiveOperationException {
        if (bus == null) {
            return;
        }
        Field registryField = EventBus.class.getDeclaredField("subscribers");
        registryField.setAccessible(true);
        Object registry = registryField.get(bus);
        Field map = registry.getClass().getDeclaredField("subscribers");
        map.setAccessible(true);
        ((Map<?, ?>) map.get(registry)).clear();
    }

    /**
     * Adds every .class file below dir, recursively. listFiles gives null for a missing or
     * unreadable folder, which adds nothing.
     */
    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().endsWith(".class")) {
                out.add(f);
            }
        }
    }
}
