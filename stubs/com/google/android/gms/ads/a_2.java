// Stand-in for Play Services' ad listener (obfuscated a_2): a() is told that an ad has loaded.
package com.google.android.gms.ads;

public class a_2 {

    /** Called when an ad has loaded; does nothing here, subclasses call super.a() first. */
    public void a() {
    }
}
