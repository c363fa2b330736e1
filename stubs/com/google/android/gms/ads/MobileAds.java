// Stand-in for Google Mobile Ads' MobileAds: gives the one rewarded video ad of the app (a new
// application, as in a new test, gets a new one).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static Context rewardedApp;
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (rewardedVideoAd == null || rewardedApp != app) {
            rewardedVideoAd = new TestRewardedVideoAd();
            rewardedApp = app;
        }
        return rewardedVideoAd;
    }
}
