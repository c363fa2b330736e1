/*
 * Integer codes for the native, interstitial and reward video ad kinds.
 */
package com.daldarel.adhub;

public interface AdType {
    int NATIVE_AD = 0;
    int INTERSTITIAL_AD = 1;
    int REWARD_VIDEO_AD = 2;
}
