// Stand-in for Google Play services' OnSuccessListener: called on the main thread with the result
// once a Task has succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
