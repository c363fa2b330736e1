/*
 * Wraps a loaded AdMob InterstitialAd behind the AdAdapter interface, so that showing the ad and
 * checking whether it is loaded both pass straight to the wrapped ad.
 */
package com.daldarel.adhub.admob;

import com.google.android.gms.ads.InterstitialAd;
import com.daldarel.adhub.AdAdapter;

public final class AdMobInterstitialAdapter implements AdAdapter {

    private InterstitialAd interstitialAd;

    AdMobInterstitialAdapter(InterstitialAd ad) {
        interstitialAd = ad;
    }

    @Override
    public void show() {
        interstitialAd.show();
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }
}
