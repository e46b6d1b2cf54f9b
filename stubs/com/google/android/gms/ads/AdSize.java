// Stand-in for the Google Mobile Ads banner sizes: BANNER for phones, LEADERBOARD for tablets.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
}
