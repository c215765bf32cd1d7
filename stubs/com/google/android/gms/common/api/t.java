// Stand-in for Play Services' API result (obfuscated t): a() gives the call's Status.
package com.google.android.gms.common.api;

public interface t {
    Status a();
}
