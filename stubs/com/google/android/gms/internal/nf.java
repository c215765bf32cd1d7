// Stand-in for Play Services' parcel writer of hl$b: a(...) writes the result's fields c, a and b,
// in that order.
package com.google.android.gms.internal;

import android.os.Parcel;

public class nf {

    public static void a(hl$b result, Parcel dest, int flags) {
        dest.writeInt(result.c);
        dest.writeParcelable(result.a, flags);
        dest.writeList(result.b);
    }
}
