// Stand-in for Google Play Games: the API token e, the scope d and the leaderboards g.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api e = new Api();
    public static final Scope d = new Scope();
    public static final Leaderboards g = new Leaderboards();

    private Games() {
    }

    public static final class Leaderboards {
        /** The intent that shows a leaderboard. */
        public Intent b(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
        }

        /** Submits a score; the stand-in keeps nothing. */
        public void a(GoogleApiClient client, String leaderboardId, long score) {
        }
    }
}
