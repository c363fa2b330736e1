// Part of the Google Mobile Ads stand-in (not an SDK type): the app's rewarded video ad. No ad
// server is here: a load with a request that carries a test device is served
// (onRewardedVideoAdLoaded); any other fails with ERROR_CODE_NO_FILL. show() of a loaded ad
// reports opened, started, completed, rewarded and closed, and the ad is no longer loaded. All
// events are posted on the main thread, to the listener set at that time.
package com.google.android.gms.ads;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

final class TestRewardedVideoAd implements RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        final boolean serve = request.isTestRequest();
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (serve) {
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                } else {
                    loaded = false;
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /** Plays the loaded ad to its end; does nothing when none is loaded. */
    @Override
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                }
            }
        });
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoStarted();
                }
            }
        });
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                }
            }
        });
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewarded(new RewardItem() {
                    });
                }
            }
        });
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }
}
