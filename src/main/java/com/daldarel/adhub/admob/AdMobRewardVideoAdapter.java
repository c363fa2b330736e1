/*
 * Wraps a RewardedVideoAd behind AdAdapter, with show and isLoaded passing straight through. The
 * adapters that AdMobNetwork creates all wrap its single cached instance.
 */
package com.daldarel.adhub.admob;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.daldarel.adhub.AdAdapter;

public final class AdMobRewardVideoAdapter implements AdAdapter {

    private RewardedVideoAd rewardedVideoAd;

    AdMobRewardVideoAdapter(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public void show() {
        rewardedVideoAd.show();
    }

    @Override
    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }
}
