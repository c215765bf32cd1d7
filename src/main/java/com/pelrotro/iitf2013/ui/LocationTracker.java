/*
 * Supplies device location fixes to the Google Map as its location source and pans the map camera
 * to each fix. MapsFragment calls checkLocationProvider on each resume to pick the best enabled
 * provider, or to show a dialog when none is enabled. The map then calls activate, which registers
 * for updates from that provider, and deactivate, which unregisters them. Each fix reaching
 * onLocationChanged goes to the map's callback, if one is set, and then moves the camera.
 */
package com.pelrotro.iitf2013.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class LocationTracker implements LocationListener, com.google.android.gms.maps.LocationSource {
	
	final MapsFragment fragment;
	private com.google.android.gms.maps.LocationSource.OnLocationChangedListener mapLocationCallback;
	
	private LocationManager locationManager;
    private String bestProvider;
	/**
	 * The criteria rank providers; the true flag passed to getBestProvider limits the choice to
	 * enabled ones.
	 */
	private final Criteria criteria = new Criteria();
	/**
	 * Updates come at most once per 5000 ms and only after a move of 10 metres or more.
	 */
	private final int minTimeMs = 5000;
	private final int minDistanceM = 10;

    
	LocationTracker(MapsFragment fragment){
		this.fragment=fragment;
		locationManager = (LocationManager) fragment.context.getSystemService(Context.LOCATION_SERVICE);
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setSpeedRequired(true);
		criteria.setCostAllowed(true);
	}

	final void checkLocationProvider() {
		// Null means no enabled provider matched. activate then registers nothing until a later
		// call finds one.
		bestProvider=locationManager.getBestProvider(criteria,true);
		if(bestProvider==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
			builder.setTitle("Location Services Not Active");
			builder.setMessage("Please enable Location Services and GPS to view accurate data");
			
			builder.setPositiveButton("OK", new LocationSettingsListener(this));
			builder.setNegativeButton("Cancel", null);
			Dialog dialog = builder.create();
			// The dialog closes only through its buttons, not through a touch outside it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// The callback is null before activate and after deactivate, so a late fix still moves the
		// camera without reaching the map.
		if(mapLocationCallback != null) {
			mapLocationCallback.onLocationChanged(location);
		}
		
		fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
	}
	
	@Override
	public void onProviderDisabled(String arg0) {
	}
	
	@Override
	public void onProviderEnabled(String arg0) {
		
	}
	
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}
	
	@Override
	public void deactivate() {
		// Removing updates and clearing the callback together stop both the forwarding and the
		// camera moves.
		locationManager.removeUpdates(this);
		mapLocationCallback = null;
	}

	@Override
	public void activate(com.google.android.gms.maps.LocationSource.OnLocationChangedListener callback) {
		mapLocationCallback = callback;
		// The provider comes from checkLocationProvider, so that call must run first;
		// MapsFragment.onResume calls it before setupMap.
		if(bestProvider != null) {
			locationManager.requestLocationUpdates(bestProvider, minTimeMs, minDistanceM, this);
		}
	}
	
}
