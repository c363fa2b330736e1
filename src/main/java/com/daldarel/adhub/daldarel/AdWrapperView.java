/*
 * A FrameLayout that wraps ad views, reports an impression when its ViewabilityTracker calls back,
 * and attaches click handlers that open the ad's click URL and report the click. setAd must be
 * called before a callback or click needs the ad.
 */
package com.daldarel.adhub.daldarel;

import android.content.Context;
import android.support.d.a.d;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daldarel.adhub.util.Util;

public class AdWrapperView extends FrameLayout implements ViewabilityTracker.ViewabilityListener {
    private ViewabilityTracker mTracker;
    private Ad ad;

    public AdWrapperView(Context context) {
        super(context);
        init();
    }

    public AdWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // At least 20 x 20 dp of the view must stay visible for 1000 ms.
        int minVisiblePixels = d.a(20.0F) * d.a(20.0F);

        mTracker = new ViewabilityTracker(getContext(), this, this, minVisiblePixels, 1000);
        mTracker.setListener(this);
    }

    public final void setAd(Ad ad) {
        this.ad = ad;
    }

    @Override
    public final void trackImpression() {
        // With no ad set, no impression request is made.
        if (ad != null) {
            FailedTraceCache.track(getContext(), ad.ad_impression_track_url);
        } else {
            d.a("AdHub", "Please set ad to NativeAdView");
        }
    }

    /**
     * The handler reads the ad field at click time, not at bind time, so setAd may come after
     * bindClick, as it does in InterstitialAdActivity.
     */
    public final void bindClick(View clickedView, Runnable onClick) {
        clickedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.disposeUrl(getContext(), d.a(ad.ad_click_url, ad.id, d.h().getPackageName()));
                FailedTraceCache.track(getContext(), ad.ad_click_track_url);
                // onClick runs after the URL and the tracking call, so FloatingVideo can remove
                // its window without losing the click report.
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
    }
}
