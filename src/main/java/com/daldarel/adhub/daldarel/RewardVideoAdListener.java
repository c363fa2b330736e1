/*
 * Callbacks for reward-video events, from the load result through open, completion, reward and
 * close; it extends Serializable.
 */
package com.daldarel.adhub.daldarel;

import java.io.Serializable;

public interface RewardVideoAdListener  extends Serializable {

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewarded();

    void onRewardedVideoAdFailedToLoad(String errorCode);
}
