// Stand-in for Play Services' GoogleApiClient: connect() tells the connection callbacks at once
// that the client is connected; location updates requested through
// LocationServices.FusedLocationApi come from the platform LocationManager and stop on
// disconnect().
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks =
                new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** The stand-in always connects, so the listener is never called and not kept. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** LocationServices.API is the only API there is, so nothing needs recording. */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, connectionCallbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    /** Platform listeners registered for this client; disconnect() removes them. */
    private final List<LocationListener> platformListeners = new ArrayList<LocationListener>();

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
    }

    /** Connects synchronously: every callback hears onConnected(null) before this returns. */
    public void connect() {
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    /** Stops every location update requested through this client. */
    public void disconnect() {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener listener : platformListeners) {
            locationManager.removeUpdates(listener);
        }
        platformListeners.clear();
    }

    /**
     * Used by LocationServices.FusedLocationApi: registers listener for the platform's network
     * and GPS providers, at most every minTimeMs each and with no minimum distance, on the
     * current thread's Looper, until disconnect().
     */
    public void requestLocationUpdates(long minTimeMs, LocationListener listener) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            locationManager.requestLocationUpdates(provider, minTimeMs, 0f, listener, Looper.myLooper());
        }
        platformListeners.add(listener);
    }
}
