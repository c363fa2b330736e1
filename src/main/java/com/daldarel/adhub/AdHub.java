/*
 * Builds one process-wide hub that holds the ad network chain and the timing and unit-ID settings
 * that the ad and fetcher classes read through getBuildedInstance. A SingletonBuilder collects
 * options, and build creates the hub once. The constructor either takes the chain and intervals
 * from the builder or reads them from Firebase Remote Config: it parses the defaults at once and
 * parses again after a successful fetch. parseConfigValue turns the comma-separated order into
 * network types, and buildChain creates and links one adapter per known type. The result goes to
 * the shared AdAdapterQueue, which does the loading.
 */
package com.daldarel.adhub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.d.a.d;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.daldarel.adhub.adapter.AdNetworkAdapter;
import com.daldarel.adhub.adapter.AdAdapterQueue;
import com.daldarel.adhub.admob.AdMobNetwork;
import com.daldarel.adhub.facebook.FacebookNetwork;
import com.daldarel.adhub.daldarel.DaldaRelAdapter;
import com.daldarel.adhub.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AdHub {
    /**
     * Passed to fetch as the cache expiration in seconds; 86400 s equals 24 hours.
     */
    private static final int REMOTE_FETCH_INTERVAL = 86400;
    /**
     * Shared handler on the main looper; InterstitialAd, RewardVideoAd and NativeAd post through
     * it so loading and view work run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static copies of builder options, set by the constructor; since build creates only one hub,
     * they hold the first builder's values.
     */
    public static boolean debugAdMob = false;
    public static String adMobTestDeviceId = null;
    public static String fbTestDeviceId = null;
    /**
     * Type codes matched by buildChain; in remote config the adOrder string lists these numbers,
     * e.g. "2,1" puts FacebookNetwork first and links AdMobNetwork after it.
     */
    public static final int DALDAREL_AD = 0;
    public static final int ADMOB_AD = 1;
    public static final int FACEBOOK_AD = 2;

    /**
     * Milliseconds: the fetchers compare these with differences of System.currentTimeMillis.
     * Remote values are seconds times 1000, and builder values are stored as given.
     */
    private long adInterval;
    private long adVideoInterval;
    /**
     * Every n-th show attempt may pass the cool-down regardless of the interval; set only from
     * remote config, where it is at least 1, and otherwise left at 0.
     */
    private long adCDCount;
    private long adVideoCDCount;
    private String interstitialId;
    private String fbInterstitialId;
    private String rewardVideoId;

    private boolean close;
    private boolean testAdMob;
    private String videoAdSource;

    /**
     * Defaults resource handed to FirebaseRemoteConfig.setDefaults.
     */
    private int defaultRemoteConfig;

    public boolean isClose() {
        return close;
    }
    public long getAdInterval() {
        return adInterval;
    }
    public long getAdCDCount() {
        return adCDCount;
    }
    public long getAdVideoCDCount() {
        return adVideoCDCount;
    }
    public long getAdVideoInterval() {
        return adVideoInterval;
    }

    public String getInterstitialId() {
        return interstitialId;
    }
    public String getFbInterstitialId() {
        return fbInterstitialId;
    }
    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public AdAdapterQueue getCentralLoader() {
        return centralLoader;
    }
    public boolean isTestAdMob() {
        return testAdMob;
    }
    /**
     * Remote Config keys; AD_CD_COUNT and AD_VIDEO_CD_COUNT read the frequency-denominator keys.
     */
    private static final String AD_INTERVAL = "adInterval";
    private static final String AD_VIDEO_INTERVAL = "adVideoInterval";
    private static final String AD_ORDER = "adOrder";
    private static final String AD_CD_COUNT = "adFrequencyDenominator";
    private static final String AD_VIDEO_CD_COUNT = "rewardFrequencyDenominator";
    private static final String INTERSTITIAL_ID = "interstitialID";
    private static final String FB_INTERSTITIAL_ID = "fb_interstitialID";
    private static final String REWARD_VIDEO_ID = "rewardvideoID";

    private Context context;
    private AdAdapterQueue centralLoader;
    private String daldarelAdSource;
    private FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * Runs when fetch completes; on success the fetched values are activated before parsing,
     * otherwise the values parsed earlier stay in place.
     */
    private OnCompleteListener<Void> fetchSuccessListener = new OnCompleteListener<Void>() {
        @Override
        public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                d.a("AdHub", "firebase remote config fetch success");
                firebaseRemoteConfig.activateFetched();
                parseConfigValue();
            } else {
                d.a("AdHub", "firebase remote config fetch fail");
            }
        }
    };

    /**
     * Reads adOrder and, only when it yields at least one parsable number, rebuilds the chain and
     * reloads intervals, unit IDs and counts. Example: "1,x,2" gives [1, 2] after the bad entry is
     * printed and skipped; an empty string or "x" alone changes nothing at all.
     */
    private void parseConfigValue() {
        String order = firebaseRemoteConfig.getString(AD_ORDER);
        if (!TextUtils.isEmpty(order)) {
            String[] split = order.split(",");
            List<Integer> temp = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                try {
                    temp.add(Integer.parseInt(split[i]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (temp.size() == 0) {
                return;
            }

            int[] chain = new int[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                chain[i] = temp.get(i);
            }

            List<AdNetworkAdapter> adapters = buildChain(chain);
            // An order made only of unknown codes gives no adapters; the current chain is kept,
            // but the settings below are still updated.
            if (adapters != null && adapters.size() > 0) {
                centralLoader.setAdapters(adapters);
            }

            // Config stores seconds, so a value of 30 becomes 30000 ms.
            adInterval = firebaseRemoteConfig.getLong(AD_INTERVAL) * 1000;
            adVideoInterval = firebaseRemoteConfig.getLong(AD_VIDEO_INTERVAL) * 1000;

            interstitialId = firebaseRemoteConfig.getString(INTERSTITIAL_ID);
            fbInterstitialId = firebaseRemoteConfig.getString(FB_INTERSTITIAL_ID);
            rewardVideoId = firebaseRemoteConfig.getString(REWARD_VIDEO_ID);

            // Clamped to at least 1 so the fetchers' modulo never divides by zero; a missing or
            // zero value becomes 1, and then every attempt passes the count test.
            adCDCount = Math.max(1, firebaseRemoteConfig.getLong(AD_CD_COUNT));
            adVideoCDCount = Math.max(firebaseRemoteConfig.getLong(AD_VIDEO_CD_COUNT), 1);


            d.a("AdHub", "firebase config: "
                    + "\nadOrder:" + order
                    + "\nadInterval:" + adInterval
                    + "\nadVideoInterval:" + adVideoInterval
                    + "\ninterstitialId:" + interstitialId
                    + "\nfbInterstitialId:" + fbInterstitialId
                    + "\nrewardVideoId:" + rewardVideoId
                    + "\nadCDCount:" + adCDCount
                    + "\nadVideoCDCount:" + adVideoCDCount);

        }
    }

    /**
     * Creates one adapter per known type code in the given order, skipping unknown codes and
     * keeping duplicates. It then links each adapter to the following one and returns null for a
     * null or empty array. Example: [0, 7, 1] gives DaldaRelAdapter linked to AdMobNetwork.
     */
    private List<AdNetworkAdapter> buildChain(int[] chain) {
        if (chain == null || chain.length == 0) {
            return null;
        }

        List<AdNetworkAdapter> adapters = new ArrayList<>();
        for (int type : chain) {
            AdNetworkAdapter adapter = null;
            switch (type) {
                case DALDAREL_AD:
                    adapter = new DaldaRelAdapter(context, daldarelAdSource, videoAdSource);
                    break;
                case ADMOB_AD:
                    adapter = new AdMobNetwork(context);
                    break;
                case FACEBOOK_AD:
                    adapter = new FacebookNetwork(context);
                    break;
            }

            if (adapter != null) {
                adapters.add(adapter);
            }
        }

        // Single pass wiring each element to its successor; the last adapter gets no next adapter
        // set here.
        AdNetworkAdapter lastAdapter = null;
        for (AdNetworkAdapter adapter : adapters) {
            if (lastAdapter == null) {
                lastAdapter = adapter;
            } else {
                lastAdapter.setNextAdapter(adapter);
                lastAdapter = adapter;
            }
        }

        return adapters;
    }

    /**
     * Runs once, from SingletonBuilder.build. The HTTP tool and the static test options are set up
     * before the loader is created, and the loader exists before any chain is assigned to it.
     */
    private AdHub(SingletonBuilder builder) {
        this.context = builder.context;
        Util.initHttpTool(builder.context, builder.log);
        debugAdMob = builder.debugAdMob;
        adMobTestDeviceId = builder.adMobTestDeviceId;
        fbTestDeviceId = builder.fbTestDeviceId;
        if (fbTestDeviceId != null) {
            AdSettings.a(fbTestDeviceId);
        }
        daldarelAdSource = builder.daldarelAdSource;
        testAdMob = builder.testAdMob;
        videoAdSource = builder.videoAdSource;
        d.a_4 = builder.log;
        defaultRemoteConfig = builder.defaultRemoteConfig;

        centralLoader = new AdAdapterQueue(this);
        // With remote config the builder's chain and intervals are ignored.
        if (builder.useRemoteConfig) {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(true)
                    .build();
            firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
            firebaseRemoteConfig.setDefaults(defaultRemoteConfig);

            //parse value before fetch
            parseConfigValue();
            // The fetch is asynchronous; fetchSuccessListener parses again only if it succeeds.
            firebaseRemoteConfig.fetch(REMOTE_FETCH_INTERVAL).addOnCompleteListener(fetchSuccessListener);
        } else {
            // On this path adCDCount and adVideoCDCount stay 0, the unit IDs stay null, and the
            // intervals are taken as milliseconds.
            centralLoader.setAdapters(buildChain(builder.networkChain));
            adInterval = builder.adInterval;
            adVideoInterval = builder.videoAdInterval;
        }
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    /**
     * Collects options for the single hub and is obtained from getSingletonBuilder. Settings made
     * after the first build have no effect, because build then returns the existing instance.
     */
    public static class SingletonBuilder {
        private Context context;
        private int[] networkChain;
        private long adInterval = 0;
        private long videoAdInterval = 0;
        private boolean log;
        private boolean debugAdMob;
        private String adMobTestDeviceId;
        private String fbTestDeviceId;
        private boolean useRemoteConfig;
        private int defaultRemoteConfig;
        private String daldarelAdSource;
        private boolean testAdMob;
        private String videoAdSource;

        /**
         * Stores the application context rather than the passed one, so the long-lived hub does
         * not keep a short-lived context such as an activity.
         */
        private SingletonBuilder(Context context) {
            this.context = context.getApplicationContext();
            d.d(context);
        }

        /**
         * Used only when remote config is off; the fetchers compare it with elapsed milliseconds.
         */
        public SingletonBuilder setAdInterval(long interval) {
            adInterval = interval;
            return this;
        }

        public SingletonBuilder setVideoAdInterval(long interval) {
            videoAdInterval = interval;
            return this;
        }

        /**
         * Codes as in DALDAREL_AD, ADMOB_AD and FACEBOOK_AD; ignored once useRemoteConfig is
         * called.
         */
        public SingletonBuilder setNetworkChain(int[] chain) {
            networkChain = chain;
            return this;
        }

        public SingletonBuilder log(boolean log) {
            this.log = log;
            return this;
        }

        public SingletonBuilder debugAdMob(boolean debugAdMob) {
            this.debugAdMob = debugAdMob;
            return this;
        }

        @Deprecated
        public SingletonBuilder adMobTestDeviceId(String testDeviceId) {
            this.adMobTestDeviceId = testDeviceId;
            return this;
        }

        public SingletonBuilder testAdMob() {
            this.testAdMob = true;
            return this;
        }

        public SingletonBuilder fbTestDeviceId(String testDeviceId) {
            this.fbTestDeviceId = testDeviceId;
            return this;
        }

        /**
         * Switches the hub to remote config; defaultConfig is handed to setDefaults.
         */
        public SingletonBuilder useRemoteConfig(int defaultConfig) {
            this.useRemoteConfig = true;
            this.defaultRemoteConfig = defaultConfig;
            return this;
        }

        public SingletonBuilder setDaldaRelAdSource(String source) {
            this.daldarelAdSource = source;
            return this;
        }

        public SingletonBuilder setVideoAdSource(String source) {
            this.videoAdSource = source;
            return this;
        }

        /**
         * Double-checked locking on the volatile instance: the first caller creates the hub, and
         * later callers, with any builder, get that same hub.
         */
        public AdHub build() {
            if (instance == null) {
                synchronized (AdHub.class) {
                    if (instance == null) {
                        instance = new AdHub(this);
                    }
                }
            }
            return instance;
        }
    }

    public static SingletonBuilder getSingletonBuilder(Context context) {
        return new SingletonBuilder(context);
    }

    private static volatile AdHub instance = null;

    /**
     * Returns null until build has run; the ad classes call it without a check, so build must come
     * first.
     */
    public static AdHub getBuildedInstance() {
        return instance;
    }
}
