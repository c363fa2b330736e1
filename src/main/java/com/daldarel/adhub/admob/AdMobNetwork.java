/*
 * Serves AdMob native banners, interstitials and reward videos as one link in a chain of network
 * adapters. When no ad unit id applies or a load fails, the same request goes to nextAdapter, or
 * to the caller's error callback when the chain ends. Native banners are first served from
 * per-unit caches that preloadAd fills. Rendering any native ad clears both caches for that unit
 * and starts a new preload. Each interstitial request creates a new InterstitialAd, while reward
 * videos reuse one RewardedVideoAd whose progress is tracked in rewardVideoState. Every request is
 * built by buildAdRequest.
 */
package com.daldarel.adhub.admob;

import android.content.Context;
import android.provider.Settings;
import android.support.d.a.d;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.daldarel.adhub.AdAdapterListener;
import com.daldarel.adhub.AdHub;
import com.daldarel.adhub.AdType;
import com.daldarel.adhub.Callback;
import com.daldarel.adhub.R;
import com.daldarel.adhub.RequestParameter;
import com.daldarel.adhub.RewardVideoAdAdapterListener;
import com.daldarel.adhub.adapter.AdNetworkAdapter;
import com.daldarel.adhub.util.Md5Hex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdMobNetwork extends AdNetworkAdapter {
    // Reward video state; STATE_INIT means a load is in progress
    private final static int STATE_INIT     = 0;
    private final static int STATE_LOADED   = 1;
    private final static int STATE_OPENED   = 2;
    private final static int STATE_CLOSED   = 3;
    /**
     * STATE_NONE means no load has been started yet. STATE_CLOSED is set after a close, a
     * completion, leaving the app or a failed load. Both of these, unlike STATE_INIT and
     * STATE_OPENED, let a new load start.
     */
    private final static int STATE_NONE     = -1;

    /**
     * Holds at most one preloaded ad per ad unit id in each map. An entry is added when a preload
     * delivers an ad, and is removed from both maps when any native ad for that unit is rendered.
     */
    private Map<String, NativeAppInstallAd> appInstallAds = new HashMap<>();
    private Map<String, NativeContentAd> contentAds = new HashMap<>();
    /**
     * Shared by every loadRewardVideo call and changed by the listener callbacks. It decides
     * whether a call starts a load, hands out the loaded video or is refused.
     */
    private int rewardVideoState = STATE_NONE;
    /**
     * Created on the first reward video request that has an ad unit id, then reused for all later
     * requests whatever their unit.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Holds the upper-cased Md5Hex.md5Hex of this device's ANDROID_ID bytes, or null when Settings
     * gives nothing. It is added as a test device only when AdMob testing is switched on.
     */
    private final String deviceId;

    public AdMobNetwork(Context context) {
        super(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            androidId = Md5Hex.md5Hex(androidId.getBytes()).toUpperCase();
            d.a("AdHub", "get device id from Settings: " + androidId);
        } else  {
            // Both an empty id and a missing id end up as null, so buildAdRequest can skip this
            // device.
            androidId = null;
            d.a("AdHub", "fail to get admob device id from Settings");
        }

        this.deviceId = androidId;
    }

    /**
     * Loads one native ad for the unit in the background, with no failure handling. Whichever
     * format the loader delivers is stored in its map and overwrites any older entry for that
     * unit, so the next loadBanner can render it without waiting.
     */
    private void preloadAd(final String adUnitId) {
        NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                appInstallAds.put(adUnitId, nativeAppInstallAd);
            }
        };

        NativeContentAd.OnContentAdLoadedListener contentAdListener = new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                contentAds.put(adUnitId, nativeContentAd);
            }
        };

        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forAppInstallAd(appInstallAdListener)
                .forContentAd(contentAdListener)
                .build();

        adLoader.loadAd(buildAdRequest());

    }

    @Override
    public String getName() {
        return "AdMob";
    }

    // adType: 0 = native banner, 1 = interstitial, 2 = reward video
    private static String getAdUnitId(RequestParameter parameter, int adType) {
        String adUnit = null;
        if (parameter != null && parameter.adUnit != null) {
            adUnit = parameter.adUnit;
        } else {
            switch  (adType) {
                case AdType.INTERSTITIAL_AD:
                    adUnit = AdHub.getBuildedInstance().getInterstitialId();
                    break;
                case AdType.REWARD_VIDEO_AD:
                    adUnit = AdHub.getBuildedInstance().getRewardVideoId();
                    break;
                default:
                    break;
            }
        }

        d.a("AdHub", "type: " + adType + ",parsed admod adUnit is: " + adUnit);
        return adUnit;
    }

    @Override
    public void loadBanner(final View bannerView, final ViewGroup container, final RequestParameter parameter, final Callback callback) {
        // Null means AdMob has nothing to serve for this request, so it moves to the next adapter
        // or fails at once.
        final String adUnitId = getAdUnitId(parameter, AdType.NATIVE_AD);
        if (adUnitId == null) {
            if (nextAdapter != null) {
                nextAdapter.loadBanner(bannerView, container, parameter, callback);
            } else if (callback != null) {
                callback.onLoadError();
            }
            return;
        }

        // The cached content ad is checked before the app-install one.
        NativeContentAd contentAd = contentAds.get(adUnitId);
        if (contentAd != null) {
            renderContentAd(adUnitId, contentAd, bannerView, container);
            if (callback != null) {
                // The callback gets the caller's banner view, which by now sits inside the new
                // native ad view.
                callback.onAdLoaded(bannerView);
            }
            return;
        }

        // Both cache hits finish synchronously, before any network request, and report success in
        // the same way as a live load.
        NativeAppInstallAd appInstallAd = appInstallAds.get(adUnitId);
        if (appInstallAd != null) {
            renderAppInstallAd(adUnitId, appInstallAd, bannerView, container);
            if (callback != null) {
                callback.onAdLoaded(bannerView);
            }
            return;
        }

        // On a cache miss the ad is loaded live, and whichever format arrives is rendered. These
        // listeners do not fill the cache themselves, but rendering starts a preload for the next
        // banner.
        NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                renderAppInstallAd(adUnitId, nativeAppInstallAd, bannerView, container);
                if (callback != null) {
                    callback.onAdLoaded(bannerView);
                }
            }
        };

        NativeContentAd.OnContentAdLoadedListener contentAdListener = new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                renderContentAd(adUnitId, nativeContentAd, bannerView, container);
                if (callback != null) {
                    callback.onAdLoaded(bannerView);
                }
            }
        };

        // Only a failed load is handled here. It passes the same view, container, parameter and
        // callback to the next adapter.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (nextAdapter != null) {
                    nextAdapter.loadBanner(bannerView, container, parameter, callback);
                } else if (callback != null) {
                    callback.onLoadError();
                }
            }
        };


        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forAppInstallAd(appInstallAdListener)
                .forContentAd(contentAdListener)
                .withAdListener(adListener)
                .build();

        adLoader.loadAd(buildAdRequest());
    }

    /**
     * Test devices come from the static AdHub.adMobTestDeviceId when it is set. When the built
     * AdHub has AdMob testing on, this device's hashed id, if any, and one fixed id are added as
     * well.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AdHub.adMobTestDeviceId != null) {
            builder.addTestDevice(AdHub.adMobTestDeviceId);
        }
        if (AdHub.getBuildedInstance().isTestAdMob()) {
            if (deviceId != null) {
                builder.addTestDevice(deviceId);
            }
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        return builder.build();
    }

    /**
     * Moves bannerView out of its current parent into a new NativeContentAdView, which then
     * replaces everything in the container. Android allows a view only one parent, so without the
     * detach step the addView call would throw.
     */
    private void renderContentAd(String adUnitId, NativeContentAd nativeContentAd, View bannerView, ViewGroup container) {
        NativeContentAdView nativeContentAdView = new NativeContentAdView(context);
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        if (parent != null) {
            parent.removeView(bannerView);
        }
        nativeContentAdView.addView(bannerView);
        container.removeAllViews();
        container.addView(nativeContentAdView);

        // Each asset view is optional in the caller's layout. Only the ids that are found are
        // registered with the ad view and filled; missing ones are skipped.
        TextView headline = nativeContentAdView.findViewById(R.id.ad_headline);
        if (headline != null) {
            nativeContentAdView.setHeadlineView(headline);
            headline.setText(nativeContentAd.getHeadline());
        }

        TextView body = nativeContentAdView.findViewById(R.id.ad_body);
        if (body != null) {
            nativeContentAdView.setBodyView(body);
            body.setText(nativeContentAd.getBody());
        }

        ImageView cardImage = nativeContentAdView.findViewById(R.id.ad_image);
        if (cardImage != null) {
            nativeContentAdView.setImageView(cardImage);
            // Only the first image is shown, and an empty list leaves the image view as it was.
            List<NativeAd.Image> images = nativeContentAd.getImages();

            if (images.size() > 0) {
                cardImage.setImageDrawable(images.get(0).getDrawable());
            }
        }

        ImageView logo = nativeContentAdView.findViewById(R.id.ad_icon);
        // The logo view is registered only when the ad supplies a logo.
        if (logo != null && nativeContentAd.getLogo() != null) {
            nativeContentAdView.setLogoView(logo);
            logo.setImageDrawable(nativeContentAd.getLogo().getDrawable());
        }

        TextView callToAction = nativeContentAdView.findViewById(R.id.ad_call_to_action);
        if (callToAction != null) {
            nativeContentAdView.setCallToActionView(callToAction);
            callToAction.setText(nativeContentAd.getCallToAction());
        }

        TextView socialContext = nativeContentAdView.findViewById(R.id.ad_social_context);
        if (socialContext != null) {
            // For content ads this slot shows the advertiser; renderAppInstallAd puts the store
            // name in the same slot.
            nativeContentAdView.setAdvertiserView(socialContext);
            socialContext.setText(nativeContentAd.getAdvertiser());
        }

        // Both caches are cleared for this unit even when the ad came from a live load. The new
        // preload then refills one of them for the next banner.
        contentAds.remove(adUnitId);
        appInstallAds.remove(adUnitId);
        preloadAd(adUnitId);
    }

    /**
     * Follows the same layout steps as renderContentAd but with an app-install ad view. It uses an
     * icon instead of an image and logo, the store text, and an optional media view.
     */
    private void renderAppInstallAd(String adUnitId, NativeAppInstallAd adInstallAd, View bannerView, ViewGroup container) {
        NativeAppInstallAdView nativeAppInstallAdView = new NativeAppInstallAdView(context);
        ViewGroup viewParent = (ViewGroup) bannerView.getParent();
        if (viewParent != null) {
            viewParent.removeView(bannerView);
        }
        nativeAppInstallAdView.addView(bannerView);
        container.removeAllViews();
        container.addView(nativeAppInstallAdView);

        TextView headline = nativeAppInstallAdView.findViewById(R.id.ad_headline);
        if (headline != null) {
            nativeAppInstallAdView.setHeadlineView(headline);
            headline.setText(adInstallAd.getHeadline());
        }

        TextView body = nativeAppInstallAdView.findViewById(R.id.ad_body);
        if (body != null) {
            nativeAppInstallAdView.setBodyView(body);
            body.setText(adInstallAd.getBody());
        }

        ImageView icon = nativeAppInstallAdView.findViewById(R.id.ad_icon);
        if (icon != null) {
            nativeAppInstallAdView.setIconView(icon);
            icon.setImageDrawable(adInstallAd.getIcon().getDrawable());
        }

        TextView callToAction = nativeAppInstallAdView.findViewById(R.id.ad_call_to_action);
        if (callToAction != null) {
            nativeAppInstallAdView.setCallToActionView(callToAction);
            callToAction.setText(adInstallAd.getCallToAction());
        }

        TextView socialContext = nativeAppInstallAdView.findViewById(R.id.ad_social_context);
        if (socialContext != null) {
            nativeAppInstallAdView.setStoreView(socialContext);
            socialContext.setText(adInstallAd.getStore());
        }

        // The media view is only registered with the ad view; no content is set on it in this
        // method.
        MediaView adMedia = nativeAppInstallAdView.findViewById(R.id.ad_media_admob);
        if (adMedia != null) {
            nativeAppInstallAdView.setMediaView(adMedia);
        }

        contentAds.remove(adUnitId);
        appInstallAds.remove(adUnitId);
        preloadAd(adUnitId);
    }

    @Override
    public void loadInterstitial(final RequestParameter parameter, final AdAdapterListener listener) {
        String adUnitId = getAdUnitId(parameter, AdType.INTERSTITIAL_AD);
        if (adUnitId == null) {
            if (nextAdapter != null) {
                nextAdapter.loadInterstitial(parameter, listener);
            } else if (listener != null) {
                listener.onError();
            }
            return;
        }

        // Each request gets its own InterstitialAd, and the listener holds on to it so it can wrap
        // the ad once it loads.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                d.a("AdHub", "AdMobNetwork interstitial ad load success");
                if (listener != null) {
                    AdMobInterstitialAdapter interstitialAdapter =
                            new AdMobInterstitialAdapter(interstitialAd);
                    // The caller decides when to show the wrapped ad. Of the later events only
                    // close is forwarded; opened and left-application just call super.
                    listener.onLoaded(interstitialAdapter);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null) {
                    listener.onClose();
                }
            }

            // A failed load hands the whole request, with the same listener, to the next adapter.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                d.a("AdHub", "AdMobNetwork interstitial ad load fail,error code : " + errorCode);

                if (nextAdapter != null) {
                    nextAdapter.loadInterstitial(parameter, listener);
                } else if (listener != null) {
                    listener.onError();
                }
            }
        });

        // AdMob requires the unit id to be set before loadAd is called.
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(buildAdRequest());
    }

    @Override
    public void loadRewardVideo(final RequestParameter parameter, final RewardVideoAdAdapterListener listener) {
        String adUnitId = getAdUnitId(parameter, AdType.REWARD_VIDEO_AD);
        if (adUnitId == null) {
            if (nextAdapter != null) {
                nextAdapter.loadRewardVideo(parameter, listener);
            } else if (listener != null) {
                listener.onError();
            }
            return;
        }

        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        }

        // A load in progress or a video on screen refuses the request with an error right away,
        // without trying the next adapter.
        if (rewardVideoState == STATE_INIT || rewardVideoState == STATE_OPENED) {
            d.a("AdHub", "AdMobNetwork: The reward video is loading or is showing, can not reload");
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        // An already loaded video is handed out right away, and no new load follows
        if (rewardVideoState == STATE_LOADED && listener != null) {
            AdMobRewardVideoAdapter rewardVideoAdapter = new AdMobRewardVideoAdapter(rewardedVideoAd);
            listener.onLoaded(rewardVideoAdapter);
        }

        // The listener is replaced on every call that gets this far. Later callbacks, including
        // close and reward for a video that was already handed out, therefore go to the most
        // recent caller's listener.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Marks the video ready, so the next loadRewardVideo call hands it out without
                // loading it again.
                rewardVideoState = STATE_LOADED;
                d.a("AdHub", "AdMobNetwork  reward video ad load success");
                if (listener != null) {
                    AdMobRewardVideoAdapter rewardVideoAdapter = new AdMobRewardVideoAdapter(rewardedVideoAd);
                    listener.onLoaded(rewardVideoAdapter);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                rewardVideoState = STATE_OPENED;
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Closing, completing, leaving the app and failing to load all set STATE_CLOSED,
                // which lets the next call start a fresh load.
                rewardVideoState = STATE_CLOSED;
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (listener != null) {
                    listener.onReward();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                rewardVideoState = STATE_CLOSED;
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                rewardVideoState = STATE_CLOSED;
                d.a("AdHub", "AdMobNetwork fail to load reward video ad,error code: " + errorCode);
                // The state is already STATE_CLOSED at this point, so if the chain comes back to
                // this adapter it can start another load.
                if (nextAdapter != null) {
                    nextAdapter.loadRewardVideo(parameter, listener);
                } else if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                rewardVideoState = STATE_CLOSED;
            }
        });

        // Example: a first call moves NONE to INIT and loads. onRewardedVideoAdLoaded sets LOADED.
        // A second call hands out the adapter, swaps the listener and returns here without
        // loading. After the close, a third call loads again.
        if (rewardVideoState == STATE_LOADED) {
            return;
        }
        rewardVideoState = STATE_INIT;
        rewardedVideoAd.loadAd(adUnitId, buildAdRequest());

    }
}
