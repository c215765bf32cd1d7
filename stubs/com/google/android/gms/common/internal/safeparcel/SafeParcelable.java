// Stand-in for Play Services' SafeParcelable: the marker interface of its Parcelable results.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
