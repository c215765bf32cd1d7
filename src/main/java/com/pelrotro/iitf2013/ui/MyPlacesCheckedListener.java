/*
 * Keeps the My Places table in step with a checkbox for the stall held by StallInfo. Checking
 * saves a Favorite built from the stall's name and id, unchecking deletes by id, and each change
 * shows a short toast.
 */
package com.pelrotro.iitf2013.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.model.Favorite;

class MyPlacesCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final StallInfo stallInfo;
	
	MyPlacesCheckedListener(StallInfo stallInfo) {
		this.stallInfo = stallInfo;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			MyPlacesTable.saveMyPlace(new Favorite(stallInfo.stall.name, stallInfo.stall.id, 0), stallInfo.context);
			Toast.makeText(stallInfo.context, "Added to My Places", Toast.LENGTH_SHORT).show();
		} else {
			MyPlacesTable.deleteMyPlace(stallInfo.stall.id, stallInfo.context);
			Toast.makeText(stallInfo.context, "Removed from My Places", Toast.LENGTH_SHORT).show();
		}
	}
}
