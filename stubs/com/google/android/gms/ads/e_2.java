// Stand-in for Play Services' ad size (obfuscated e_2): only the banner size e is used.
package com.google.android.gms.ads;

public final class e_2 {

    /** The banner size. */
    public static final e_2 e = new e_2();

    private e_2() {
    }
}
