/*
 * Adds the reward callback to the events forwarded from a reward video.
 */
package com.daldarel.adhub;

public interface RewardVideoAdListener extends AdListener{
    void onReward();
}
