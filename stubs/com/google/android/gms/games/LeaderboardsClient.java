// Stand-in for Google Play Games' LeaderboardsClient: no games server is here, so each submitted
// score is kept per board in this process (getSubmittedScores reads them); getLeaderboardIntent
// gives the Intent of the board's screen, which is not on this machine.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    private static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    /** The extra of the board's Intent that names the board. */
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private static final Map<String, List<Long>> SCORES = new HashMap<>();

    LeaderboardsClient() {
    }

    /**
     * Every score is kept, unlike a Play Games board, which keeps only each player's best.
     */
    public void submitScore(String leaderboardId, long score) {
        synchronized (SCORES) {
            List<Long> board = SCORES.get(leaderboardId);
            if (board == null) {
                board = new ArrayList<>();
                SCORES.put(leaderboardId, board);
            }
            board.add(score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    /** The scores submitted to a board so far, oldest first (for a test to read). */
    public static List<Long> getSubmittedScores(String leaderboardId) {
        synchronized (SCORES) {
            List<Long> board = SCORES.get(leaderboardId);
            return board == null ? new ArrayList<Long>() : new ArrayList<>(board);
        }
    }
}
