/*
 * Keeps one interstitial loaded and decides when it may be shown. isLoaded and a failed show start
 * a load when none is running, and a successful show records the time and starts loading the next
 * ad. The cool-down passes when more than the hub's adInterval has elapsed since the last show, or
 * when the attempt count is a multiple of adCDCount.
 */
package com.daldarel.adhub;

import android.support.d.a.d;

import java.util.Date;

public class InterstitialIntervalFetcher implements IntervalFetcher {
    private final RequestParameter parameter = new RequestParameter();
    private InterstitialAd interstitialAd;
    private long lastShowTime;
    private long tryShownCount;

    public InterstitialIntervalFetcher(String adUnit, String placementId, AdListener adListener) {
        parameter.adUnit = adUnit;
        parameter.placementId = placementId;
        interstitialAd = new InterstitialAd();
        interstitialAd.setAdListener(adListener);

        // The first load starts at construction.
        interstitialAd.load(parameter);
    }

    @Override
    public boolean isLoaded() {
        boolean loaded = interstitialAd.isLoaded();
        if (!loaded && !interstitialAd.isLoading()) {
            interstitialAd.load(parameter);
        }
        return loaded;
    }

    @Override
    public boolean isCDRight() {
        // A hub built without remote config keeps the count at 0; then the interval alone decides.
        return (System.currentTimeMillis() - lastShowTime > AdHub.getBuildedInstance().getAdInterval())
                || (AdHub.getBuildedInstance().getAdCDCount() > 0 && tryShownCount % AdHub.getBuildedInstance().getAdCDCount() == 0);
    }

    @Override
    public boolean show() {
        return show(true);
    }

    private boolean show(boolean check) {
        if (!interstitialAd.isLoaded()) {
            d.a("AdHub", "interstitial fetcher: not load success,can not show");
            if (!interstitialAd.isLoading()) {
                interstitialAd.load(parameter);
            }
            return false;
        }

        // Counted before the cool-down check. lastShowTime starts at 0, so the first check passes
        // on time. With adInterval 60000 and adCDCount 3, attempt 2 at 20 s after a show fails,
        // while attempt 3 passes.
        tryShownCount++;

        if (check && !isCDRight()) {
            d.a("AdHub", "interstitial fetcher: cd is not ready,so i can not show. Keep calm!\nLast request time is " +
                    new Date(lastShowTime).toString() +
                    " interval is " + AdHub.getBuildedInstance().getAdInterval() + "\n"
                    + "Showable count is " + tryShownCount + " count cd is " + AdHub.getBuildedInstance().getAdCDCount());
            return false;
        }
        interstitialAd.show();
        lastShowTime = System.currentTimeMillis();
        // Starts loading the next ad right after showing; InterstitialAd clears its adapter, so
        // isLoaded is false until that load succeeds.
        interstitialAd.load(parameter);
        return true;
    }

    @Override
    public boolean showImmediately() {
        return show(false);
    }
}
