/*
 * Wraps one reward video load like InterstitialAd, with a reward callback added. load posts to the
 * main thread and asks the hub's AdAdapterQueue for a reward video. The reported adapter is kept
 * for show and isLoaded.
 */
package com.daldarel.adhub;

import com.daldarel.adhub.util.Util;

public class RewardVideoAd implements AdAdapter {
    private boolean isLoading;
    private AdAdapter adAdapter;
    private RewardVideoAdListener adListener;

    public void setAdListener(RewardVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public RewardVideoAd() {
    }

    public void load(final RequestParameter parameter) {
        // Ignores the call while a load started on the main thread is still pending.
        if (isLoading) {
            return;
        }

        AdHub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadOnMain(parameter);
            }
        });
    }

    private void loadOnMain(RequestParameter parameter) {
        // The old adapter is not cleared, so isLoaded keeps reporting the previous adapter until a
        // new one arrives.
        isLoading = true;

        AdHub.getBuildedInstance().getCentralLoader().loadRewardVideo(parameter, new RewardVideoAdAdapterListener() {
            @Override
            public void onReward() {
                if (adListener != null) {
                    adListener.onReward();
                }
            }

            @Override
            public void onLoaded(AdAdapter adapter) {
                isLoading = false;
                adAdapter = adapter;
                if (adListener != null) {
                    adListener.onLoaded();
                }
            }

            @Override
            public void onError() {
                isLoading = false;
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
