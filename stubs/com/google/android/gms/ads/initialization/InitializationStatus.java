// Stand-in for the Google Mobile Ads initialization status: only its type is used.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
