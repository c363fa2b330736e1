// Stand-in for the Facebook ads SDK's ad view contract (obfuscated view.a, renamed a_2 beside the
// package view.a): the ad view that a report overlay covers, and its report listener a_2.a.
package com.facebook.ads.internal.view;

public interface a_2 {

    /** The ad is being reported: the ad view holds (e.g. pauses) while the overlay is up. */
    void a(boolean reporting);

    /** The overlay is gone: the ad view is released. */
    void b(boolean released);

    /** Hears the events of the report flow, e.g. "com.facebook.ads.adreporting.FINISH_AD_REPORTING_FLOW". */
    interface a {
        void a(String event);
    }
}
