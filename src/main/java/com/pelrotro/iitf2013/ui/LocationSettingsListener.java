/*
 * Dialog button handler that opens the system location-source settings screen through the fragment
 * held by the given LocationTracker, whatever button was pressed.
 */
package com.pelrotro.iitf2013.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	final LocationTracker host;
	LocationSettingsListener(LocationTracker locationTracker) {
		host = locationTracker;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		host.fragment.startActivity(intent);
	}
}
