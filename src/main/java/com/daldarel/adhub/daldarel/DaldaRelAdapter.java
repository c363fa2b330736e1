/*
 * Serves banner, interstitial and reward-video ads from one network as a link in a chain of
 * adapters. Each load method tries this network first. When it gets no ad, it passes the same
 * request and callback to nextAdapter, or reports an error when nextAdapter is null. Banners take
 * an ad from loader.getAd() on the calling thread and wrap the caller's layout. Interstitials are
 * fetched by PreloadTask on Util.THREAD_POOL_EXECUTOR and finished in onPostExecute. Reward videos
 * go through videoLoader, which exists only when a video placement id was given. Loaded ads reach
 * callers as InterstitialAdImpl or RewardVideoAdImpl objects, and their close events are forwarded
 * to the caller's listener.
 */
package com.daldarel.adhub.daldarel;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldarel.adhub.AdAdapterListener;
import com.daldarel.adhub.Callback;
import com.daldarel.adhub.MediaViewAdapterView;
import com.daldarel.adhub.R;
import com.daldarel.adhub.RequestParameter;
import com.daldarel.adhub.RewardVideoAdAdapterListener;
import com.daldarel.adhub.adapter.AdNetworkAdapter;
import com.daldarel.adhub.util.Util;

import java.io.IOException;

public final class DaldaRelAdapter extends AdNetworkAdapter {

    /**
     * Fetches an ad in the background and warms the image cache for it.
     */
    class PreloadTask extends AsyncTask {

        private DaldaRelAdapter adapter;

