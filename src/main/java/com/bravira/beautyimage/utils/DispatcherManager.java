/*
 * Creates one shared instance on first use, and its handler and executors then live for the
 * process. get() is synchronized, so concurrent first calls still create only one instance.
 * Network tasks run up to three at a time, while disk tasks run one at a time in the order they
 * were submitted.
 */
package com.bravira.beautyimage.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on the network and disk background threads.
 */
public class DispatcherManager {

    private static DispatcherManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A fourth network task waits in the queue until one of the three threads is free.
     */
    private final ExecutorService netIO = Executors.newFixedThreadPool(3);
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();

    public static synchronized DispatcherManager get() {
        if (instance == null) {
            instance = new DispatcherManager();
        }
        return instance;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * @param delay 毫秒
     */
    public void postToMainThread(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public void executeOnNetIO(Runnable runnable) {
        netIO.execute(runnable);
    }

    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }
}
