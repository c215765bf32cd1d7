// Stand-in for Play Services' analytics tracker (obfuscated l): screen names and hits are not
// sent anywhere.
package com.google.android.gms.a;

import java.util.Map;

public class l {

    /** Sets the screen name for later hits. */
    public void a(String screenName) {
    }

    /** Sends a hit, as built by g. */
    public void a(Map<String, String> hit) {
    }
}
