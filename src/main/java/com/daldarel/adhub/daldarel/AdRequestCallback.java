package com.daldarel.adhub.daldarel;

import java.io.IOException;

import okhttp3.Response;

/**
 * Reduces an HTTP request's outcome to a plain success or failure.
 */
public abstract class AdRequestCallback implements okhttp3.f {

    @Override
    public final void a(IOException e) {
        e.getMessage();
        onLoadFailed();
    }

    @Override
    public final void a(Response response) throws IOException {
        if (response.c()) {
            onLoadSucceeded();
        } else {
            onLoadFailed();
        }
    }

    public abstract void onLoadFailed();

    public abstract void onLoadSucceeded();
}
