package com.facebook.ads.internal.view.g;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.ads.internal.l.d;
import com.facebook.ads.internal.l.e;
import com.facebook.ads.internal.view.g.a.b;
import com.facebook.ads.internal.view.g.b.*;
import com.facebook.ads.internal.view.g.a.c;
import com.facebook.ads.internal.view.g.c.g;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Each test starts with a fresh view from setUp, and the listeners there fill seen.
 */
@RunWith(RobolectricTestRunner.class)
public class a_2Test {
    private static final Class[] EVENTS = {com.facebook.ads.internal.view.g.b.b.class, com.facebook.ads.internal.view.g.b.d.class,
            h.class, j.class, l.class, n.class, p.class, r.class, s.class, t.class, v.class, x.class, y.class};
    private final Context context = RuntimeEnvironment.getApplication();
    private final Uri uri = Uri.parse("file:///sdcard/ad.mp4");
    private final List<String> seen = new ArrayList<>();
    private final com.facebook.ads.internal.view.g.a.a user = new com.facebook.ads.internal.view.g.a.a();
    private Thread thread;
    private a_2 view;

    /** A video of the given duration, 320x240, as its metadata tells. */
    static void video(Context context, Uri uri, int duration) {
        DataSource source = DataSource.toDataSource(context, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
    }

    /**
     * Advances the main looper's fake clock by ms and runs the tasks due by then. With idle(0),
     * posted tasks run but delayed ones do not.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() {
        video(context, uri, 1000);
        view = new a_2(context);
        for (final Class type : EVENTS) {
            view.a().a(new e() {
                @Override
                public Class a() {
                    return type;
                }

                @Override
                public void a(d event) {
                    // Records the delivering thread so a test can check that events arrive on the
                    // main looper.
                    thread = Thread.currentThread();
                    // Simple class name plus the values the tests assert on, e.g. "n 300" or "b
                    // 1000 1000".
                    String seen = event.getClass().getSimpleName();
                    if (event instanceof n) {
                        seen += " " + ((n) event).a();
                    } else if (event instanceof com.facebook.ads.internal.view.g.b.b) {
                        com.facebook.ads.internal.view.g.b.b completed = (com.facebook.ads.internal.view.g.b.b) event;
                        seen += " " + completed.a() + " " + completed.b();
                    } else if (event instanceof p) {
                        seen += " " + ((p) event).a() + " " + ((p) event).b();
                    }
                    // The qualifier is needed because the local seen hides the field.
                    a_2Test.this.seen.add(seen);
                }
            });
        }
    }

    /**
     * Lets queued work run after each call, then empties seen so a test's assertions cover only
     * what follows.
     */
    private void play() {
        view.a(uri);
        idle(0);
        view.a(user);
        idle(0);
        seen.clear();
    }

    @Test
    public void sourceAttachesPluginsAndNullDetachesThemInOrder() {
        final List<String> log = new ArrayList<>();
        g inside = new g(context) {
            public void a(a_2 player) { log.add("+inside"); }
            public void b(a_2 player) { log.add("-inside"); }
        };
        c beside = new c(context) {
            public void a(a_2 player) { log.add("+beside"); }
            public void b(a_2 player) { log.add("-beside"); }
        };
        // The cast makes the call resolve to the overload taking b.
        view.a((b) inside);
        view.a((b) beside);
        view.a(new b() {
            public void a(a_2 player) { log.add("+plain"); }
            public void b(a_2 player) { log.add("-plain"); }
        });
        view.a(uri);
        idle(0);
        assertSame(view.p(), inside.getParent());
        assertSame(view, beside.getParent());
        assertEquals(com.facebook.ads.internal.view.g.d.d.PREPARED, view.h());
        view.a((Uri) null);
        assertNull(inside.getParent());
        assertNull(beside.getParent());
        // Attach and detach calls both follow the order the three were added in.
        assertEquals(asList("+inside", "+beside", "+plain", "-inside", "-beside", "-plain"), log);
    }

    @Test
    public void playerStatesBecomeEventsOnTheViewsThread() throws InterruptedException {
        view.a(300);
        view.a(uri);
        idle(0);
        view.a(user);
        idle(1100);
        view.a(user);
        view.c();
        idle(0);
        // With 300 set and 1100 ms idled on the 1000 ms video, n comes at 300, 600 and 900.
        // Completion at 1000 follows instead of a fourth n.
        assertEquals(asList("p 320 240", "l", "j", "n 300", "n 600", "n 900", "b 1000 1000", "j", "h"), seen);
        seen.clear();
        Thread player = new Thread(new Runnable() {
            @Override
            public void run() {
                view.a(com.facebook.ads.internal.view.g.d.d.ERROR);
            }
        });
        // The state changes on another thread. seen stays empty until the main looper runs, so the
        // event is posted to it.
        player.start();
        player.join();
        assertTrue(seen.isEmpty());
        idle(0);
        assertEquals(asList("d"), seen);
        assertSame(Looper.getMainLooper().getThread(), thread);
    }

    @Test
    public void windowTouchAndVolumeBecomeEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.a(0.5f);
        ((ViewGroup) view.getParent()).removeView(view);
        // These come in call order: attach, touch, volume, removal.
        assertEquals(asList("x", "t", "v", "y"), seen);
        assertEquals(0.5f, view.m(), 0);
        view.b(true);
        assertTrue(view.n());
        view.b(false);
        assertFalse(view.n());
    }

    @Test
    public void autoplayAndPauseAreIgnoredWhilePaused() {
        play();
        view.a(true);
        view.c();
        idle(0);
        view.a(false);
        view.c();
        idle(0);
        assertTrue(view.v());
        // Only the first pause yields h. The second a/c pair adds nothing and the view stays
        // paused.
        assertEquals(asList("h"), seen);
    }

    @Test
    public void stopPostsTheStopEventAndStopsThePlayer() {
        play();
        view.d();
        // The state changes at once, but the events are posted and need the looper to run.
        assertEquals(com.facebook.ads.internal.view.g.d.d.IDLE, view.h());
        assertTrue(seen.isEmpty());
        idle(0);
        assertEquals(asList("r", "s"), seen);
    }

    @Test
    public void seekStopsPositionReporting() {
        play();
        view.b(500);
        idle(400);
        // 500 plus 400 ms of fake clock gives 900. An empty seen shows that no position events
        // followed the seek.
        assertEquals(900, view.e());
        assertTrue(seen.isEmpty());
    }

    @Test
    public void releaseSendsNoEvents() {
        play();
        // Unlike d(), this posts no events at all.
        view.t();
        idle(0);
        assertEquals(com.facebook.ads.internal.view.g.d.d.IDLE, view.h());
        assertTrue(seen.isEmpty());
    }
}
