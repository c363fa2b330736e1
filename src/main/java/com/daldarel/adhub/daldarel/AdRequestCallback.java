package com.daldarel.adhub.daldarel;

import java.io.IOException;

import okhttp3.Response;

/**
 * Reduces an HTTP request's outcome to a plain success or failure.
 */
public abstract class AdRequestCallback implements okhttp3.f {

    /**
     * An IOException reports the same failure as a response that fails the status check below.
     */
    @Override
    public final void a(IOException e) {
        onLoadFailed();
    }

    @Override
    public final void a(Response response) throws IOException {
        // Only the status is used, so the body is closed at once.
        android.support.d.a.d.a(response.g());
        if (response.c()) {
            onLoadSucceeded();
        } else {
            onLoadFailed();
        }
    }

    /**
     * Subclasses get exactly one of these two calls per request.
     */
    public abstract void onLoadFailed();

    public abstract void onLoadSucceeded();
}
