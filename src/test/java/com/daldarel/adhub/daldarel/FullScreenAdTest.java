/*
 * Drives the house interstitial and reward video from load to close. Each test builds a
 * house-chain hub against the local server and loads through the public ad classes. It then builds
 * the activity from the intent that show started and works its views. Every listener call is added
 * to events as a word, so the order of loaded, reward, close and error is compared as one string.
 * The reward tests also check the video cache folder, plus the progress ticker and executor, which
 * are read by reflection. One test checks that a list fetched after a synchronous load replaces
 * the loader's list without restarting the order of ads handed out.
 */
package com.daldarel.adhub.daldarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldarel.adhub.AdListener;
import com.daldarel.adhub.TestHub;
import com.daldarel.adhub.InterstitialAd;
import com.daldarel.adhub.R;
import com.daldarel.adhub.RewardVideoAd;
import com.daldarel.adhub.RewardVideoAdListener;

import housead.HouseAdServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {
    private HouseAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test object for each test, so this list starts empty in every test; each
     * Recorder of a test adds to it.
     */
    private final List<String> events = new ArrayList<>();

    private class Recorder implements RewardVideoAdListener {
        @Override
        public void onLoaded() {
            events.add("loaded");
        }

        @Override
        public void onError() {
            events.add("error");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestHub.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * show only starts an intent, which Robolectric does not launch, so the activity is built and
     * set up by hand from the captured intent.
     */
    private InterstitialAdActivity showInterstitial(InterstitialAd ad) throws Exception {
        ad.show();
        TestHub.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(InterstitialAdActivity.class, started).setup().get();
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        TestHub.houseHub(server.url("/ads.json"), null);
        InterstitialAd ad = new InterstitialAd();
        ad.setAdListener(new Recorder());
        ad.load(null);
        TestHub.await(() -> events.contains("loaded"));
        assertTrue(ad.isLoaded());

        InterstitialAdActivity activity = showInterstitial(ad);
        assertEquals("Red Block Puzzle", ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.ad_body)).getText().length() > 0);
        ImageView image = (ImageView) ((android.view.ViewGroup) activity.findViewById(R.id.ad_media)).getChildAt(0);
        // The image is fetched in the background, so its drawable is awaited after the activity is
        // up.
        TestHub.await(() -> image.getDrawable() != null);

        // The close button finishes the activity and reports close once.
        activity.findViewById(R.id.close).performClick();
        TestHub.idle();
        assertTrue(activity.isFinishing());
        assertEquals("[loaded, close]", events.toString());

        // Back closes it too, and it can then be shown again.
        activity = showInterstitial(ad);
        activity.onBackPressed();
        TestHub.idle();
        assertTrue(activity.isFinishing());
        assertEquals("[loaded, close, close]", events.toString());
        // Showing again after a close starts the activity again, so one show does not use the ad
        // up.
        ad.show();
        TestHub.idle();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void interstitialWithNoAdReportsError() throws Exception {
        // The server has no list at this path, so the load ends in error and the ad stays
        // unloaded.
        TestHub.houseHub(server.url("/missing.json"), null);
        InterstitialAd ad = new InterstitialAd();
        ad.setAdListener(new Recorder());
        ad.load(null);
        TestHub.await(() -> events.contains("error"));
        assertFalse(ad.isLoaded());
    }

    @Test
    public void aListArrivingAfterALoadKeepsTheRotation() throws Exception {
        // As right after build: a load fetches the list itself, then the hub's background copy lands.
        TestHub.houseHub(server.url("/ads.json"), null);
        // A separate loader on the same source, so its own list field can be watched.
        AdLoader loader = new AdLoader(app, server.url("/ads.json"));
        assertEquals("Red Block Puzzle", loader.loadAdSync().ad_title);
        Field ads = AdLoader.class.getDeclaredField("ads");
        ads.setAccessible(true);
        // The list object is kept so the loop below can tell when refresh swaps in a new one.
        Object first = ads.get(loader);
        loader.refresh();
        // refresh works off the main thread, so the loop polls the field for up to 10 s (500 tries
        // of 20 ms) instead of idling the looper.
        for (int i = 0; i < 500 && ads.get(loader) == first; i++) {
            Thread.sleep(20);
        }
        assertNotSame(first, ads.get(loader));
        // After the swap the next ad handed out is the second title, not the first again, so the
        // new list keeps the rotation going.
        assertEquals("Green Peak Runner", loader.getAd().ad_title);
    }

    /**
     * Kept after showRewardVideo so a test can fire onPrepared again with the same prepared
     * player.
     */
    private MediaPlayer player;

    private ActivityController<RewardVideoActivity> showRewardVideo(RewardVideoAd ad) throws Exception {
        ad.setAdListener(new Recorder());
        ad.load(null);
        TestHub.await(() -> events.contains("loaded"));
        // Loading saves the video under cacheDir/video, and exactly one file is expected there.
        File[] videos = new File(app.getCacheDir(), "video").listFiles();
        assertEquals(1, videos.length);
        // Registers a 3000 ms duration with no preparation delay for that file, so
        // ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos[0].getPath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));

        ad.show();
        TestHub.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<RewardVideoActivity> controller = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
        RewardVideoActivity activity = controller.get();
        assertEquals("Purple Gem Quest", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        VideoView video = activity.findViewById(R.id.video);
        assertEquals(videos[0].getPath(), shadowOf(video).getVideoURIString());
        // The view is not prepared by Robolectric, so a prepared player is handed to onPrepared by
        // hand to start playback.
        player = new MediaPlayer();
        player.setDataSource(videos[0].getPath());
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(video.isPlaying());
        return controller;
    }

    /**
     * Reads a private field declared on the object's exact runtime class; getDeclaredField does
     * not look at superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void rewardVideoPlayedToTheEndRewardsThenCloses() throws Exception {
        TestHub.houseHub(server.url("/ads.json"), server.url("/videos.json"));
        RewardVideoAd ad = new RewardVideoAd();
        ActivityController<RewardVideoActivity> controller = showRewardVideo(ad);
        RewardVideoActivity activity = controller.get();
        File video = new File(new File(app.getCacheDir(), "video").listFiles()[0].getPath());

        TestHub.addStore();
        // Before the video ends, the install button starts nothing, even with a store installed.
        activity.findViewById(R.id.install).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        VideoView view = activity.findViewById(R.id.video);
        // A pause and resume recreate the surface, so onPrepared comes again; one ticker is left.
        Future<?> ticker = (Future<?>) field(activity, "progressTask");
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        // The second onPrepared must cancel the ticker started by the first, leaving only one
        // running.
        assertTrue(ticker.isCancelled());
        // Completion sets the label, enables install and gives the reward, which is seen in events
        // below.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals("Play complete!", ((TextView) activity.findViewById(R.id.remaining_time)).getText().toString());
        assertTrue(activity.findViewById(R.id.install).isEnabled());
        activity.findViewById(R.id.install).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.close).performClick();
        TestHub.idle();
        assertTrue(activity.isFinishing());
        assertEquals("[loaded, reward, close]", events.toString());
        // Closing deletes the cached video file.
        assertFalse(video.exists());
        controller.pause().stop().destroy();
        // Destroying the activity shuts its executor down, which stops any ticker left on it.
        assertTrue(((ExecutorService) field(activity, "executor")).isShutdown());
    }

    @Test
    public void closingBeforeTheEndAsksAndGivesNoReward() throws Exception {
        TestHub.houseHub(server.url("/ads.json"), server.url("/videos.json"));
        RewardVideoActivity activity = showRewardVideo(new RewardVideoAd()).get();

        // Closing before the end opens a confirm dialog, and its negative button closes without a
        // reward, so events holds no reward.
        activity.findViewById(R.id.close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHub.idle();
        assertTrue(activity.isFinishing());
        assertEquals("[loaded, close]", events.toString());
    }

    @Test
    public void videoThatFailsToDownloadFallsToError() throws Exception {
        // The video from this list fails to download, so the load reports error and no file is
        // left in the cache folder.
        TestHub.houseHub(server.url("/ads.json"), server.url("/broken-video.json"));
        RewardVideoAd ad = new RewardVideoAd();
        ad.setAdListener(new Recorder());
        ad.load(null);
        TestHub.await(() -> events.contains("error"));
        assertFalse(ad.isLoaded());
        assertEquals(0, new File(app.getCacheDir(), "video").listFiles().length);
    }
}
