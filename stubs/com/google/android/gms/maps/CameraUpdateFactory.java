// Stand-in for Play Services' CameraUpdateFactory: makes CameraUpdates. A bounds update moves the
// camera to the bounds' centre and leaves the zoom; sizes and padding are ignored because nothing
// is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }

    /** Target and zoom at once. */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(centre(bounds), null);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height,
            int padding) {
        return new CameraUpdate(centre(bounds), null);
    }

    private static LatLng centre(LatLngBounds bounds) {
        return new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
    }
}
