package com.daldarel.adhub;

import android.view.View;

/**
 * Result of a native ad load: the view that shows the ad, or an error.
 */
public interface Callback {
    void onAdLoaded(View adView);
    void onLoadError();
}
