/*
 * Keeps the map's location source in step with the my-location toggle. Checked attaches the
 * fragment's shared LocationTracker, and unchecked detaches it.
 */
package com.pelrotro.iitf2013.ui;

import android.widget.CompoundButton;

class MyLocationToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final MapsFragment fragment;
	
	MyLocationToggleListener(MapsFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			// The map then calls the tracker's activate or deactivate.
			fragment.googleMap.setLocationSource(fragment.locationListener);
		} else {
			fragment.googleMap.setLocationSource(null);
		}
	}
	
}
