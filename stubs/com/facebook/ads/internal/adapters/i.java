// Stand-in for an Audience Network internal (obfuscated name adapters.i): only the holder of its
// nested dismiss listener a, which the project implements and calls itself.
package com.facebook.ads.internal.adapters;

public final class i {
    private i() {
    }

    /** Told when an interstitial has been dismissed. */
    public interface a {
        void a();
    }
}
