/*
 * Shows HallLayout's interstitial the moment it finishes loading, reading the activity's
 * interstitialAd field at that time.
 */
package com.pelrotro.iitf2013.ui;

class HallLayoutAdListener extends com.google.android.gms.ads.AdListener {
    final HallLayout activity;

    HallLayoutAdListener(HallLayout activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.interstitialAd.show();
    }
}
