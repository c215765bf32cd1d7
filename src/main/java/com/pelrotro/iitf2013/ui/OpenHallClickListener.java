/*
 * Opens the HallLayout screen for the StallInfo's current place, passing its id and name as the
 * locationId and locationName extras.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Intent;
import android.view.View;

class OpenHallClickListener implements View.OnClickListener{
	final StallInfo stallInfo;
	
	OpenHallClickListener(StallInfo stallInfo) {
		this.stallInfo = stallInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(stallInfo.context, HallLayout.class);
		intent.putExtra("locationId", stallInfo.placeRecord.id);
		intent.putExtra("locationName", stallInfo.placeRecord.name);
		stallInfo.startActivity(intent);
	}
}
