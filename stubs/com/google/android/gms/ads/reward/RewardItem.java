// Stand-in for Google Mobile Ads' RewardItem: the reward handed to onRewarded. The project only
// passes it along, so the stand-in's reward carries no type or amount.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
