// Stand-in for Play Services' GoogleMap: draws nothing; it keeps its markers, camera, listeners
// and location source in plain fields.
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;


    public final List<Marker> markers = new ArrayList<Marker>();
    public LatLng cameraTarget;
    public float cameraZoom;
    public InfoWindowAdapter infoWindowAdapter;
    public OnInfoWindowClickListener infoWindowClickListener;
    public LocationSource locationSource;
    /** The last fix the location source passed to the map. */
    public Location myLocation;
    public boolean myLocationEnabled;
    public int mapType;
    private int nextMarkerId;

    GoogleMap() {
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** Moves the camera. */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    /** Animates the camera; with nothing drawn this is the same as moving it. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** Turns the my-location layer on or off. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Sets the map type. */
    public void setMapType(int type) {
        mapType = type;
    }

    /** Sets the info-window adapter. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Sets the info-window click listener. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * Sets the location source: the previous one is deactivated first, then the new one, if any,
     * is activated with a callback that keeps its fixes in myLocation.
     */
    public void setLocationSource(LocationSource source) {
        if (locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null) {
            source.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        }
    }

    /** Supplies a marker's info window or its contents; null means the default. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
