// Stand-in for Play Services' CameraUpdate: a camera move made by CameraUpdateFactory, holding the
// target and/or zoom it sets (null for what it leaves unchanged).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
