/*
 * Checks how the hub walks its network chain: each test builds a fresh hub over a local house-ad
 * server, asks for an interstitial, a reward video and a native ad through requestAll, and
 * compares what served each one. Which networks can fill depends on the builder's test-device
 * settings, so the same chain yields house ads, a network's own ads, or errors when the house
 * network is left off the chain. The server is started before and stopped after every test. Each
 * build goes through TestHub.builder, which first clears the previous hub.
 */
package com.daldarel.adhub;

import static com.daldarel.adhub.TestHub.await;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.daldarel.adhub.admob.AdMobInterstitialAdapter;
import com.daldarel.adhub.admob.AdMobRewardVideoAdapter;
import com.daldarel.adhub.daldarel.AdWrapperView;
import com.daldarel.adhub.daldarel.InterstitialAdImpl;
import com.daldarel.adhub.daldarel.RewardVideoAdImpl;
import com.daldarel.adhub.facebook.FacebookInterstitialAdapter;
import com.google.android.gms.ads.formats.NativeContentAdView;

import housead.HouseAdServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkChainTest {
    private HouseAdServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHub.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Points both house sources at the running server, so builds can only happen after setUp;
     * requests fall through the networks in the order given.
     */
    private AdHub.SingletonBuilder builder(int... chain) throws Exception {
        return TestHub.builder().setNetworkChain(chain).setDaldaRelAdSource(server.url("/ads.json"))
                .setVideoAdSource(server.url("/videos.json"));
    }

    private AdHub.SingletonBuilder builder() throws Exception {
        // This default chain ends on the house network, so a request that no other network fills
        // still ends on a house ad.
        return builder(AdHub.FACEBOOK_AD, AdHub.ADMOB_AD, AdHub.DALDAREL_AD);
    }

    /** Asks for an interstitial, a reward and a native ad; gives what served each, or "error". */
    private List<Object> requestAll() throws Exception {
        RequestParameter parameter = new RequestParameter();
        parameter.adUnit = "unit";
        parameter.placementId = "placement";
        TestHub.Events full = new TestHub.Events();
        TestHub.Events reward = new TestHub.Events();
        TestHub.Events banner = new TestHub.Events();
        // Both loads start before anything is awaited, and the await only waits for two events in
        // all.
        AdHub.getBuildedInstance().getCentralLoader().loadInterstitial(parameter, full);
        AdHub.getBuildedInstance().getCentralLoader().loadRewardVideo(parameter, reward);
        await(() -> full.list.size() + reward.list.size() == 2);
        // The house list has come with the interstitial, so a house native ad is at hand now.
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The layout from TestHub.adView carries every view id that any network fills.
        NativeAd.loadAd(TestHub.adView(), container, parameter, banner);
        await(() -> !banner.list.isEmpty());
        // Each network shows its native ad in its own view in the container.
        banner.got = container.getChildAt(0);
        return Arrays.asList(served(full), served(reward), served(banner));
    }

    private static Object served(TestHub.Events events) {
        // Null means no callback came at all; a recorded view or adapter gives its class, and
        // otherwise the first word stands, so a failed request shows as "error".
        return events.list.isEmpty() ? null : events.got == null ? events.list.get(0) : events.got.getClass();
    }

    @Test
    public void withoutTestDevicesTheHouseAdServes() throws Exception {
        // No test device is set for either network, so only the house source fills all three
        // requests.
        builder().build();
        assertEquals(Arrays.asList(InterstitialAdImpl.class, RewardVideoAdImpl.class, AdWrapperView.class),
                requestAll());
    }

    @Test
    public void theFirstNetworkThatFillsWins() throws Exception {
        builder().fbTestDeviceId("fb-device").build();
        // Facebook serves no reward video, so that request passes on down the chain.
        assertEquals(Arrays.asList(FacebookInterstitialAdapter.class, RewardVideoAdImpl.class,
                FrameLayout.class), requestAll());

        // A second build in the same test replaces the first hub, because builder() resets the
        // singletons first.
        builder().testAdMob().build();
        assertEquals(Arrays.asList(AdMobInterstitialAdapter.class, AdMobRewardVideoAdapter.class,
                NativeContentAdView.class), requestAll());
    }

    @Test
    public void theLastNetworkFailingReachesTheCaller() throws Exception {
        // With no house network on the chain, all three requests end with the error reaching the
        // caller.
        builder(AdHub.FACEBOOK_AD, AdHub.ADMOB_AD).build();
        assertEquals(Arrays.asList("error", "error", "error"), requestAll());
    }

    @Test
    public void aClosedHubLoadsNothing() throws Exception {
        AdHub hub = builder().testAdMob().build();
        // After setClose, each of the three calls logs "AdHub is closed" and calls nothing back,
        // even with null parameters.
        hub.setClose(true);
        TestHub.Events events = new TestHub.Events();
        hub.getCentralLoader().showBanner(TestHub.adView(), new FrameLayout(RuntimeEnvironment.getApplication()), null, events);
        hub.getCentralLoader().loadInterstitial(null, events);
        hub.getCentralLoader().loadRewardVideo(null, events);
        // Runs posted work so that any late callback would show up in the list.
        TestHub.idle();
        assertEquals(0, events.list.size());
        assertEquals(3, TestHub.logs("AdHub is closed"));
    }
}
