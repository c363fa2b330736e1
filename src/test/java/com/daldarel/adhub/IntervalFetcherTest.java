/*
 * Checks when InterstitialIntervalFetcher and RewardIntetvalFetcher allow a show. The settings
 * come either from remote config (interval and frequency denominator) or from builder intervals.
 * The tests also cover the reward reload after a close and the retry or restart after failed
 * loads.
 */
package com.daldarel.adhub;

import static com.daldarel.adhub.TestHub.idle;
import static com.daldarel.adhub.TestHub.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalFetcherTest {
    /** Far longer than any test. */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final TestHub.Events events = new TestHub.Events();

    private static AdHub.SingletonBuilder admob() throws Exception {
        return TestHub.builder().setNetworkChain(new int[]{AdHub.ADMOB_AD});
    }

    @Test
    public void aShowPassesOnceTheIntervalHasPassedOrOnEveryNthAttempt() throws Exception {
        // Sets a long interval and a denominator of 3, so within the interval only every third
        // attempt passes.
        RemoteConfigTest.build("adOrder", "1", "adInterval", "86400", "adFrequencyDenominator", "3");
        InterstitialIntervalFetcher fetcher = new InterstitialIntervalFetcher("full", null, events);
        idle();
        assertTrue(fetcher.show()); // nothing shown yet: the interval has passed
        idle();
        assertFalse(fetcher.show()); // attempt 2, within the interval
        // Attempts 1 and 3 pass and 4 is refused. showImmediately then passes as well, so three
        // shows give three closes.
        assertTrue(fetcher.show()); // attempt 3: the refused attempt counted
        idle();
        assertFalse(fetcher.show());
        assertTrue(fetcher.showImmediately());
        idle();
        assertEquals(3, Collections.frequency(events.list, "close"));
    }

    @Test
    public void withTheBuilderTheIntervalAloneDecides() throws Exception {
        admob().testAdMob().setAdInterval(DAY).setVideoAdInterval(100).build();
        InterstitialIntervalFetcher full = new InterstitialIntervalFetcher("full", null, events);
        RewardIntetvalFetcher reward = new RewardIntetvalFetcher("reward", null, events);
        idle();
        assertTrue(full.show() && reward.show());
        // The test uses a real sleep because the fetchers read the real clock: 200 ms exceeds the
        // 100 ms video interval but is far under DAY.
        Thread.sleep(200); // past the video interval, within the other (the fetchers read the real clock)
        idle();
        assertTrue(full.isLoaded() && reward.isLoaded());
        assertFalse(full.show());
        assertTrue(reward.show());
    }

    @Test
    public void theRewardFetcherLoadsAFreshVideoAfterACloseForTheListenerOfTheTime() throws Exception {
        admob().testAdMob().build();
        RewardIntetvalFetcher fetcher = new RewardIntetvalFetcher("reward", null, events);
        idle();
        TestHub.Events swapped = new TestHub.Events();
        fetcher.updateOnRewardListener(swapped);
        assertTrue(fetcher.show());
        idle();
        assertEquals(Arrays.asList("loaded"), events.list);
        // After the swap, the reward, the close and the reload's "loaded" all go to the new
        // listener, while the old one saw only the first load.
        assertEquals(Arrays.asList("reward", "close", "loaded"), swapped.list);
        assertTrue(fetcher.isLoaded());
    }

    @Test
    public void failedLoadsAreRetriedOrStartedAgainWhenAsked() throws Exception {
        admob().build(); // no test mode, so nothing fills
        InterstitialIntervalFetcher full = new InterstitialIntervalFetcher("full", null, events);
        RewardIntetvalFetcher reward = new RewardIntetvalFetcher("reward", null, events);
        idle();
        // The reward fetcher tried 1 + 3 times before it reported the error.
        assertEquals(4, logs("fail to load reward video ad"));
        assertEquals(Arrays.asList("error", "error"), events.list);

        // Asking isLoaded of fetchers with nothing loaded is expected to start their loads again.
        assertFalse(full.isLoaded() || reward.isLoaded());
        idle();
        // The second round doubles the failure log to 8 and adds one error per fetcher, giving
        // four events.
        assertEquals(8, logs("fail to load reward video ad"));
        assertEquals(4, events.list.size());
    }
}
