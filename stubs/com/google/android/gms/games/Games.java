// Stand-in for Google Play Games' Games: gives the leaderboards client of a signed-in account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        if (account == null) {
            throw new NullPointerException("account must not be null");
        }
        return new LeaderboardsClient();
    }
}
