// Stand-in for Play Services' analytics hit builder (obfuscated g): a() builds an empty hit.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class g {

    public Map<String, String> a() {
        return new HashMap<String, String>();
    }
}
