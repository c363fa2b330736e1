// Stand-in for Picasso's RequestCreator (obfuscated methods as the library calls them): b() (get)
// loads and decodes the image on the calling thread; a(ImageView) (into) loads it on Picasso's
// background threads and sets it on the view on the main thread. A null path loads nothing.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;

public final class RequestCreator {
    private final Picasso picasso;
    private final Request request;

    RequestCreator(Picasso picasso, Request request) {
        this.picasso = picasso;
        this.request = request;
    }

    /** get: the decoded bitmap, or null when no path was given. */
    public Bitmap b() throws IOException {
        // Unlike Picasso, calling this on the main thread is not rejected.
        if (request == null) return null;
        return picasso.decode(request).bitmap;
    }

    /** into: loads in the background and shows the image in the view once decoded. */
    public void a(ImageView target) {
        if (target == null) throw new IllegalArgumentException("Target must not be null.");
        if (request == null) {
            picasso.cancel(target);
            return;
        }
        picasso.enqueue(new ImageViewAction(picasso, target, request, request.uri.toString()));
    }
}
