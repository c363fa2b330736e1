/*
 * Serves house ads from a HouseAdServer that starts before each test and stops after it.
 * TestHub.houseHub points the hub at a list URL on that server. The callback keeps the last loaded
 * view and counts errors. The list and images arrive in the background, so the tests poll with
 * TestHub.await instead of asserting at once.
 */
package com.daldarel.adhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import housead.HouseAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private HouseAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final FrameLayout container = new FrameLayout(app);
    /**
     * Stays null until a fill arrives, and after that it holds the view passed to onAdLoaded.
     */
    private View loaded;
    /**
     * Counts onLoadError calls. The first test does not check it, since its polling errors are
     * expected.
     */
    private int errors;
    private final Callback callback = new Callback() {
        @Override
        public void onAdLoaded(View view) {
            loaded = view;
        }

        @Override
        public void onLoadError() {
            errors++;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestHub.startServer();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test means the next test starts with a fresh one.
        server.stop();
    }

    @Test
    public void houseAdFillsTheNativeLayout() throws Exception {
        TestHub.houseHub(server.url("/ads.json"), null);
        FrameLayout adView = new FrameLayout(app);
        adView.setLayoutParams(new FrameLayout.LayoutParams(300, 200));
        TextView title = new TextView(app);
        // Only a headline view is supplied, so the assertion covers that text alone.
        title.setId(R.id.ad_headline);
        adView.addView(title);

        // The list arrives in the background; until then the house adapter reports an error.
        TestHub.await(() -> {
            // Each poll makes a new request, and once the list is present a request fills and sets
            // loaded.
            NativeAd.loadAd(adView, container, null, callback);
            return loaded != null;
        });

        assertEquals("Red Block Puzzle", title.getText().toString());
        // The view handed to the callback is the same one placed in container.
        assertSame(container.getChildAt(0), loaded);
    }

    @Test
    public void layoutFormFillsImageIconTextsAndMedia() throws Exception {
        TestHub.houseHub(server.url("/ads.json"), null);
        TestHub.await(() -> {
            // This form takes a layout resource instead of a ready view and fills the views it
            // finds by id.
            NativeAd.loadAd(app, R.layout.activity_interstitial_ad, container, null, callback);
            return loaded != null;
        });

        assertEquals("Red Block Puzzle", ((TextView) loaded.findViewById(R.id.ad_headline)).getText().toString());
        assertTrue(((TextView) loaded.findViewById(R.id.ad_body)).getText().toString().startsWith("Slide the red"));
        assertEquals("Install", ((TextView) loaded.findViewById(R.id.ad_call_to_action)).getText().toString());
        ImageView icon = loaded.findViewById(R.id.ad_icon);
        ImageView media = (ImageView) ((ViewGroup) loaded.findViewById(R.id.ad_media)).getChildAt(0);
        // The images arrive after the texts, so a second wait is needed before their drawables can
        // be read.
        TestHub.await(() -> icon.getDrawable() != null && media.getDrawable() != null);
        assertEquals(120, media.getDrawable().getIntrinsicWidth());
        assertEquals(64, icon.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void noListGivesLoadError() throws Exception {
        TestHub.houseHub(server.url("/missing.json"), null);
        // Waits until the 404 has been logged once, so the list fetch has finished before the
        // request is made.
        TestHub.await(() -> TestHub.logs("ad list load fail, code 404") == 1);
        NativeAd.loadAd(new FrameLayout(app), container, null, callback);
        // A single request with no list gives exactly one error and no loaded view.
        assertEquals(1, errors);
        assertEquals(null, loaded);
    }
}
