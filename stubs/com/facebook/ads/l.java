// Stand-in for the Facebook Audience Network's NativeAdListener (obfuscated name l): told on the
// main thread whether a NativeAd load failed or succeeded.
package com.facebook.ads;

public interface l {
    /** onError */
    void a(b error);

    /** onAdLoaded */
    void a();
}
