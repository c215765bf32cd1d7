/*
 * Click listener that opens the system location-source settings through the FoodOrLocationInfo it
 * holds, whichever dialog or button triggered it.
 */
package com.pelrotro.iitf2013.ui;

import android.content.DialogInterface;
import android.content.Intent;

/*
 * Opens the settings panel for
 * enabling Location Services.
 */
class FoodOrLocationSettingsListener implements DialogInterface.OnClickListener {
    final FoodOrLocationInfo info;

    FoodOrLocationSettingsListener(FoodOrLocationInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        info.startActivity(gpsOptionsIntent);
    }
}
