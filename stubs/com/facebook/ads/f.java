// Stand-in for the Facebook Audience Network's InterstitialAd (obfuscated name f): no ad server is
// here. a() loads: with a test device registered (AdSettings.a) the ad is loaded and the
// listener's a() follows, else its a(error). c() shows a loaded ad, which is then used up, and the
// listener's b() (dismissed) follows. Every callback is posted on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f {
    private final String placementId;
    private i listener;
    private boolean loaded;

    public f(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** setAdListener */
    public void a(i listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a() {
        final boolean serve = AdSettings.hasTestDevice();
        post(new Runnable() {
            @Override
            public void run() {
                loaded = serve;
                if (listener == null) {
                    return;
                }
                if (serve) {
                    listener.a();
                } else {
                    listener.a(new b("No fill for " + placementId
                            + ": no ad server here and no test device registered"));
                }
            }
        });
    }

    /** isAdLoaded */
    public boolean b() {
        return loaded;
    }

    /** show: false when no ad is loaded. */
    public boolean c() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Nothing is shown here; dismissal follows at once, where the real ad waits for the user
        // to close it.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b();
                }
            }
        });
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