        private PreloadTask() {
            adapter = DaldaRelAdapter.this;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the executor thread, so the synchronous load here stays off the main thread.
            // The returned value is handed to onPostExecute on the main thread.
            return fetchAndPreload();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private Ad fetchAndPreload() {
            // A null result skips the image requests, and loadInterstitial then falls through to
            // the next adapter.
            Ad ad = adapter.loader.loadAdSync();
            if (ad != null) {
                // An IOException or IllegalArgumentException from either image request is printed
                // and swallowed, so the ad is still returned. If the main image request throws,
                // the icon request on the next line is never made.
                try {
                    Util.picasso.a(ad.ad_img).b();
                    Util.picasso.a(ad.ad_img_icon).b();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return ad;
        }
    }

    /**
     * The banner loader gets refresh() right away. The video loader is created only for a non-null
     * videoAdPlacementId; with null, every loadRewardVideo call falls back.
     */
    public DaldaRelAdapter(Context context, String adPlacementId, String videoAdPlacementId) {
        super(context);
        loader = new AdLoader(context, adPlacementId);
        loader.refresh();
        if (videoAdPlacementId != null) {
            videoLoader = new VideoAdLoader(context, videoAdPlacementId);
        }

    }

    private AdLoader loader;
    private VideoAdLoader videoLoader;

    @Override
    public final void loadBanner(View adView, ViewGroup container, RequestParameter request, Callback callback) {
        // Read synchronously, unlike loadInterstitial's background task. A null ad sends the
        // request down the chain.
        Ad ad = loader.getAd();
        if (ad == null) {
            android.support.d.a.d.a("AdHub", "DaldaRel load ad fail");
            if (nextAdapter != null) {
                nextAdapter.loadBanner(adView, container, request, callback);
            } else {
                if (callback != null) {
                    callback.onLoadError();
                }
            }
        } else {
            // Copies the width and height from adView's layout params, so adView must already have
            // layout params when this is called.
            AdWrapperView wrapper = new AdWrapperView(context);
            wrapper.setLayoutParams(new ViewGroup.LayoutParams(adView.getLayoutParams().width, adView.getLayoutParams().height));
            // Any of these lookups may return null, so a layout can supply any subset of the ids
            // and each view is checked before use.
            ImageView img = adView.findViewById(R.id.ad_image);
            TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
            ImageView icon = adView.findViewById(R.id.ad_icon);
            TextView title = adView.findViewById(R.id.ad_headline);
            TextView description = adView.findViewById(R.id.ad_body);
            TextView adTitle = adView.findViewById(R.id.ad_ad_text);
            MediaViewAdapterView media = adView.findViewById(R.id.ad_media);
            ImageView mediaImg = null;
            if (media != null) {
                mediaImg = media.showDaldaRelImageView();
            }
            // The same ad_img URL fills both the media view's image and the plain image view.
            loadImage(ad.ad_img, mediaImg);
            loadImage(ad.ad_img, img);
            loadImage(ad.ad_img_icon, icon);

            // The ad label view is hidden for this network rather than filled.
            if (adTitle != null) {
                adTitle.setVisibility(View.GONE);
            }
            if (title != null) {
                title.setText(ad.ad_title);
            }
            if (callToAction != null) {
                callToAction.setText(ad.ad_cta);
            }
            if (description != null) {
                description.setText(ad.ad_descr);
            }
            // Clicks are bound to the call-to-action, the image and the media image when each is
            // present. The whole wrapper takes the click only when all three are missing, so a
            // layout with just a headline and body is still clickable.
            if (callToAction != null) {
                wrapper.bindClick(callToAction, null);
            }
            if (img != null) {
                wrapper.bindClick(img, null);
            }
            if (mediaImg != null) {
                wrapper.bindClick(mediaImg, null);
            }
            if (callToAction == null && img == null && mediaImg == null) {
                wrapper.bindClick(wrapper, null);
            }
            wrapper.setAd(ad);

            // adView is detached from any earlier parent first, because a View can have only one
            // parent and addView would throw otherwise.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            wrapper.addView(adView);
            Util.addAdViewToContainer(wrapper, container);
            if (callback != null) {
                // The callback receives the wrapper, not adView, and only after the wrapper is in
                // the container.
                callback.onAdLoaded(wrapper);
            }
        }
    }

    /**
     * Does nothing for a null view or a null or empty URL. This lets missing layout slots and
     * absent image fields both pass without error.
     */
    private static void loadImage(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Util.picasso.a(url).a(imageView);
    }

    @Override
    public final void loadInterstitial(final RequestParameter request, final AdAdapterListener listener) {
        new PreloadTask() {
            @Override
            protected void onPostExecute(final Object result) {
                // Holds the value fetchAndPreload returned: an Ad, or null when no ad was fetched.
                Ad ad = (Ad) result;
                super.onPostExecute(ad);
                if (ad != null) {
                    android.support.d.a.d.a("AdHub", "DaldaRel interstitial ad load success");
                    if (listener != null) {
                        // The impl is built only when there is a listener; without one, a loaded
                        // ad is dropped.
                        InterstitialAdImpl adImpl = new InterstitialAdImpl(context, ad);
                        // The dismiss listener's a() forwards to listener.onClose().
                        // InterstitialAdImpl calls it when its dismiss broadcast arrives.
                        adImpl.setDismissListener(new com.facebook.ads.internal.adapters.i.a() {
                            @Override
                            public final void a() {
                                listener.onClose();
                            }
                        });
                        listener.onLoaded(adImpl);
                    }
                } else {
                    android.support.d.a.d.a("AdHub", "DaldaRel interstitial ad load fail");
                    if (nextAdapter != null) {
                        nextAdapter.loadInterstitial(request, listener);
                    } else if (listener != null) {
                        listener.onError();
                    }
                }
            }
        }.executeOnExecutor(Util.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void loadRewardVideo(final RequestParameter parameter, final RewardVideoAdAdapterListener listener) {
        // No video loader, or a load already in progress, goes straight to the next adapter
        // instead of waiting. Only the third case starts a load.
        if (videoLoader == null) {
            android.support.d.a.d.a("AdHub", "DaldaRel no video ad list is set,can not load video ad");
            fallBackRewardVideo(parameter, listener);
        } else if (videoLoader.isLoading()) {
            android.support.d.a.d.a("AdHub", "DaldaRel video is loading,please wait");
            fallBackRewardVideo(parameter, listener);
        } else {
            videoLoader.loadVideoAd(new VideoAdLoader.VideoLoadListener() {
                @Override
                public final void onAdLoaded(final Ad ad) {
                    if (listener != null) {
                        RewardVideoAdImpl adImpl = new RewardVideoAdImpl(context, ad);
                        // Only the close and reward events reach the caller. Open, complete,
                        // loaded, failed and left-application events arrive here and are dropped.
                        adImpl.setListener(new RewardVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdLoaded() {
                            }

                            @Override
                            public void onRewardedVideoAdOpened() {
                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                listener.onClose();
                            }

                            @Override
                            public void onRewarded() {
                                listener.onReward();
                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {
                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(String errorCode) {
                            }

                            @Override
                            public void onRewardedVideoCompleted() {
                            }
                        });
                        listener.onLoaded(adImpl);
                    }
                }

                @Override
                public final void onAdLoadFailed(String errorMessage) {
                    // A failed video load takes the same fallback path as having no video loader.
                    fallBackRewardVideo(parameter, listener);
                    android.support.d.a.d.a("AdHub", "DaldaRel load reward fail");
                }
            });
        }
    }

    @Override
    public final String getName() {
        return "DaldaRel";
    }

    /**
     * Tries the next adapter if one is chained, otherwise calls onError on a non-null listener.
     * With neither, the request ends without any callback.
     */
    private void fallBackRewardVideo(RequestParameter parameter, RewardVideoAdAdapterListener listener) {
        if (nextAdapter != null) {
            nextAdapter.loadRewardVideo(parameter, listener);
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }
}
