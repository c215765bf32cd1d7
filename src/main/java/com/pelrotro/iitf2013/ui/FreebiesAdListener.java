/*
 * Shows the fragment's interstitial as soon as it finishes loading, through the field
 * FreebiesFragment sets before starting the load.
 */
package com.pelrotro.iitf2013.ui;

class FreebiesAdListener extends com.google.android.gms.ads.AdListener {
	final FreebiesFragment fragment;

	FreebiesAdListener(FreebiesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		fragment.interstitialAd.show();
	}
}
