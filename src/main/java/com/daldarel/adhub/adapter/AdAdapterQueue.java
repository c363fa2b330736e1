/*
 * Holds an ordered list of ad network adapters and passes banner, interstitial and reward-video
 * requests to the first adapter in it. Before any request it checks that the hub is open and that
 * the list is not empty. setAdapters stores the list and does not link adapters to each other
 * through nextAdapter.
 */
package com.daldarel.adhub.adapter;

import android.support.d.a.d;
import android.view.View;
import android.view.ViewGroup;

import com.daldarel.adhub.AdAdapterListener;
import com.daldarel.adhub.AdHub;
import com.daldarel.adhub.Callback;
import com.daldarel.adhub.RequestParameter;
import com.daldarel.adhub.RewardVideoAdAdapterListener;

import java.util.List;

public final class AdAdapterQueue {
    /**
     * Null until setAdapters is called; each request checks for null or empty before reading
     * element 0.
     */
    private List<AdNetworkAdapter> adapters;
    private AdHub adHub;

    public AdAdapterQueue(AdHub adHub) {
        this.adHub = adHub;
    }

    /**
     * Keeps the caller's list itself, not a copy. The name string gets a trailing comma: adapters
     * named A and B give "A,B,". A null list throws at the loop.
     */
    public final void setAdapters(List<AdNetworkAdapter> adapters) {
        this.adapters = adapters;
        StringBuilder stringBuilder = new StringBuilder();
        for (AdNetworkAdapter adapter : adapters) {
            stringBuilder.append(adapter.getName()).append(",");
        }
        d.a("AdHub", "loading order: " + stringBuilder.toString());
    }

    public final void showBanner(View insideAdView, ViewGroup outerContainer, RequestParameter requestParameter, Callback adLoadListener) {
        // When the check fails the request is dropped and adLoadListener is never called, so the
        // caller gets no failure callback.
        if (hasAvailableAdapter()) {
            adapters.get(0).loadBanner(insideAdView, outerContainer, requestParameter, adLoadListener);
        }
    }

    public final void loadInterstitial(RequestParameter requestParameter, AdAdapterListener adLoadListener) {
        if (hasAvailableAdapter()) {
            adapters.get(0).loadInterstitial(requestParameter, adLoadListener);
        }
    }

    public final void loadRewardVideo(RequestParameter requestParameter, RewardVideoAdAdapterListener adLoadListener) {
        if (hasAvailableAdapter()) {
            adapters.get(0).loadRewardVideo(requestParameter, adLoadListener);
        }
    }

    /**
     * 广告加载之前的检查:1. adhub 是否关闭 2. 参与的广告网络是否为空
     */
    private boolean hasAvailableAdapter() {
        // The closed state is checked first, so a closed hub rejects requests even when adapters
        // are present.
        if (adHub.isClose()) {
            d.a("AdHub", "AdHub is closed");
        } else if (adapters == null || adapters.size() <= 0) {
            d.a("AdHub", "participated networks is empty");
        } else {
            return true;
        }
        return false;
    }
}
