// Stand-in for Play Services' LocationServices: API to build a GoogleApiClient with, and
// FusedLocationApi, which hands fixes from the platform's network and GPS providers to the app's
// LocationListener.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {

        private FusedLocationProviderApi() {
        }

        /**
         * Forwards each platform network or GPS fix to listener, on the calling thread's Looper, at most
         * every request interval, until the client disconnects.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            client.requestLocationUpdates(request.interval, forwarder);
        }
    }
}
