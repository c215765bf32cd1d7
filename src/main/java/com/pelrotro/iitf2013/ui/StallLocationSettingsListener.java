package com.pelrotro.iitf2013.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that opens the system location settings screen through the stall screen.
 */
class StallLocationSettingsListener implements DialogInterface.OnClickListener {
	final StallInfo stallInfo;
	
	StallLocationSettingsListener(StallInfo stallinfo) {
		stallInfo = stallinfo;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		stallInfo.startActivity(localIntent);
	}
}
