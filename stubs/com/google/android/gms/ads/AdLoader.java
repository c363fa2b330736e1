// Stand-in for Google Mobile Ads' AdLoader (native ads): no ad server is here. loadAd with a
// request that carries a test device serves a test ad, posted on the main thread: a content ad to
// forContentAd's listener when one was set, else an app-install ad to forAppInstallAd's (a test can
// ask for the app-install format first, as the real server may choose either). Any other request
// fails with ERROR_CODE_NO_FILL through the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
    private static volatile boolean appInstallFirst;

    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.appInstallListener = builder.appInstallListener;
        this.contentListener = builder.contentListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean serve = request.isTestRequest()
                && (contentListener != null || appInstallListener != null);
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (!serve) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                } else if (appInstallFirst && appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(TestAds.appInstallAd(adUnitId));
                } else if (contentListener != null) {
                    contentListener.onContentAdLoaded(TestAds.contentAd(adUnitId));
                } else {
                    appInstallListener.onAppInstallAdLoaded(TestAds.appInstallAd(adUnitId));
                }
            }
        });
    }

    /** TEST ONLY: true makes served loads give an app-install ad when that format was asked for. */
    public static void serveAppInstallFirstForTest(boolean first) {
        appInstallFirst = first;
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        /**
         * The context is ignored in this stub, unlike in the SDK, where the Builder uses it to
         * load ads.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
