// Stand-in for the AdMob mediation adapter: only its class is used, to key the request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
