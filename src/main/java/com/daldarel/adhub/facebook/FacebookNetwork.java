/*
 * Serves Facebook native banners and interstitials as one link in the adapter chain, and logs and
 * passes on every reward video request. Banners use a per-placement cache: preloadAd stores an ad
 * that loaded, loadBanner renders a cached ad or loads a new one, and each successful render
 * starts another preload. A missing placement id or a failed load goes to nextAdapter, or to the
 * caller's error callback when the chain ends. Ad fields are copied into optional views looked up
 * by id in the caller's banner layout.
 */
package com.daldarel.adhub.facebook;

import android.content.Context;
import android.support.d.a.d;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.a_2;
import com.facebook.ads.b;
import com.facebook.ads.c;
import com.facebook.ads.f;
import com.facebook.ads.i;
import com.facebook.ads.j;
import com.facebook.ads.l;
import com.daldarel.adhub.AdAdapterListener;
import com.daldarel.adhub.AdHub;
import com.daldarel.adhub.AdType;
import com.daldarel.adhub.Callback;
import com.daldarel.adhub.R;
import com.daldarel.adhub.RequestParameter;
import com.daldarel.adhub.RewardVideoAdAdapterListener;
import com.daldarel.adhub.adapter.AdNetworkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookNetwork extends AdNetworkAdapter {
    private static final String TAG = FacebookNetwork.class.getSimpleName();
    /**
     * Maps each placement id to at most one preloaded ad. Only preloadAd's success callback adds
     * entries, and loadBanner reads and removes them.
     */
    private Map<String, NativeAd> nativeAds = new HashMap<>();

    public FacebookNetwork(Context context) {
        super(context);
    }

    /**
     * Only a successful load stores the ad, overwriting any earlier one for the placement; a
     * failure is only logged.
     */
    public final void preloadAd(final String placementId) {
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.a(new l() {
            @Override
            public void a(b adError) {
                d.a("AdHub", "FacebookAdNetwork native ad preload fail");
            }

            @Override
            public void a() {
                nativeAds.put(placementId, nativeAd);
            }
        });

        nativeAd.a(NativeAdBase.MediaCacheFlag.ALL);
    }

    @Override
    public final String getName() {
        return "Facebook";
    }

    // type: 0 = native banner, 1 = interstitial
    private static String getPlacementId(RequestParameter parameter, int type) {
        String placementId = null;
        if (parameter != null && parameter.placementId != null) {
            placementId = parameter.placementId;
        } else {
            switch (type) {
                case AdType.INTERSTITIAL_AD:
                    placementId = AdHub.getBuildedInstance().getFbInterstitialId();
                    break;
                default:
                    break;
            }
        }

        d.a("AdHub", "parsed placement id is: " + placementId);
        return placementId;
    }

    @Override
    public final void loadBanner(final View bannerView, final ViewGroup container, final RequestParameter parameter, final Callback callback) {
        final String placementId = getPlacementId(parameter, AdType.NATIVE_AD);
        if (placementId == null) {
            if (nextAdapter != null) {
                nextAdapter.loadBanner(bannerView, container, parameter, callback);
            } else if (callback != null) {
                callback.onLoadError();
            }
            return;
        }

        // A cache hit renders immediately and reports success as the live-load path below does.
        NativeAd nativeAd = nativeAds.get(placementId);
        if (nativeAd != null) {
            renderNativeAd(nativeAd, bannerView, container);
            // parameter.placementId equals placementId here, because native banners have no
            // configured fallback id. Removing the entry before preloading keeps the same ad from
            // being rendered twice.
            nativeAds.remove(parameter.placementId);
            preloadAd(placementId);
            if (callback != null) {
                callback.onAdLoaded(bannerView);
            }
        } else {
            // On a cache miss a new ad is loaded. Success renders it and starts a preload for next
            // time; failure logs the error and goes down the chain.
            final NativeAd ad = new NativeAd(context, placementId);
            ad.a(new l() {
                @Override
                public void a(b adError) {
                    Log.d(TAG, adError.b());
                    if (nextAdapter != null) {
                        nextAdapter.loadBanner(bannerView, container, parameter, callback);
                    } else if (callback != null) {
                        callback.onLoadError();
                    }
                }

                @Override
                public void a() {
                    d.a("AdHub", "FacebookAdNetwork native ad load success");
                    renderNativeAd(ad, bannerView, container);
                    preloadAd(placementId);
                    if (callback != null) {
                        callback.onAdLoaded(bannerView);
                    }
                }
            });

            ad.a(NativeAdBase.MediaCacheFlag.ALL);
        }
    }

    @Override
    public final void loadInterstitial(final RequestParameter parameter, final AdAdapterListener listener) {
        String placementId = getPlacementId(parameter, AdType.INTERSTITIAL_AD);
        if (placementId == null) {
            if (nextAdapter != null) {
                nextAdapter.loadInterstitial(parameter, listener);
            } else if (listener != null) {
                listener.onError();
            }
            return;
        }

        // Each request gets a new interstitial object. Its listener forwards close to onClose,
        // sends a failure down the chain, and wraps the object for onLoaded on success.
        final f interstitialAd = new f(context, placementId);
        interstitialAd.a(new i() {
            @Override
            public void b() {
                d.a("AdHub", "FacebookAdNetwork interstitial ad close");
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void a(b adError) {
                d.a("AdHub", "FacebookAdNetwork interstitial ad load fail, error msg: " + adError.b());
                if (nextAdapter != null) {
                    nextAdapter.loadInterstitial(parameter, listener);
                } else if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void a() {
                d.a("AdHub", "FacebookAdNetwork interstitial ad load success");
                if (listener != null) {
                    FacebookInterstitialAdapter interstitialAdapter = new FacebookInterstitialAdapter(interstitialAd);
                    listener.onLoaded(interstitialAdapter);
                }
            }
        });

        interstitialAd.a();
    }

    /**
     * Reward video requests always go to the next adapter, or end in onError when the chain ends
     * here.
     */
    @Override
    public final void loadRewardVideo(RequestParameter parameter, RewardVideoAdAdapterListener listener) {
        d.a("AdHub", "FacebookAdNetwork not support reward video ad");
        if (nextAdapter != null) {
            nextAdapter.loadRewardVideo(parameter, listener);
        } else if (listener != null) {
            listener.onError();
        }
    }

    /**
     * Unlike the AdMob renderers, this puts the caller's view itself into the emptied container,
     * with no wrapper view. The view is detached from any old parent first, because Android allows
     * a view only one parent.
     */
    private void renderNativeAd(NativeAd nativeAd, View parentView, ViewGroup container) {
        ViewGroup adChoicesContainer;
        ViewGroup viewParent = (ViewGroup) parentView.getParent();
        if (viewParent != null) {
            viewParent.removeView(parentView);
        }
        container.removeAllViews();
        container.addView(parentView);

        TextView headline = parentView.findViewById(R.id.ad_headline);
        if (headline != null) {
            headline.setText(nativeAd.h());
        }

        TextView body = parentView.findViewById(R.id.ad_body);
        if (body != null) {
            body.setText(nativeAd.i());
        }

        c icon = parentView.findViewById(R.id.ad_icon_fb);
        TextView callToAction = parentView.findViewById(R.id.ad_call_to_action);
        if (callToAction != null) {
            // INVISIBLE hides the call-to-action but keeps its space in the layout.
            callToAction.setVisibility(nativeAd.f() ? View.VISIBLE : View.INVISIBLE);
            callToAction.setText(nativeAd.j());
        }

        TextView socialContext = parentView.findViewById(R.id.ad_social_context);
        if (socialContext != null) {
            socialContext.setText(nativeAd.k());
        }

        j mediaView = parentView.findViewById(R.id.ad_media_fb);

        // The call-to-action is the only view passed in the clickable list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(callToAction);

        nativeAd.a(parentView, mediaView, icon, clickableViews);

        // When the layout has an ad-choices container, it is emptied first so that repeated
        // renders do not stack views, and then it gets a new view built from this ad.
        adChoicesContainer = parentView.findViewById(R.id.ad_choice_container);
        if (adChoicesContainer != null) {
            adChoicesContainer.removeAllViews();
            a_2 adChoiceView = new a_2(context, nativeAd, true);
            adChoicesContainer.addView(adChoiceView);
        }
    }
}
