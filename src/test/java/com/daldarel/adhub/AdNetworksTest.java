/*
 * Under Robolectric, each test builds a hub with a single network in its test mode and drives
 * native, interstitial or reward-video flows through it. It then checks the views that were filled
 * and the event names recorded in one shared TestHub.Events. The parameter field carries the AdMob
 * ad unit or the Facebook placement id, and admob() or facebook() sets it before building. idle()
 * follows each call that starts a load or a show, before anything is asserted.
 */
package com.daldarel.adhub;

import static com.daldarel.adhub.TestHub.idle;
import static com.daldarel.adhub.TestHub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldarel.adhub.adapter.AdAdapterQueue;
import com.facebook.ads.a_2;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AdMob and Facebook adapters, each alone in the chain and in its test mode. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    private final TestHub.Events events = new TestHub.Events();
    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
    private final RequestParameter parameter = new RequestParameter();

    private AdHub admob() throws Exception {
        // The AdMob test content echoes this unit, as in "Test ad u1".
        parameter.adUnit = "u1";
        // Returns the hub so the reward test can reach its central loader.
        return TestHub.builder().setNetworkChain(new int[]{AdHub.ADMOB_AD}).testAdMob().build();
    }

    /**
     * Only the side effect of building matters here, so nothing is returned.
     */
    private void facebook() throws Exception {
        parameter.placementId = "p1";
        TestHub.builder().setNetworkChain(new int[]{AdHub.FACEBOOK_AD}).fbTestDeviceId("device").build();
    }

    /** Loads a native ad into container; the next request then renders a preload at once, and both report. */
    private FrameLayout render() {
        FrameLayout adView = TestHub.adView();
        NativeAd.loadAd(adView, container, parameter, events);
        // The first request fills container only after idle.
        idle();
        FrameLayout next = new FrameLayout(RuntimeEnvironment.getApplication());
        // No idle runs before the next check, so a child in next means a preloaded ad was rendered
        // at once.
        NativeAd.loadAd(TestHub.adView(), next, parameter, events);
        assertEquals(1, next.getChildCount());
        // Exactly two events: one for each request.
        assertEquals(Arrays.asList("loaded", "loaded"), events.list);
        return adView;
    }

    @Test
    public void admobContentAdRendersInItsView() throws Exception {
        admob();
        FrameLayout adView = render();
        // AdMob wraps the given adView in a NativeContentAdView placed in container. Facebook, by
        // contrast, adds adView itself.
        assertSame(adView, ((NativeContentAdView) container.getChildAt(0)).getChildAt(0));
        assertEquals("Test ad u1", text(adView, R.id.ad_headline));
        assertEquals("Test advertiser for u1", text(adView, R.id.ad_social_context));
        assertNotNull(((ImageView) adView.findViewById(R.id.ad_image)).getDrawable());
    }

    @Test
    public void admobAppInstallAdRendersInItsView() throws Exception {
        admob();
        // Makes the AdMob test loader serve the app-install form first, so the test reaches the
        // other view type.
        AdLoader.serveAppInstallFirstForTest(true);
        FrameLayout adView = render();
        assertSame(adView, ((NativeAppInstallAdView) container.getChildAt(0)).getChildAt(0));
        assertEquals("Test store for u1", text(adView, R.id.ad_social_context));
        assertNotNull(((ImageView) adView.findViewById(R.id.ad_icon)).getDrawable());
    }

    @Test
    public void facebookNativeAdRendersWithItsAdChoices() throws Exception {
        facebook();
        FrameLayout adView = render();
        assertSame(adView, container.getChildAt(0));
        assertEquals("Test ad p1", text(adView, R.id.ad_headline));
        assertTrue(adView.findViewById(R.id.ad_call_to_action).isClickable());
        ViewGroup choices = adView.findViewById(R.id.ad_choice_container);
        // The choices container must hold exactly one child, and it must be of type a_2.
        assertTrue(choices.getChildCount() == 1 && choices.getChildAt(0) instanceof a_2);
    }

    private void loadShowClose() {
        InterstitialAd ad = new InterstitialAd();
        ad.setAdListener(events);
        ad.load(parameter);
        idle();
        assertTrue(ad.isLoaded());
        ad.show();
        idle();
        // After show the ad is no longer loaded, so each load is good for one show.
        assertFalse(ad.isLoaded());
    }

    @Test
    public void interstitialsLoadShowAndClose() throws Exception {
        admob();
        loadShowClose();
        // Builds again with the Facebook chain before the second round. events is shared, so it
        // collects all four entries.
        facebook();
        loadShowClose();
        assertEquals(Arrays.asList("loaded", "close", "loaded", "close"), events.list);
    }

    @Test
    public void admobRewardVideoLoadsShowsRewardsClosesAndRefusesAReloadMeanwhile() throws Exception {
        AdAdapterQueue loader = admob().getCentralLoader();
        TestHub.Events refused = new TestHub.Events();
        loader.loadRewardVideo(parameter, events);
        // This second request arrives while the first load is still pending and is refused with an
        // error.
        loader.loadRewardVideo(parameter, refused);
        idle();
        ((AdAdapter) events.got).show();
        // Runs only one task, so the video is open but not yet closed when the third request
        // arrives.
        shadowOf(Looper.getMainLooper()).runOneTask(); // opened
        loader.loadRewardVideo(parameter, refused);
        idle();
        // Both the load made during the pending load and the one made during the showing are
        // refused.
        assertEquals(Arrays.asList("error", "error"), refused.list);
        assertEquals(Arrays.asList("loaded", "reward", "close"), events.list);
    }
}
