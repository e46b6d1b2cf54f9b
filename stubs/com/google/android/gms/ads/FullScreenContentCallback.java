// Stand-in for the Google Mobile Ads full-screen callback: d() shown, a() dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void d() {
    }

    public void a() {
    }
}
