// Stand-in for Google Mobile Ads' formats.NativeAd: the base of the native ad formats, with the
// Image type their getters give.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /** An image of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
