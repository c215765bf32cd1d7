/*
 * Dialog button handler that opens the system location-source settings screen through
 * StallInfo.startActivity, whatever button was pressed.
 */
package com.pelrotro.iitf2013.ui;

import android.content.DialogInterface;
import android.content.Intent;

class StallLocationSettingsListener implements DialogInterface.OnClickListener {
	final StallInfo stallInfo;
	
	StallLocationSettingsListener(StallInfo stallInfo) {
		this.stallInfo = stallInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		stallInfo.startActivity(intent);
	}
}
