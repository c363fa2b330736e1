/*
 * A lazily created singleton holds one Handler bound to the main Looper; runOnMainThread runs a
 * Runnable inline when called on the main thread and otherwise posts it to that Handler.
 */
package com.daldarel.iab.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadRunner {

    private static MainThreadRunner instance;
    private Handler mainHandler;

    public static MainThreadRunner getInstance() {
        if (instance == null) {
            synchronized (MainThreadRunner.class) {
                if (instance == null) {
                    instance = new MainThreadRunner();
                }
            }
        }

        return instance;
    }

    private MainThreadRunner() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void runOnMainThread(Runnable runnable) {
        try {
            // Off the main thread this throw is caught just below and becomes a post, so the task
            // runs later rather than inline.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalArgumentException("Call this method is not on the main thread");
            }
        } catch (IllegalArgumentException e) {
            mainHandler.post(runnable);
            return;
        }
        runnable.run();
    }
}
