// Stand-in for the Google Mobile Ads request: opaque; its Builder builds it.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final class Builder {
        /**
         * Extras are dropped here, whereas the real builder carries them in the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
