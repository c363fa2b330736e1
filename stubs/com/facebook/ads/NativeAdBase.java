// Stand-in for the Facebook Audience Network's NativeAdBase: the base of native ads, with the
// flags that say what media a load caches (nothing is downloaded here).
package com.facebook.ads;

public abstract class NativeAdBase {

    public enum MediaCacheFlag {
        NONE,
        ALL
    }
}
