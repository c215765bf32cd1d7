// Stand-in for Play Services' Marker: a marker on a GoogleMap, holding what its MarkerOptions set.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mapMarkers;
    private final String id;
    public final LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker; mapMarkers is that map's marker list. */
    public Marker(List<Marker> mapMarkers, String id, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mapMarkers.remove(this);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Hides the info window; nothing draws one here, so there is nothing to hide. */
    public void hideInfoWindow() {
    }
}
