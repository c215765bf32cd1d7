/*
 * Shows the map fragment's interstitialAd the moment it finishes loading.
 */
package com.pelrotro.iitf2013.ui;

class AdLoadedListener extends com.google.android.gms.ads.AdListener {
	final MapsFragment mapController;
	
	AdLoadedListener(MapsFragment mapsFragment) {
		this.mapController = mapsFragment;
	}
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		this.mapController.interstitialAd.show();
	}
}
