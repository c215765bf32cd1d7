// Stand-in for Play Services' info-window click listener (obfuscated i).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface i {
    void a(Marker marker);
}
