// Stand-in for Play Services' AdSize: only the banner size is used.
package com.google.android.gms.ads;

public final class AdSize {

    /** The banner size. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
