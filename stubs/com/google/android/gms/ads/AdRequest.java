// Stand-in for Play Services' AdRequest: an ad request as built by d_2; it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }
}
