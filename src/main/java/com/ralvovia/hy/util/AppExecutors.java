/*
 * Bundles executors for disk work, network work and main-thread callbacks, so background tasks can
 * hand their results back to the UI thread. The public constructor supplies a SingleThreadExecutor
 * for I/O, a three-thread pool for network work and a main-looper executor. The package-private
 * constructor accepts any three executors.
 */
package com.ralvovia.hy.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor ioExecutor;
    private final Executor networkExecutor;
    private final Executor mainExecutor;

    AppExecutors(Executor ioExecutor, Executor networkExecutor, Executor mainExecutor){
        this.ioExecutor = ioExecutor;
        this.networkExecutor = networkExecutor;
        this.mainExecutor = mainExecutor;
    }

    public AppExecutors(){
        this(new SingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainThreadExecutor());
    }

    public Executor getIoExecutor() {
        return ioExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    private static class MainThreadExecutor implements Executor{
        private Handler mainHandler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(Runnable command) {
            // The command is queued on the main looper, so it runs later on the UI thread even
            // when execute is called from the main thread.
            mainHandler.post(command);
        }
    }
}
