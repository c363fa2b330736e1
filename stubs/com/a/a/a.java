// Stand-in for Picasso's OkHttp3Downloader (com.a.a.a, obfuscated): fetches an image's bytes
// through the given okhttp3 client (u) on the calling thread; a non-2xx answer is an IOException.
package com.a.a;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.u;

public final class a {
    private final u client;

    public a(u client) {
        if (client == null) throw new NullPointerException("client == null");
        this.client = client;
    }

    /** The image's bytes as a stream. */
    public InputStream a(Uri uri) throws IOException {
        Request request;
        try {
            request = new Request.Builder().a(uri.toString()).a();
        } catch (IllegalArgumentException e) {
            throw new IOException("Cannot load " + uri, e);
        }
        Response response = client.a(request).a();
        if (!response.c()) {
            throw new IOException("HTTP " + response.b() + " for " + uri);
        }
        return response.g().d();
    }
}
