// Part of the Google Mobile Ads stand-in (not an SDK type): the test ads it serves to requests
// that carry a test device. Their texts name the ad unit; their images are one-colour drawables.
package com.google.android.gms.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;
import java.util.List;

/**
 * Each call to contentAd or appInstallAd builds a new ad whose images are made once and returned
 * on every getter call. post puts each runnable on the main thread's queue, so callbacks posted
 * one after another run in that order.
 */
final class TestAds {
    private TestAds() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static NativeContentAd contentAd(final String adUnitId) {
        return new NativeContentAd() {
            private final List<NativeAd.Image> images =
                    Collections.<NativeAd.Image>singletonList(new ColorImage(Color.BLUE));
            private final NativeAd.Image logo = new ColorImage(Color.GREEN);

            @Override
            public CharSequence getHeadline() {
                return "Test ad " + adUnitId;
            }

            @Override
            public CharSequence getBody() {
                return "Test ad body for " + adUnitId;
            }

            @Override
            public List<NativeAd.Image> getImages() {
                return images;
            }

            @Override
            public NativeAd.Image getLogo() {
                return logo;
            }

            @Override
            public CharSequence getCallToAction() {
                return "Test ad action for " + adUnitId;
            }

            @Override
            public CharSequence getAdvertiser() {
                return "Test advertiser for " + adUnitId;
            }
        };
    }

    static NativeAppInstallAd appInstallAd(final String adUnitId) {
        return new NativeAppInstallAd() {
            private final NativeAd.Image icon = new ColorImage(Color.RED);

            @Override
            public CharSequence getHeadline() {
                return "Test ad " + adUnitId;
            }

            @Override
            public CharSequence getBody() {
                return "Test ad body for " + adUnitId;
            }

            @Override
            public NativeAd.Image getIcon() {
                return icon;
            }

            @Override
            public CharSequence getCallToAction() {
                return "Test ad install for " + adUnitId;
            }

            @Override
            public CharSequence getStore() {
                return "Test store for " + adUnitId;
            }
        };
    }

    private static final class ColorImage extends NativeAd.Image {
        private final Drawable drawable;

        ColorImage(int color) {
            drawable = new ColorDrawable(color);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }
}
