// Stand-in for Picasso's RequestHandler: a source of image streams for the requests it can handle
// (the first commit's AssetRequestHandler extends it); load gives a Result, the stream and where
// it came from.
package com.squareup.picasso;

import java.io.IOException;
import java.io.InputStream;

public abstract class RequestHandler {

    public abstract boolean canHandleRequest(Request data);

    public abstract Result load(Request data) throws IOException;

    public static final class Result {
        final InputStream stream;
        final Picasso.LoadedFrom loadedFrom;

        public Result(InputStream stream, Picasso.LoadedFrom loadedFrom) {
            if (stream == null) throw new NullPointerException("stream == null");
            this.stream = stream;
            // A null loadedFrom passes here; Picasso rejects it.
            this.loadedFrom = loadedFrom;
        }
    }
}
