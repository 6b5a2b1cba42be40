/*
 * Adapts one single-thread ExecutorService to the plain Executor interface, so tasks queue without
 * limit and run in the order submitted.
 */
package com.ralvovia.hy.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks one after another, in the order given, on one background thread.
 */
public class SingleThreadExecutor implements Executor {

    /**
     * Each instance owns its own thread, and nothing here ever shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
