// Stand-in for Google Play services' OnFailureListener: called on the main thread with the
// exception once a Task has failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
