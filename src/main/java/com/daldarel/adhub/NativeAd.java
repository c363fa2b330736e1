/*
 * Hands a native ad view to the hub's AdAdapterQueue through showBanner. Both inflation and the
 * hand-off run on the UI thread; calls from other threads are posted to AdHub.mainHandler.
 */
package com.daldarel.adhub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldarel.adhub.util.Util;

public class NativeAd {
    public static void loadAd(final Context context, final int adLayout, final ViewGroup parent, final RequestParameter parameter, final Callback callback) {
        if (Util.isOnUiThread()) {
            // Inflating against a throwaway FrameLayout with attach false gives the root
            // FrameLayout layout params without adding it to any parent.
            loadAd(LayoutInflater.from(context).inflate(adLayout, new FrameLayout(context), false), parent, parameter, callback);
        } else {
            AdHub.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(LayoutInflater.from(context).inflate(adLayout, new FrameLayout(context), false), parent, parameter, callback);
                }
            });
        }
    }

    public static void loadAd(final View adView, final ViewGroup parent, final RequestParameter parameter, final Callback callback) {
        if (Util.isOnUiThread()) {
            // The hub must already be built; getBuildedInstance returns null before that.
            AdHub.getBuildedInstance().getCentralLoader().showBanner(adView, parent, parameter, callback);
        } else {
            AdHub.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdHub.getBuildedInstance().getCentralLoader().showBanner(adView, parent, parameter, callback);
                }
            });
        }
    }
}
