// Stand-in for Google Play services' TaskCompletionSource: the producer side of a Task. Whoever
// does the work (a service stand-in, or a test) completes the task with setResult or setException.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public TaskCompletionSource() {
    }

    public Task<T> getTask() {
        return task;
    }

    /** Completes the task successfully; throws IllegalStateException if it is already complete. */
    public void setResult(T result) {
        if (!task.trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Fails the task; throws IllegalStateException if it is already complete. */
    public void setException(Exception e) {
        if (!task.trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
