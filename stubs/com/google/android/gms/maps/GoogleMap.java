// Stand-in for Play Services' GoogleMap (obfuscated c): draws nothing; it keeps its markers,
// camera, listeners and location source in plain fields.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public final List<Marker> markers = new ArrayList<Marker>();
    public LatLng cameraTarget;
    public float cameraZoom;
    public h infoWindowAdapter;
    public i infoWindowClickListener;
    public j locationSource;
    /** The last fix the location source passed to the map. */
    public Location myLocation;
    public boolean myLocationEnabled;
    public int mapType;
    private int nextMarkerId;

    GoogleMap() {
    }

    /** Removes every marker. */
    public void b() {
        markers.clear();
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    /** Animates the camera; with nothing drawn this is the same as moving it. */
    public void b(CameraUpdate update) {
        a(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** Turns the my-location layer on or off. */
    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Sets the map type. */
    public void a(int type) {
        mapType = type;
    }

    /** Sets the info-window adapter. */
    public void a(h adapter) {
        infoWindowAdapter = adapter;
    }

    /** Sets the info-window click listener. */
    public void a(i listener) {
        infoWindowClickListener = listener;
    }

    /**
     * Sets the location source: the previous one is deactivated first, then the new one, if any,
     * is activated with a callback that keeps its fixes in myLocation.
     */
    public void a(j source) {
        if (locationSource != null) {
            locationSource.a();
        }
        locationSource = source;
        if (source != null) {
            source.a(new k() {
                @Override
                public void a(Location location) {
                    myLocation = location;
                }
            });
        }
    }
}
