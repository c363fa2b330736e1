// Stand-in for the Facebook Audience Network's InterstitialAdListener (obfuscated name i): told on
// the main thread when an interstitial was dismissed, failed to load, or loaded.
package com.facebook.ads;

public interface i {
    /** onInterstitialDismissed */
    void b();

    /** onError */
    void a(b error);

    /** onAdLoaded */
    void a();
}
