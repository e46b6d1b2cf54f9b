// Stand-in for Google Play Games: the API token, the games scope and the leaderboards.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }

    public static final class Leaderboards {
        /** The intent that shows a leaderboard. */
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
        }

        /** Submits a score; the stand-in keeps nothing. */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        }
    }
}
