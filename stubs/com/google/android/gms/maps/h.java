// Stand-in for Play Services' info-window adapter (obfuscated h): supplies a marker's info window
// (a) or its contents (b); null means the default.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public interface h {
    View a(Marker marker);

    View b(Marker marker);
}
