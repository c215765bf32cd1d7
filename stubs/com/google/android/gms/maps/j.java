// Stand-in for Play Services' location source (obfuscated j): a(k) activates it, handing it the
// map's callback for new fixes; a() deactivates it.
package com.google.android.gms.maps;

public interface j {
    void a(k callback);

    void a();
}
