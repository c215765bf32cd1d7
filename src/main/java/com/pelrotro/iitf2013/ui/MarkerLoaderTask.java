/*
 * Renders a marker for VenueReachFragment. The constructor inflates the layout for markerType.
 * doInBackground sets the label to the location's name, draws the layout into the location's icon
 * through the fragment, and publishes the location. AsyncTask then calls onProgressUpdate on the
 * main thread, where the fragment places the marker. Each task uses only params[0], and its Bitmap
 * result is always null.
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
class MarkerLoaderTask extends AsyncTask<Location2, Location2, Bitmap> {
    TextView label;
    View markerView;
    int markerType = 1;
    final VenueReachFragment fragment;

    /**
     * markerType must be 0 or 1; any other value leaves markerView null and the label lookup
     * throws NullPointerException.
     */
    public MarkerLoaderTask(VenueReachFragment fragment, int markerType) {
        super();
        this.fragment = fragment;
        this.markerType = markerType;
        switch (markerType) {
            case 0:
                markerView = ((LayoutInflater) fragment.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.custom_marker_layout, null);
                break;
            case 1:
                markerView = ((LayoutInflater) fragment.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.custom_marker_layout_red, null);
                break;
        }
        label = (TextView) markerView.findViewById(R.id.num_txt);
    }

    protected Bitmap loadMarkerIcon(Location2... params) {
        final Location2 locationInfo = params[0];
        label.setText(locationInfo.name);
        // Drawing needs the fragment's static activity, which is set in onCreate, for display
        // metrics.
        locationInfo.icon = fragment.viewToBitmap(fragment.context, markerView);
        publishProgress(locationInfo);
        return null;
    }

    protected void postResult(Bitmap result) {
        super.onPostExecute(result);
    }

    /**
     * Type 1 goes to addRedMarker, whose markers accumulate. Type 0 goes to addMarker, which
     * replaces the single tracked marker, so user positions never pile up.
     */
    protected void addMarkerOnProgress(Location2... values) {
        super.onProgressUpdate(values);
        if (markerType == 1)
            fragment.addRedMarker(values[0]);
        else
            fragment.addMarker(values[0]);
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
