/*
 * Renders a marker for a FoodOrLocationInfo screen. The constructor picks one of two layouts by
 * markerType. doInBackground puts the location's name on the label, draws the layout into the
 * location's icon and publishes that same object. onProgressUpdate, run on the main thread, hands
 * it to the map. Only params[0] is used, and the returned Bitmap is always null.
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

/*
 * Renders the marker layout into a bitmap and hands the location
 * back through a progress update to be added to the map.
 */
class FoodOrLocationMarkerTask extends AsyncTask<Location2, Location2, Bitmap> {
	TextView label;
	View markerView;
	int markerType = 1;
	final FoodOrLocationInfo info;

	/**
	 * Accepts only 0 or 1; any other type leaves markerView null, so findViewById throws
	 * NullPointerException.
	 */
	public FoodOrLocationMarkerTask(FoodOrLocationInfo info, int markerType) {
		super();
		this.info = info;
		this.markerType = markerType;
		switch (markerType) {
		case 0:
			markerView = ((LayoutInflater) info.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.custom_marker_layout, null);
			break;
		case 1:
			markerView = ((LayoutInflater) info.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.custom_marker_layout_red, null);
			break;
		}
		label = (TextView) markerView.findViewById(R.id.num_txt);
	}

	protected Bitmap loadMarkerIcon(Location2... params) {
		final Location2 locationInfo = params[0];
		label.setText(locationInfo.name);
		locationInfo.icon = info.viewToBitmap(info.context, markerView);
		publishProgress(locationInfo);
		return null;
	}

	protected void postResult(Bitmap result) {
		super.onPostExecute(result);
	}

	/**
	 * Type 1 calls addMarkerToMap; anything else calls addMarker.
	 */
	protected void addMarkerOnProgress(Location2... values) {
		super.onProgressUpdate(values);
		if (markerType == 1)
			info.addMarkerToMap(values[0]);
		else
			info.addMarker(values[0]);
	}

	@Override
	protected Bitmap doInBackground(Location2... params) {
		return loadMarkerIcon(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		postResult(result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onProgressUpdate(Location2... values) {
		addMarkerOnProgress(values);

	}
}
