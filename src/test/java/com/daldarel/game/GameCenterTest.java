/*
 * Drives GameCenter's sign-in, sign-out, score submission and leaderboard display on Robolectric's
 * main looper. Each test starts from the shared instance signed out. It moves that instance into a
 * state by silent or interactive login. It then checks the callback order kept in events, the
 * pending fragment tagged "TAG", the activities started for a result, and the scores recorded per
 * board id. After each asynchronous step, idle drains main-looper work so callbacks land before
 * the assertions read them.
 */
package com.daldarel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.LeaderboardsClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    /**
     * Callback names in the order they fired. Tests compare the whole list, so a duplicate or
     * extra callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Shared login callback that only records which outcome GameCenter reported.
     */
    private final GameCenter.LoginCallback login = new GameCenter.LoginCallback() {
        @Override
        public void loginSuccess() {
            events.add("loginSuccess");
        }

        @Override
        public void loginFail() {
            events.add("loginFail");
        }
    };
    private Activity activity;
    private GameCenter gameCenter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gameCenter = GameCenter.getInstance(true);
        // The instance and the device's sign-in outlive a test: start signed out.
        gameCenter.loginOut(activity);
        // Runs any main-looper work the sign-out posted before the test begins.
        idle();
    }

    /**
     * Runs the tasks now queued on the main looper, which is how posted results reach the
     * callbacks in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user signed in on the sign-in screen earlier; the app picks the account up silently. */
    private void signIn() {
        Auth.GoogleSignInApi.getSignInResultFromIntent(GoogleSignInAccount.createSignInResultIntent("player@example.com"));
        // The callback is null, so the result of this login is checked through isLogin or through
        // later calls rather than through events.
        gameCenter.loginSilent(activity, null);
        idle();
    }

    @Test
    public void loginSilentFailsWithoutAccountAndSucceedsWithOne() {
        // No account exists yet after setUp's sign-out, so the first silent login must report
        // loginFail.
        gameCenter.loginSilent(activity, login);
        idle();
        // Registers an account so the second silent login finds it; events then holds exactly a
        // fail followed by a success.
        Auth.GoogleSignInApi.getSignInResultFromIntent(GoogleSignInAccount.createSignInResultIntent("player@example.com"));
        gameCenter.loginSilent(activity, login);
        idle();
        assertEquals(Arrays.asList("loginFail", "loginSuccess"), events);
    }

    /**
     * Starts an interactive login and checks the pending state: a fragment tagged "TAG" is
     * attached, and the sign-in screen was started for a result with RC_LOGIN. filterEquals
     * compares action, data, type, component and categories but ignores extras, so only the
     * intent's identity must match the default games sign-in intent.
     */
    private ShadowActivity.IntentForResult startInteractiveLogin() {
        gameCenter.loginInteractive(activity, login);
        idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("TAG"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameCenter.RC_LOGIN, started.requestCode);
        assertTrue(started.intent.filterEquals(GoogleSignIn.getClient(activity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent()));
        return started;
    }

    @Test
    public void loginInteractiveSignsInWithTheAccountTheScreenSends() {
        ShadowActivity.IntentForResult started = startInteractiveLogin();
        // The OK result carries an account, so loginSuccess fires and the pending fragment is
        // removed.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                GoogleSignInAccount.createSignInResultIntent("player@example.com"));
        idle();
        assertEquals(Collections.singletonList("loginSuccess"), events);
        assertTrue(gameCenter.isLogin(activity));
        assertNull(activity.getFragmentManager().findFragmentByTag("TAG"));
        // A score of 1 is recorded as the long 1L, which shows the signed-in account reaches the
        // leaderboard.
        gameCenter.submitScore(activity, "board-i", 1);
        assertEquals(Collections.singletonList(1L), LeaderboardsClient.getSubmittedScores("board-i"));
    }

    @Test
    public void loginInteractiveFailsWhenTheScreenSendsNoAccount() {
        ShadowActivity.IntentForResult started = startInteractiveLogin();
        // A cancelled result with an empty intent carries no account. loginFail fires, the user
        // stays signed out, and the fragment is still removed.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals(Collections.singletonList("loginFail"), events);
        assertFalse(gameCenter.isLogin(activity));
        assertNull(activity.getFragmentManager().findFragmentByTag("TAG"));
    }

    @Test
    public void loginOutSignsOutAndStopsScores() {
        signIn();
        gameCenter.loginOut(activity);
        idle();
        assertFalse(gameCenter.isLogin(activity));
        // After sign-out, the score of 5 must not be recorded for this board.
        gameCenter.submitScore(activity, "board-out", 5);
        assertEquals(Collections.<Long>emptyList(), LeaderboardsClient.getSubmittedScores("board-out"));
    }

    @Test
    public void submitScoreReachesTheBoardOnlyWhenSignedIn() {
        // Submitted while signed out and dropped, so only the later 42 shows up. A board id no
        // other test uses keeps the list to this test's submissions.
        gameCenter.submitScore(activity, "board-score", 7);
        signIn();
        gameCenter.submitScore(activity, "board-score", 42);
        assertEquals(Collections.singletonList(42L), LeaderboardsClient.getSubmittedScores("board-score"));
    }

    @Test
    public void showLeaderBoardStartsTheBoardOnlyWhenSignedIn() {
        GameCenter.ShowLeaderBoardCallback show = new GameCenter.ShowLeaderBoardCallback() {
            @Override
            public void showSuccess() {
                events.add("showSuccess");
            }

            @Override
            public void showFail() {
                events.add("showFail");
            }
        };
        // While signed out, no activity starts and neither callback fires, so events stays empty
        // rather than receiving showFail.
        gameCenter.showLeaderBoard(activity, "board-show", show);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(events.isEmpty());

        signIn();
        // Once signed in, the board screen starts with RC_LEADERBOARD_UI, carries the board id as
        // an extra, and showSuccess is reported once.
        gameCenter.showLeaderBoard(activity, "board-show", show);
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameCenter.RC_LEADERBOARD_UI, started.requestCode);
        assertEquals("board-show", started.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(Collections.singletonList("showSuccess"), events);
    }
}
