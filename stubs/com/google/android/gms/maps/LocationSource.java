// Stand-in for Play Services' LocationSource: activate() hands it the map's listener for new fixes;
// deactivate() stops it.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** A location source passes each new fix to the map through onLocationChanged. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
