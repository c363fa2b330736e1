package com.daldarel.adhub;

/**
 * Adds the reward callback to the adapter events.
 */
public interface RewardVideoAdAdapterListener extends AdAdapterListener {
    void onReward();
}
