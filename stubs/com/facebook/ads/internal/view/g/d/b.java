// Stand-in for the Facebook ads SDK's video player (internal.view.g.d.b): a plain player, no renderer is
// rebuilt and nothing is decoded or drawn. It keeps its source, state, position, duration and volume;
// it reads the source's duration and video size from the source's metadata (MediaMetadataRetriever;
// a source it cannot read is an error), lets the position run with the clock while playing and
// completes at the duration. Each change of state and the video size are reported to the listener,
// posted to the main thread.
package com.facebook.ads.internal.view.g.d;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class b implements c {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            change(d.PLAYBACK_COMPLETED);
        }
    };
    private e listener;
    private Uri source;
    private d state = d.IDLE;
    /** Position at the last start, pause or seek; while playing the clock runs on from startedAt. */
    private int position;
    private long startedAt;
    private int duration;
    private int width;
    private int height;
    private float volume = 1.0f;
    private boolean autoplay;
    private long sourcedAt;
    private long bufferTime;
    private com.facebook.ads.internal.view.g.a.a startReason;

    public b(Context context) {
        this.context = context;
    }

    @Override
    public void a(float volume) {
        this.volume = volume;
    }

    @Override
    public void a(e listener) {
        this.listener = listener;
    }

    @Override
    public void a(final Uri uri) {
        // A new source resets the player, as n() does, and is then prepared.
        n();
        source = uri;
        sourcedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepare(uri);
            }
        });
    }

    private void prepare(Uri uri) {
        if (uri != source) {
            return;
        }
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, uri);
            duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception ex) {
            change(d.ERROR);
            return;
        }
        bufferTime = SystemClock.uptimeMillis() - sourcedAt;
        if (width > 0 && height > 0) {
            final int w = width;
            final int h = height;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(w, h);
                    }
                }
            });
        }
        change(d.PREPARED);
        if (autoplay) {
            start();
        }
    }

    private static int number(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** Sets the state at once; the listener hears of it later, from the main thread. */
    private void change(final d newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(newState);
                }
            }
        });
    }

    private void start() {
        run();
        change(d.STARTED);
    }

    /** Lets the position run from now and schedules the completion at the duration, when known. */
    private void run() {
        handler.removeCallbacks(completion);
        startedAt = SystemClock.uptimeMillis();
        if (duration > 0) {
            handler.postDelayed(completion, duration - position);
        }
    }

    @Override
    public void a(View view) {
        // The callers do not tell what this view is for; the plain player has no use for it.
    }

    @Override
    public void a(com.facebook.ads.internal.view.g.a.a startReason) {
        this.startReason = startReason;
        if (state == d.PLAYBACK_COMPLETED) {
            position = 0;
        }
        if (state == d.PREPARED || state == d.PAUSED || state == d.PLAYBACK_COMPLETED) {
            start();
        }
    }

    @Override
    public void a(boolean autoplay) {
        this.autoplay = autoplay;
    }

    @Override
    public void a(int position) {
        this.position = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        if (state == d.STARTED) {
            run();
        }
    }

    @Override
    public void a(String value) {
        // The callers do not tell what this value is for; the plain player has no use for it.
    }

    @Override
    public void b(boolean value) {
        // The callers do not tell what this switch is for; the plain player has no use for it.
    }

    @Override
    public void b() {
        if (state == d.STARTED) {
            position = a();
            handler.removeCallbacks(completion);
            change(d.PAUSED);
        } else if (state == d.PAUSED) {
            start();
        }
    }

    @Override
    public void c() {
        handler.removeCallbacks(completion);
        position = 0;
        if (state != d.IDLE) {
            change(d.IDLE);
        }
    }

    @Override
    public void d() {
        // The callers do not tell what this does; the plain player has nothing to do for it.
    }

    @Override
    public void n() {
        c();
        source = null;
        duration = 0;
        width = 0;
        height = 0;
    }

    @Override
    public int a() {
        if (state != d.STARTED) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    @Override
    public long e() {
        return bufferTime;
    }

    @Override
    public int f() {
        return duration;
    }

    @Override
    public d g() {
        return state;
    }

    @Override
    public com.facebook.ads.internal.view.g.a.a h() {
        return startReason;
    }

    @Override
    public boolean i() {
        return state == d.STARTED;
    }

    @Override
    public int j() {
        return width;
    }

    @Override
    public int k() {
        return height;
    }

    @Override
    public float m() {
        return volume;
    }
}
