// Stand-in for the Facebook ads SDK's icon ids (obfuscated enum s.b.b). Each icon is a small
// placeholder PNG next to this file, named after the constant in lower case (one solid shape and
// colour each); android.support.d.a.d.a(icon) decodes it.
package com.facebook.ads.internal.s.b;

public enum b {
    BACK_ARROW,
    INTERSTITIAL_CLOSE,
    CHECKMARK,
    SETTINGS,
    HIDE_AD,
    REPORT_AD,
    INTERSTITIAL_AD_CHOICES
}
