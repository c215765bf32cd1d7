/*
 * Builds map markers for every stored location in one background pass. onPreExecute runs on the UI
 * thread: it inflates a normal and a red marker view and loads all locations plus the My Places
 * ids. doInBackground reuses those two views for each location, writing its name, capturing a
 * bitmap into location.icon and publishing it. onProgressUpdate hands each published location to
 * MapsFragment.addMarker. The Bitmap result is always null.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Location2;

import java.util.List;

class MarkerListTask extends AsyncTask<String, Location2, Bitmap> {
	/**
	 * Filled in onPreExecute; if it is null or empty, buildMarkers publishes nothing.
	 */
	List stalls;
	/**
	 * Checked with contains, which uses equals, so its elements must match location.id in type as
	 * well as value.
	 */
	List favorites;
	TextView normalCountText;
	View normalMarkerView;
	TextView redCountText;
	View redMarkerView;
	final MapsFragment mapController;
	
	MarkerListTask(MapsFragment mapsFragment) {
		mapController = mapsFragment;
	}

	protected Bitmap buildMarkers(String... urls) {
		if ((stalls != null) && (stalls.size() > 0)) {
			for (int i = 0; i < stalls.size(); i++) {
				Location2 location = (Location2) stalls.get(i);
				// Locations saved in My Places get the red marker.
				if (favorites.contains(location.id)) {
					// Each view is shared by all locations, so its text is overwritten and
					// captured immediately, before the next location reuses it.
					redCountText.setText(location.name);
					location.icon = MapsFragment.captureViewBitmap(mapController.context, redMarkerView);
					publishProgress(location);
				}
				else {
					normalCountText.setText(location.name);
					location.icon = MapsFragment.captureViewBitmap(mapController.context, normalMarkerView);
					publishProgress(location);
				}
			}
		}
		return null;
	}
	
	protected void handleResult(Bitmap result) {
		super.onPostExecute(result);
	}
	  
	protected void applyProgress(Location2... values) {
		super.onProgressUpdate(values);
		// Runs on the UI thread once for each location published by buildMarkers.
		mapController.addMarker(values[0]);
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		return buildMarkers(urls);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		normalMarkerView = ((LayoutInflater)(mapController.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.custom_marker_layout, null);
		redMarkerView = ((LayoutInflater)(mapController.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.custom_marker_layout_red, null);
		normalCountText = ((TextView) this.normalMarkerView.findViewById(R.id.num_txt));
		redCountText = ((TextView) this.redMarkerView.findViewById(R.id.num_txt));
		stalls = LocationTable.getAllLocations(mapController.context);
		favorites = MyPlacesTable.getLocationsOfMyPlaces(mapController.context);
	}

	@Override
	protected void onProgressUpdate(Location2[] values) {
		applyProgress(values);
	}
}
