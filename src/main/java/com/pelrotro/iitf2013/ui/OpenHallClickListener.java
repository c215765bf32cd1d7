package com.pelrotro.iitf2013.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the hall layout for the stall's place record.
 */
class OpenHallClickListener implements View.OnClickListener{
	final StallInfo stallInfo;
	
	OpenHallClickListener(StallInfo stallinfo) {
		stallInfo = stallinfo;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent(stallInfo.context, HallLayout.class);
		// HallLayout must read these exact extra keys: "locationId" and "locationName".
		localIntent.putExtra("locationId", stallInfo.placeRecord.id);
		localIntent.putExtra("locationName", stallInfo.placeRecord.name);
		stallInfo.startActivity(localIntent);
	}
}
