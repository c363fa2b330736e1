/*
 * Checks the house ad's tracking calls against the local server, which counts hits per path. The
 * first test shows a native ad in an attached activity and steps the main looper's clock. It shows
 * that the impression fires only after a delay and only once, then clicks the call to action and
 * expects a store link plus one click hit. The second test makes the server fail tracking and
 * checks that FailedTraceCache keeps the failed URL in a file and resends it once tracking works.
 * It also checks that a trace file is dropped unsent after VERSION_CODE is changed.
 */
package com.daldarel.adhub.daldarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldarel.adhub.Callback;
import com.daldarel.adhub.TestHub;
import com.daldarel.adhub.NativeAd;
import com.daldarel.adhub.R;

import housead.HouseAdServer;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private HouseAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestHub.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shownAdCountsOneImpressionAndAClickOpensTheClickUrl() throws Exception {
        TestHub.houseHub(server.url("/ads.json"), null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        // Sets the container as the activity's content, so the ad view is in an attached hierarchy
        // when shown.
        activity.setContentView(container);
        FrameLayout adView = new FrameLayout(app);
        adView.setLayoutParams(new FrameLayout.LayoutParams(300, 200));
        TextView cta = new TextView(app);
        cta.setId(R.id.ad_call_to_action);
        // Only the call-to-action view is laid out, since the click below is made on it.
        adView.addView(cta, new FrameLayout.LayoutParams(300, 200));
        final View[] loaded = new View[1];
        // loadAd is called again on each poll until one call hands back a view, so a first call
        // that returns nothing is simply retried.
        TestHub.await(() -> {
            NativeAd.loadAd(adView, container, null, new Callback() {
                @Override
                public void onAdLoaded(View view) {
                    loaded[0] = view;
                }

                @Override
                public void onLoadError() {
                }
            });
            return loaded[0] != null;
        });

        // Looper time moves in steps: after 500 ms no impression may have been sent, but by 1200
        // ms (500 + 700) exactly one must have been.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(300); // time for an early impression hit to reach the server
        assertEquals(0, server.hits("/track/impression"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        TestHub.await(() -> server.hits("/track/impression") == 1);
        // The first hit recorded carries this app's package name.
        assertTrue(server.hits().get(0).contains("package_name=" + app.getPackageName()));
        // Three more seconds pass, and the check after the click shows they brought no second
        // impression.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TestHub.addStore();
        // With a store installed, the market link resolves, and the click opens it with the ad id
        // and package name appended.
        cta.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("market://details?id=com.example.housead.redblock&ad_id=1&package_name="));
        TestHub.await(() -> server.hits("/track/click") == 1);
        assertEquals(1, server.hits("/track/impression"));
    }

    @Test
    public void failedTraceIsKeptResentAndClearedByANewVersion() throws Exception {
        TestHub.houseHub(server.url("/ads.json"), null);
        File dir = new File(app.getFilesDir(), "noah_ad_failed_trace");
        server.setFailTracking(true);
        // With tracking failing, the URL is kept as a file under the noah_ad_failed_trace folder
        // in the app's files directory.
        FailedTraceCache.track(app, server.url("/track/impression?ad=1"));
        // The file has its URL once written and closed, after the cache has taken it in.
        TestHub.await(() -> dir.list().length == 1 && dir.listFiles()[0].length() > 0);

        server.setFailTracking(false);
        // A later track call that succeeds also resends the stored impression and deletes its
        // file, so impression hits reach 2: the failed try plus the resend.
        FailedTraceCache.track(app, server.url("/track/click?ad=1"));
        TestHub.await(() -> dir.list().length == 0 && server.hits("/track/impression") == 2
                && server.hits("/track/click") == 1);

        // A trace file written by hand, followed by a changed VERSION_CODE in the default
        // preferences.
        try (FileWriter writer = new FileWriter(new File(dir, "old"))) {
            writer.write(server.url("/track/impression?ad=2"));
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("VERSION_CODE", 99).commit();
        // Clearing the cache singleton makes the next track call create it anew, so it reads the
        // stored version again.
        TestHub.resetSingletons();
        FailedTraceCache.track(app, server.url("/track/click?ad=2"));
        TestHub.await(() -> server.hits("/track/click") == 2);
        // A short wait lets any resend of the old file reach the server before the test checks
        // that the file is gone and was never sent.
        Thread.sleep(200);
        assertEquals(0, dir.list().length);
        assertEquals(0, server.hits("/track/impression?ad=2"));
    }
}
