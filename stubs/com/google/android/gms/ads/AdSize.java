// Stand-in for the Google Mobile Ads banner sizes: i the phone banner, l the tablet banner.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize i = new AdSize();
    public static final AdSize l = new AdSize();
}
