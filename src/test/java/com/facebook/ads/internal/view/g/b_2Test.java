package com.facebook.ads.internal.view.g;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.ads.internal.o.c;
import com.facebook.ads.internal.view.g.b.b;
import com.facebook.ads.internal.view.g.b.n;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Uri uri = Uri.parse("file:///sdcard/ad.mp4");
    private final com.facebook.ads.internal.view.g.a.a user = new com.facebook.ads.internal.view.g.a.a();
    private final c logger = new c();
    private a_2 view;
    private b_2 bridge;

    @Before
    public void setUp() {
        a_2Test.video(context, uri, 1000);
        view = new a_2(context);
        bridge = new b_2(context, logger, view, "video");
    }

    @Test
    public void playerEventsBecomeLoggerCalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view.a(300);
        view.a(uri);
        a_2Test.idle(0);
        view.a(user);
        a_2Test.idle(650);
        view.c();
        a_2Test.idle(0);
        view.a(user);
        a_2Test.idle(0);
        view.a(0.5f);
        view.d();
        a_2Test.idle(0);
        activity.setContentView(view);
        ((ViewGroup) view.getParent()).removeView(view);
        // 650 ms of playing at a 300 interval gives positions 300 and 600. Pause, start and volume
        // all read 650, and stop reads 0.
        assertEquals(asList("pair 320 240", "position 300", "position 600", "pause 650", "start 650", "volume 650 0.5",
                "stop 0", "pair 600 600", "attach 0", "detach 0"), logger.videoEvents);
    }

    @Test
    public void positionsAndCompletionAreFilteredByThePreparedDuration() {
        c unfiltered = new c();
        new b_2(context, unfiltered, view, "video", new Bundle());
        view.a(uri);
        a_2Test.idle(0);
        logger.videoEvents.clear();
        // Against the prepared 1000 ms: (600,1000) logs complete 1000, (400,1000) logs complete
        // 400 and (100,0) logs complete 1000. (1200,1200) logs nothing.
        view.a().a(new b(600, 1000));
        view.a().a(new b(400, 1000));
        view.a().a(new b(100, 0));
        view.a().a(new b(1200, 1200));
        // A longer source: its position events may come before its prepared event is handled.
        Uri longer = Uri.parse("file:///sdcard/long.mp4");
        a_2Test.video(context, longer, 2000);
        view.a(longer);
        // Runs tasks singly only until the 2000 ms source is prepared, so later queued tasks stay
        // unrun. This never ends if g() never reaches 2000.
        while (view.g() != 2000) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // n(2000), at the very end, logs nothing; n(1500) logs position 1500.
        view.a().a(new n(2000));
        view.a().a(new n(1500));
        assertEquals(asList("complete 1000", "complete 400", "complete 1000", "position 1500"), logger.videoEvents);
        // The bridge made with a Bundle still logs the 1200 completion that the other one drops.
        assertTrue(unfiltered.videoEvents.contains("complete 1200"));
    }

    @Test
    public void removalWaitsForQueuedEvents() {
        view.a(uri);
        a_2Test.idle(0);
        logger.videoEvents.clear();
        view.d();
        bridge.a();
        view.a(0.5f);
        a_2Test.idle(0);
        view.a(0.5f);
        // The first volume is logged at once, ahead of the posted stop. The second comes after
        // bridge.a() and the queued events, and is not logged.
        assertEquals(asList("volume 0 0.5", "stop 0"), logger.videoEvents);
    }
}
