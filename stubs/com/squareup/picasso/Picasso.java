// Stand-in for Picasso (obfuscated builder Picasso.a and methods as the library calls them): a(url)
// gives a RequestCreator. Images under file:///android_asset/ are read by the first commit's
// AssetRequestHandler, anything else is fetched by the downloader (com.a.a.a, over the okhttp3
// client). No memory cache. Loads for views run on daemon threads and finish on the main thread;
// a newer load for the same view cancels the older one, as do views that have been collected.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {

    public enum LoadedFrom { DISK, NETWORK }

    final com.a.a.a downloader;
    final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    private final RequestHandler assetHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, Action<ImageView>> targetToAction = new WeakHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "picasso-stand-in");
        t.setDaemon(true);
        return t;
    });

    Picasso(Context context, com.a.a.a downloader) {
        this.downloader = downloader;
        this.assetHandler = new AssetRequestHandler(context);
    }

    /** load: a request for the URL; a null URL gives a request that loads nothing. */
    public RequestCreator a(String path) {
        if (path == null) return new RequestCreator(this, null);
        if (path.trim().length() == 0) throw new IllegalArgumentException("Path must not be empty.");
        return new RequestCreator(this, new Request(Uri.parse(path)));
    }

    static final class Loaded {
        final Bitmap bitmap;
        final LoadedFrom from;

        Loaded(Bitmap bitmap, LoadedFrom from) {
            this.bitmap = bitmap;
            this.from = from;
        }
    }

    /** Reads and decodes the image on the calling thread. */
    Loaded decode(Request request) throws IOException {
        InputStream stream;
        LoadedFrom from;
        if (assetHandler.canHandleRequest(request)) {
            RequestHandler.Result result = assetHandler.load(request);
            stream = result.stream;
            from = result.loadedFrom;
        } else {
            // Always NETWORK here; Picasso reports DISK when the response came from the HTTP
            // cache.
            stream = downloader.a(request.uri);
            from = LoadedFrom.NETWORK;
        }
        Bitmap bitmap;
        try (InputStream in = stream) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new IOException("Failed to decode image: " + request.uri);
        return new Loaded(bitmap, from);
    }

    void cancel(ImageView target) {
        synchronized (targetToAction) {
            Action<ImageView> old = targetToAction.remove(target);
            if (old != null) old.cancel();
        }
    }

    void enqueue(final Action<ImageView> action) {
        cancelCollected();
        ImageView target = action.getTarget();
        if (target == null) return;
        synchronized (targetToAction) {
            Action<ImageView> old = targetToAction.put(target, action);
            if (old != null && old != action) old.cancel();
        }
        executor.execute(() -> {
            if (action.cancelled || action.getTarget() == null) return;
            Loaded loaded;
            try {
                loaded = decode(action.request);
            } catch (IOException | RuntimeException e) {
                loaded = null;
            }
            final Loaded result = loaded;
            mainHandler.post(() -> {
                ImageView view = action.getTarget();
                if (view != null) {
                    synchronized (targetToAction) {
                        if (targetToAction.get(view) == action) targetToAction.remove(view);
                    }
                }
                if (action.cancelled) return;
                if (result != null) action.complete(result.bitmap, result.from);
                else action.error();
            });
        });
    }

    /** Cancels the actions whose views have been collected (their weak references are queued). */
    private void cancelCollected() {
        Reference<?> ref;
        while ((ref = referenceQueue.poll()) != null) {
            if (ref instanceof Action.a_2) ((Action.a_2<?>) ref).action.cancel();
        }
    }

    public static class a {
        private final Context context;
        private com.a.a.a downloader;

        public a(Context context) {
            if (context == null) throw new IllegalArgumentException("Context must not be null.");
            this.context = context.getApplicationContext();
        }

        /** downloader. */
        public a a(com.a.a.a downloader) {
            if (downloader == null) throw new IllegalArgumentException("Downloader must not be null.");
            this.downloader = downloader;
            return this;
        }

        /** indicatorsEnabled / loggingEnabled: kept for the call, no effect here. */
        public a a(boolean enabled) {
            return this;
        }

        /** build, with the downloader given. */
        public Picasso a() {
            // A downloader that was never set stays null here, so network loads fail; Picasso's
            // builder makes a default one.
            return new Picasso(context, downloader);
        }
    }
}
