/*
 * Exercises the house floating video and the video-list loader against the local server. The first
 * test loads a video and shows it in a window added through the activity's window manager. It then
 * checks the window's title, position and playback across pause and resume, closes it, and checks
 * that the window and the cached file are gone. The second test checks that the loader only hands
 * out ads that have a video, keeps the downloaded file, and reports a failure for a list with no
 * video in it.
 */
package com.daldarel.adhub.daldarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.d.a.d;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldarel.adhub.TestHub;
import com.daldarel.adhub.R;

import housead.HouseAdServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingVideoTest {
    private HouseAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestHub.startServer();
        // Builds a house-chain hub with no video source, because the tests hand the video list URL
        // straight to FloatingVideo and VideoAdLoader.
        TestHub.houseHub(server.url("/ads.json"), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void floatingVideoShowsCentredOnThePointAndCloses() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FloatingVideo video = FloatingVideo.get(app, server.url("/videos.json"));
        video.attachTo(activity);
        video.load();
        // The video downloads in the background, so await polls isLoaded rather than idling once.
        TestHub.await(video::isLoaded);

        video.show(true, 10, d.g());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        // Takes the most recently added window as the floating one.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(video.isShowing());
        TextView title = window.findViewById(R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Purple Gem Quest", title.getText().toString());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(d.g() - params.height, params.y);

        VideoView player = window.findViewById(R.id.video);
        // The player's URI is a local file path, so the video is already on disk by the time show
        // runs.
        File file = new File(pathOf(shadowOf(player).getVideoURIString()));
        assertTrue(file.exists());
        // Robolectric does not prepare the VideoView itself, so the prepared callback is fired by
        // hand to start playback.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.isPlaying());
        // onPause and onResume must pause and then restart the player.
        video.onPause();
        assertFalse(player.isPlaying());
        video.onResume();
        assertTrue(player.isPlaying());

        video.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isShowing());
        assertFalse(windows.getViews().contains(window));
        // Closing also deletes the downloaded video file.
        assertFalse(file.exists());
    }

    private static String pathOf(String uri) {
        return android.net.Uri.parse(uri).getPath();
    }

    @Test
    public void videoListLeavesOutAdsWithoutVideo() throws Exception {
        VideoAdLoader loader = new VideoAdLoader(app, server.url("/videos.json"));
        List<Ad> loaded = new ArrayList<>();
        VideoAdLoader.VideoLoadListener listener = new VideoAdLoader.VideoLoadListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdLoadFailed(String msg) {
                loaded.add(null);
            }
        };
        loader.loadVideoAd(listener);
        // Each load is awaited before the next one starts, so the results stay in order in the
        // list.
        TestHub.await(() -> loaded.size() == 1);
        loader.loadVideoAd(listener);
        TestHub.await(() -> loaded.size() == 2);
        // Both loads pick id 3, so ads without a video are passed over each time, and the second
        // pick still has its file on disk.
        assertEquals(3, loaded.get(0).id);
        assertEquals(3, loaded.get(1).id);
        assertTrue(new File(loaded.get(1).videoPath).exists());

        // A list with no video in it makes the listener get onAdLoadFailed, which is recorded as
        // null.
        VideoAdLoader empty = new VideoAdLoader(app, server.url("/ads.json"));
        empty.loadVideoAd(listener);
        TestHub.await(() -> loaded.size() == 3);
        assertNull(loaded.get(2));
    }
}
