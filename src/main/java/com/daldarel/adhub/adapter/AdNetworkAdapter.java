/*
 * Base class for one ad network: it keeps a Context and an optional next adapter, and subclasses
 * supply the name and the banner, interstitial and reward-video loaders that AdAdapterQueue calls.
 */
package com.daldarel.adhub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daldarel.adhub.AdAdapterListener;
import com.daldarel.adhub.Callback;
import com.daldarel.adhub.RequestParameter;
import com.daldarel.adhub.RewardVideoAdAdapterListener;

public abstract class AdNetworkAdapter {
    public Context context;
    /**
     * Public and null unless setNextAdapter is called; this class never reads it.
     */
    public AdNetworkAdapter nextAdapter;

    public AdNetworkAdapter(Context context) {
        this.context = context;
    }

    public final void setNextAdapter(AdNetworkAdapter nextAdapter) {
        this.nextAdapter = nextAdapter;
    }

    /**
     * Shown in the loading-order string that AdAdapterQueue.setAdapters builds.
     */
    public abstract String getName();

    public abstract void loadBanner(View insideAdView, ViewGroup outerContainer, RequestParameter requestParameter, Callback adLoadListener);

    public abstract void loadInterstitial(RequestParameter requestParameter, AdAdapterListener adLoadListener);


    public abstract void loadRewardVideo(RequestParameter requestParameter, RewardVideoAdAdapterListener adLoadListener);


}
