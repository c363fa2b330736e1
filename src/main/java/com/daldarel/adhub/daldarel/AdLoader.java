package com.daldarel.adhub.daldarel;

import android.content.Context;
import android.support.d.a.d;
import android.text.TextUtils;

import com.daldarel.adhub.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the house-ad list at a source URL (a JSON array of ads, keyed by Ad's field names) and
 * hands out its ads in turn.
 */
public final class AdLoader {

    /**
     * True leaves the ad out of the list.
     */
    public interface AdFilter {
        boolean filter(Ad ad);
    }

    private final String source;
    private AdFilter adFilter;
    private List<Ad> ads;
    private int next;

    public AdLoader(Context context, String source) {
        this.source = source;
    }

    public void setAdFilter(AdFilter adFilter) {
        this.adFilter = adFilter;
    }

    /**
     * Fetches the list in the background; the ads held so far stay until it arrives.
     */
    public void refresh() {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Util.okHttpClient.a(request()).a(new okhttp3.f() {
            @Override
            public void a(IOException e) {
                d.a("AdHub", "ad list load fail: " + e.getMessage());
            }

            @Override
            public void a(Response response) throws IOException {
                read(response);
            }
        });
    }

    /**
     * The next ad of the last list fetched, or null while none is held.
     */
    public synchronized Ad getAd() {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        Ad ad = ads.get(next % ads.size());
        next++;
        return ad;
    }

    /**
     * Fetches on the calling thread when no list is held; null when that fails.
     */
    public Ad loadAdSync() {
        synchronized (this) {
            if (ads != null) {
                return getAd();
            }
        }
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        try {
            read(Util.okHttpClient.a(request()).a());
        } catch (IOException e) {
            d.a("AdHub", "ad list load fail: " + e.getMessage());
            return null;
        }
        return getAd();
    }

    private Request request() {
        return new Request.Builder().a(source).a();
    }

    private void read(Response response) throws IOException {
        if (!response.c() || response.g() == null) {
            d.a("AdHub", "ad list load fail, code " + response.b());
            d.a(response.g());
            return;
        }
        Reader reader = new InputStreamReader(response.g().d(), StandardCharsets.UTF_8);
        try {
            Ad[] parsed = new Gson().fromJson(reader, Ad[].class);
            List<Ad> kept = new ArrayList<>();
            if (parsed != null) {
                for (Ad ad : parsed) {
                    if (ad != null && (adFilter == null || !adFilter.filter(ad))) {
                        kept.add(ad);
                    }
                }
            }
            synchronized (this) {
                ads = kept;
            }
        } catch (JsonParseException e) {
            throw new IOException(e);
        } finally {
            d.a(reader);
        }
    }
}
