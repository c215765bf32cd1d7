/*
 * Builds the inner contents of a Google Maps marker info window from the location stored for that
 * marker. getInfoContents looks up the Location2 by marker id and fills the header and
 * description. It also lists up to five saved My Places at that location and hides the places
 * section when there are none.
 */
package com.pelrotro.iitf2013.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.model.Place;

import java.util.List;

public class MarkerInfoAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    Activity activity;

    public MarkerInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame and makes the map call
        // getInfoContents for the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Location2 myLocation;
        // A null result is handled below by returning the inflated layout without filling it.
        myLocation = LocationTable.getLocationByMarkerId(marker.getId(), activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        v = inflater.inflate(R.layout.marker_info_window, null);

        TextView HeaderTV = (TextView) v.findViewById(R.id.header);
        TextView InfoTV = (TextView) v.findViewById(R.id.info);
        TextView PlaceLabelTV = (TextView) v.findViewById(R.id.place_header);
        TextView PlacesTV = (TextView) v.findViewById(R.id.my_places);

        if (myLocation != null) {
            Log.v("CustomMarkerInfoAdapter", "Populating Marker for: " + myLocation.name);

            List<Place> myPlaceList;
            myPlaceList = MyPlacesTable.getPlacesByLocation(myLocation.id, activity);

            HeaderTV.setText(myLocation.name);
            InfoTV.setText(myLocation.description);

            // The label and list are hidden only here; when places exist, their visibility is left
            // as the layout sets it.
            if (myPlaceList.isEmpty()) {
                PlaceLabelTV.setVisibility(View.GONE);
                PlacesTV.setVisibility(View.GONE);
            } else {
                // Show at most the first five places
                String locationPlaces = "";
                // Each name is followed by a newline, so places A, B and C give "A\nB\nC\n".
                for (int i = 0; i < myPlaceList.size() && i < 5; i++) {
                    locationPlaces += myPlaceList.get(i).name + "\n";
                }
                PlacesTV.setText(locationPlaces);
            }
        }
        return v;
    }
}
