/*
 * Click listener that opens the system location-source settings through the VenueReachFragment it
 * holds. checkLocationServices sets it as the OK button of its prompt.
 */
package com.pelrotro.iitf2013.ui;

import android.content.DialogInterface;
import android.content.Intent;

/*
 * Opens the settings panel for
 * enabling Location Services.
 */
class VenueReachSettingsListener implements DialogInterface.OnClickListener {
    final VenueReachFragment fragment;

    VenueReachSettingsListener(VenueReachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivity(gpsOptionsIntent);
    }
}
