package com.tortenor.mobile.commonbase.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread (always posted, so it runs after the caller's current step, even
 * from the main thread) or on a background pool.
 */
public class ThreadProxy {
    /**
     * volatile so that no thread sees a half-built instance through the double-checked lock below.
     */
    private static volatile ThreadProxy instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached pool: threads are made on demand, reused, and dropped after 60 s idle; tasks are not
     * queued behind a limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadProxy() {
    }

    public static ThreadProxy getInstance() {
        if (instance == null) {
            synchronized (ThreadProxy.class) {
                if (instance == null) instance = new ThreadProxy();
            }
        }
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
