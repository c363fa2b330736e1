/*
 * Wraps one interstitial load: load posts to the main thread, asks the hub's AdAdapterQueue for an
 * interstitial, and keeps the adapter it reports so show and isLoaded can forward to it. The
 * loading flag and the caller's AdListener are updated from the queue's callbacks.
 */
package com.daldarel.adhub;

import com.daldarel.adhub.util.Util;

public class InterstitialAd implements AdAdapter {
    private boolean loading;
    private AdAdapter adAdapter;
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public InterstitialAd() {
    }

    /**
     * Returns at once; loading becomes true only when the posted runnable runs.
     */
    public void load(final RequestParameter parameter) {
        AdHub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadOnMain(parameter);
            }
        });

    }

    public boolean isLoading() {
        return loading;
    }

    private void loadOnMain(final RequestParameter parameter) {
        // Clearing the old adapter first keeps isLoaded false until the new load reports success.
        adAdapter = null;
        loading = true;

        AdHub.getBuildedInstance().getCentralLoader().loadInterstitial(parameter, new AdAdapterListener() {
            @Override
            public void onLoaded(AdAdapter adapter) {
                loading = false;
                adAdapter = adapter;
                if (adListener != null) {
                    adListener.onLoaded();
                }
            }

            @Override
            public void onError() {
                loading = false;
                if (adListener != null) {
                    adListener.onError();
                }
            }

            @Override
            public void onClose() {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
    }

    @Override
    public void show() {
        Util.showAdAdapter(adAdapter);
    }

    @Override
    public boolean isLoaded() {
        return Util.isAdAdapterLoaded(adAdapter);
    }
}
