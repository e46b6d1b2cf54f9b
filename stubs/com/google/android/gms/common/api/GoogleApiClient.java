// Stand-in for Google Play services' GoogleApiClient. Sign-in connects on this machine: d()
// connects and reports onConnected to the callbacks, f() disconnects, m() tells whether connected.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient implements f {
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean m() {
        return connected;
    }

    @Override
    public void d() {
        connected = true;
        if (callbacks != null) {
            callbacks.onConnected(null);
        }
    }

    @Override
    public void f() {
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder a(Api api) {
            return this;
        }

        public Builder b(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder c(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder d(Scope scope) {
            return this;
        }

        public GoogleApiClient e() {
            return new GoogleApiClient(callbacks);
        }
    }
}
