// Stand-in for Google Play services' Task: a result that is complete or not, holds a result or an
// exception once complete, and calls each listener on the main thread (posted, never from inside
// the call that adds it or completes the task) once complete. Completed through
// TaskCompletionSource or Tasks.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Task<T> {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    Task() {
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** The result; throws IllegalStateException if the task is not complete or has failed. */
    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // A failed task throws IllegalStateException here, unlike Play services, which
                // throws a RuntimeExecutionException wrapping the failure.
                throw new IllegalStateException("Task failed", exception);
            }
            return result;
        }
    }

    /** The exception the task failed with, or null if it has not failed. */
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        return addListener(null, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }

    /** As addOnCompleteListener, but not called once the activity has been destroyed. */
    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        return addListener(activity, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        return addListener(null, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            }
        });
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        return addListener(null, new Runnable() {
            @Override
            public void run() {
                Exception e = getException();
                if (e != null) {
                    listener.onFailure(e);
                }
            }
        });
    }

    boolean trySetResult(T value) {
        return finish(value, null);
    }

    boolean trySetException(Exception e) {
        if (e == null) {
            throw new NullPointerException("exception must not be null");
        }
        return finish(null, e);
    }

    private Task<T> addListener(final Activity activity, final Runnable call) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                // Skipped only once the activity is destroyed, unlike Play services, which drops
                // activity-scoped listeners when the activity stops.
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                call.run();
            }
        };
        boolean postNow;
        synchronized (lock) {
            postNow = complete;
            if (!postNow) {
                pending.add(guarded);
            }
        }
        if (postNow) {
            post(guarded);
        }
        return this;
    }

    private boolean finish(T value, Exception e) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            post(r);
        }
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
