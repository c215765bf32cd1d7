// Stand-in for Play Services' ad request builder (obfuscated d_2): a() builds the AdRequest.
package com.google.android.gms.ads;

public class d_2 {

    public AdRequest a() {
        return new AdRequest();
    }
}
