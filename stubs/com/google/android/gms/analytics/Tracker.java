// Stand-in for Play Services' analytics Tracker: screen names and hits are not sent anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    /** Sets the screen name for later hits. */
    public void setScreenName(String screenName) {
    }

    /** Sends a hit, as built by HitBuilders. */
    public void send(Map<String, String> hit) {
    }
}
