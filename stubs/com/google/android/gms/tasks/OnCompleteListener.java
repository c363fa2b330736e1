// Stand-in for Google Play services' OnCompleteListener: called on the main thread once a Task is
// complete, whether it succeeded or failed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
