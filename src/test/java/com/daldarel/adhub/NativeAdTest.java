package com.daldarel.adhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import housead.HouseAdServer;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private HouseAdServer server;

    @Before
    public void setUp() throws Exception {
        server = new HouseAdServer(new File("stubs/housead/data"));
        server.start();
        Field instance = AdHub.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void houseAdFillsTheNativeLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdHub.getSingletonBuilder(app).setNetworkChain(new int[]{AdHub.DALDAREL_AD})
                .setDaldaRelAdSource(server.url("/ads.json")).build();

        FrameLayout adView = new FrameLayout(app);
        adView.setLayoutParams(new FrameLayout.LayoutParams(300, 200));
        TextView title = new TextView(app);
        title.setId(R.id.ad_headline);
        adView.addView(title);
        FrameLayout container = new FrameLayout(app);
        final View[] loaded = new View[1];
        Callback callback = new Callback() {
            @Override
            public void onAdLoaded(View view) {
                loaded[0] = view;
            }

            @Override
            public void onLoadError() {
            }
        };
        // The list arrives in the background; until then the house adapter reports an error.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            Thread.sleep(50);
            NativeAd.loadAd(adView, container, null, callback);
        }

        assertEquals("Red Block Puzzle", title.getText().toString());
        assertSame(container.getChildAt(0), loaded[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
