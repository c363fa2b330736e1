// Stand-in for Picasso's Request: what to load, here only the image's Uri (field uri, read by the
// first commit's AssetRequestHandler).
package com.squareup.picasso;

import android.net.Uri;

final class Request {
    final Uri uri;

    Request(Uri uri) {
        this.uri = uri;
    }
}
