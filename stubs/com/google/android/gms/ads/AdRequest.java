// Stand-in for Play Services' AdRequest: an ad request as built by its Builder; it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    /** Builds the AdRequest. */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
