/*
 * Wraps the object that FacebookNetwork loads as an interstitial behind AdAdapter. show and
 * isLoaded each pass straight to one of the wrapped object's own methods.
 */
package com.daldarel.adhub.facebook;

import com.facebook.ads.f;
import com.daldarel.adhub.AdAdapter;

public final class FacebookInterstitialAdapter implements AdAdapter {

    private f interstitialAd;

    FacebookInterstitialAdapter(f ad) {
        interstitialAd = ad;
    }

    @Override
    public void show() {
        interstitialAd.c();
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.b();
    }
}
