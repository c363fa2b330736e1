// Stand-in for the Facebook Audience Network's NativeAd (obfuscated members): no ad server is
// here. A load with a test device registered (AdSettings.a) serves a test ad whose texts name the
// placement; without one it fails with an AdError. The result reaches the listener posted on the
// main thread. Registering the ad's views makes the non-null click views clickable.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    private final String placementId;
    private l listener;
    private boolean loaded;

    /**
     * The context is ignored, unlike the real NativeAd.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** setAdListener */
    public void a(l listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(NativeAdBase.MediaCacheFlag flag) {
        final boolean serve = AdSettings.hasTestDevice();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = serve;
                if (listener == null) {
                    return;
                }
                if (serve) {
                    listener.a();
                } else {
                    listener.a(new b("No fill: no ad server here and no test device registered"));
                }
            }
        });
    }

    /** getAdHeadline; null until loaded */
    public String h() {
        return loaded ? "Test ad " + placementId : null;
    }

    /** getAdBodyText; null until loaded */
    public String i() {
        return loaded ? "Test ad body for " + placementId : null;
    }

    /** hasCallToAction */
    public boolean f() {
        return loaded;
    }

    /** getAdCallToAction; null until loaded */
    public String j() {
        return loaded ? "Test ad action for " + placementId : null;
    }

    /** getAdSocialContext; null until loaded */
    public String k() {
        return loaded ? "Test social context for " + placementId : null;
    }

    /** registerViewForInteraction: the non-null click views become clickable. */
    public void a(View adView, j mediaView, c iconView, List<View> clickViews) {
        // Unlike the real SDK, this attaches no click handler, so a click opens nothing.
        if (clickViews == null) {
            return;
        }
        for (View view : clickViews) {
            if (view != null) {
                view.setClickable(true);
            }
        }
    }
}
