// Stand-in for Play Services' AdListener: onAdLoaded() is told that an ad has loaded.
package com.google.android.gms.ads;

public class AdListener {

    /** Called when an ad has loaded; does nothing here, subclasses call super.onAdLoaded() first. */
    public void onAdLoaded() {
    }
}
