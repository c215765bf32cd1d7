// Stand-in for Play Services' location-source callback (obfuscated k): a location source passes
// each new fix to the map through a(Location).
package com.google.android.gms.maps;

import android.location.Location;

public interface k {
    void a(Location location);
}
