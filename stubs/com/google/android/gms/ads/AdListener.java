// Stand-in for the Google Mobile Ads banner listener: p() loaded, onAdFailedToLoad failed, the
// others clicked, closed, impression and opened.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void C() {
    }

    public void k() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void n() {
    }

    public void p() {
    }

    public void q() {
    }
}
