/*
 * Renders one Location2 into a marker bitmap and hands it back to a StallInfo. The constructor
 * inflates the marker layout for markerType. doInBackground writes the location's name into that
 * view, stores the rendered bitmap in location.icon and publishes the location. onProgressUpdate
 * then adds the location to the map by the same markerType. The task result is always null; the
 * bitmap travels only through the location object.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.model.Location2;

class MarkerIconTask extends AsyncTask<Location2, Location2, Bitmap>
{
	// 0 selects the normal marker layout, 1 the red one.
	int markerType = 1;
	TextView countText;
	View markerView;
	final StallInfo stallInfo;
	
	/**
	 * markerType must be 0 or 1; any other value leaves markerView null and the findViewById below
	 * throws.
	 */
	public MarkerIconTask(StallInfo stallInfo, int markerType) {
		this.stallInfo = stallInfo;
		this.markerType = markerType;
		switch (markerType) {
		case 0:
			this.markerView = ((LayoutInflater)stallInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_layout, null);
			break;
		case 1:
			this.markerView = ((LayoutInflater)stallInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_layout_red, null);
		}
		this.countText = ((TextView)this.markerView.findViewById(R.id.num_txt));
	}

	protected Bitmap buildMarker(Location2... locations) {
		// Only the first location is used; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		Location2 location = locations[0];
		this.countText.setText(location.name);
		location.icon = stallInfo.viewToBitmap(stallInfo.context, this.markerView);
		// Publishing passes the updated location to the UI thread, where applyProgress places the
		// marker.
		publishProgress(location);
		return null;
	}

	protected void handleResult(Bitmap result) {
	    super.onPostExecute(result);
	}

	protected void applyProgress(Location2... values) {
		super.onProgressUpdate(values);
		// Type 1 goes through addMarkerToMap and type 0 through addMarker, matching the layout the
		// constructor inflated.
		if (markerType == 1) {
			stallInfo.addMarkerToMap(values[0]);
		} else {
			stallInfo.addMarker(values[0]);
		}
	}

	@Override
	protected Bitmap doInBackground(Location2... paramArrayOfLocation) {
		return buildMarker(paramArrayOfLocation);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Location2[] values) {
		applyProgress(values);
	}
}
