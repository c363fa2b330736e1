package com.daldarel.adhub.daldarel;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import com.daldarel.adhub.AdHub;

/**
 * Watches a view inside its content view and reports one impression once at least the minimum
 * area of it has stayed on screen for the minimum time without a break.
 */
public class ViewabilityTracker {
    private static final int CHECK_INTERVAL_MS = 100;

    public interface ViewabilityListener {
        void trackImpression();
    }

    private final Context context;
    private final View rootView;
    private final View trackedView;
    private final int minVisiblePixels;
    private final int minVisibleMillis;
    private ViewabilityListener listener;
    private long visibleSince = -1;
    private boolean tracked;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (tracked) {
                return;
            }
            if (isVisible()) {
                long now = SystemClock.uptimeMillis();
                if (visibleSince < 0) {
                    visibleSince = now;
                }
                if (now - visibleSince >= minVisibleMillis) {
                    tracked = true;
                    if (listener != null) {
                        listener.trackImpression();
                    }
                    return;
                }
            } else {
                visibleSince = -1;
            }
            AdHub.mainHandler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public ViewabilityTracker(Context context, View rootView, View trackedView, int minVisiblePixels, int minVisibleMillis) {
        this.context = context;
        this.rootView = rootView;
        this.trackedView = trackedView;
        this.minVisiblePixels = minVisiblePixels;
        this.minVisibleMillis = minVisibleMillis;
        trackedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdHub.mainHandler.removeCallbacks(check);
                AdHub.mainHandler.post(check);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AdHub.mainHandler.removeCallbacks(check);
                visibleSince = -1;
            }
        });
    }

    public void setListener(ViewabilityListener listener) {
        this.listener = listener;
    }

    private boolean isVisible() {
        View contentView = ViewUtils.findContentView(context, rootView);
        Rect visible = new Rect();
        Rect content = new Rect();
        if (contentView == null || !trackedView.isShown() || !trackedView.getGlobalVisibleRect(visible)
                || !contentView.getGlobalVisibleRect(content) || !visible.intersect(content)) {
            return false;
        }
        return (long) visible.width() * visible.height() >= minVisiblePixels;
    }
}
