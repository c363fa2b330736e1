// Stand-in for Google Mobile Ads' RewardedVideoAd: the app's rewarded video ad, given by
// MobileAds.getRewardedVideoAdInstance; see that stand-in for its behaviour.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    void show();

    boolean isLoaded();
}
