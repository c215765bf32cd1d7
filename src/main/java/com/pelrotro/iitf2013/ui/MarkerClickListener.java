/*
 * Handles info-window clicks on markers placed by MapsFragment. It maps the clicked marker back to
 * its location through the marker id that addMarker stored in LocationTable. It then reads that
 * location's places from MyPlacesTable and shows them through the fragment's dialog.
 */
package com.pelrotro.iitf2013.ui;

import java.util.List;

import com.google.android.gms.maps.model.Marker;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Location2;

/**
 * On an info-window click, finds the marker's location and offers its saved places in a dialog.
 */
class MarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
	final MapsFragment fragment;
	MarkerClickListener(MapsFragment fragment){
		this.fragment=fragment;
	}
	
    @Override
    public void onInfoWindowClick(Marker marker) {
    	// The info window is closed first, so the place dialog is not shown over it.
    	marker.hideInfoWindow();
    	
    	Location2 loc = LocationTable.getLocationByMarkerId(marker.getId(), fragment.context);
    	List places = MyPlacesTable.getPlacesByLocation(loc.id, fragment.context);
    	
    	// A location with no places gives no dialog and no other feedback.
    	if(!places.isEmpty()) {
    		fragment.showPlacesDialog(places);
    	}
    	
    }
}
