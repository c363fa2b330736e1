/*
 * Checks that the hub reads its chain, intervals, frequency counts and ad ids from remote config.
 * build hands key-value pairs to the config's serveForTest hook, builds a hub on the packaged
 * defaults, and idles so the fetch result is applied before anything is asserted. A failed fetch
 * keeps the defaults. Fetched values are parsed: intervals come back multiplied by 1000, and
 * entries in the order that name no network are dropped.
 */
package com.daldarel.adhub;

import static com.daldarel.adhub.TestHub.idle;
import static com.daldarel.adhub.TestHub.logs;
import static org.junit.Assert.assertEquals;

import com.daldarel.adhub.admob.AdMobInterstitialAdapter;
import com.daldarel.adhub.admob.AdMobRewardVideoAdapter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /** A hub on the shipped defaults whose fetch is served these keys and values (none: it fails). */
    static AdHub build(String... served) throws Exception {
        AdHub.SingletonBuilder builder = TestHub.builder().testAdMob()
                .useRemoteConfig(R.xml.adhub_remote_config_defaults);
        // No arguments means null, which makes the fetch fail. Otherwise the arguments pair up as
        // key then value, so an odd count throws on the last key.
        Map<String, String> values = served.length == 0 ? null : new HashMap<String, String>();
        for (int i = 0; i < served.length; i += 2) {
            values.put(served[i], served[i + 1]);
        }
        FirebaseRemoteConfig.serveForTest(values);
        // Values are served before building and the looper is idled after, so the fetch result is
        // in place when the hub is returned.
        AdHub hub = builder.build();
        idle();
        return hub;
    }

    @Test
    public void theDefaultsBuildTheChainAndLimitsAndAFailedFetchLeavesThem() throws Exception {
        AdHub hub = build();
        assertEquals(1, logs("fetch fail"));
        assertEquals(1, logs("loading order: DaldaRel,"));
        // The defaults give zero intervals, counts of 1 and empty ids, so nothing follows the last
        // space.
        assertEquals("0 0 1 1 ", hub.getAdInterval() + " " + hub.getAdVideoInterval() + " "
                + hub.getAdCDCount() + " " + hub.getAdVideoCDCount() + " " + hub.getInterstitialId()
                + hub.getFbInterstitialId() + hub.getRewardVideoId());
    }

    @Test
    public void fetchedValuesAreActivatedAndParsed() throws Exception {
        // The order "1,x,2" skips the non-number and logs AdMob then Facebook. An
        // adFrequencyDenominator of 0 reads back as a count of 1, and the intervals 30 and 90 read
        // back as 30000 and 90000.
        AdHub hub = build("adOrder", "1,x,2", "adInterval", "30", "adVideoInterval", "90",
                "adFrequencyDenominator", "0", "rewardFrequencyDenominator", "4",
                "interstitialID", "full", "fb_interstitialID", "fb-full", "rewardvideoID", "reward");
        assertEquals(1, logs("loading order: AdMob,Facebook,"));
        assertEquals("30000 90000 1 4 full fb-full reward", hub.getAdInterval() + " " + hub.getAdVideoInterval()
                + " " + hub.getAdCDCount() + " " + hub.getAdVideoCDCount() + " " + hub.getInterstitialId()
                + " " + hub.getFbInterstitialId() + " " + hub.getRewardVideoId());

        // Requests without ad units take the hub's ids.
        TestHub.Events full = new TestHub.Events();
        TestHub.Events reward = new TestHub.Events();
        // Null parameters make the loaders use the fetched interstitial and reward ids, and
        // AdMob's test mode fills both requests.
        hub.getCentralLoader().loadInterstitial(null, full);
        hub.getCentralLoader().loadRewardVideo(null, reward);
        idle();
        assertEquals(AdMobInterstitialAdapter.class, full.got.getClass());
        assertEquals(AdMobRewardVideoAdapter.class, reward.got.getClass());
    }

    @Test
    public void anOrderWithNoKnownNetworkLeavesTheChain() throws Exception {
        // Neither 7 nor x names a network, so only one loading order is logged, yet other keys in
        // the same fetch still apply: an interval of 5 becomes 5000.
        AdHub hub = build("adOrder", "7,x", "adInterval", "5");
        assertEquals(1, logs("loading order:"));
        assertEquals(5000, hub.getAdInterval());
    }
}
