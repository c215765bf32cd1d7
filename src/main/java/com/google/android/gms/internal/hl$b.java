/*
 * Carries a Status and a List as a parcelable Result, with Parcel writing handed to nf.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b implements com.google.android.gms.common.api.Result, SafeParcelable
{
    public static final nf CREATOR = new nf();

    public List b;

    final int c;

    public Status a;

    public hl$b()
    {
        // The no-argument constructor sets c to 1 but leaves a and b null, so getStatus returns
        // null until a is assigned.
        c = 1;
    }

    hl$b(int i, Status status, List list)
    {
        c = i;
        a = status;
        b = list;
    }

    @Override
    public Status getStatus()
    {
        return a;
    }

    @Override
    public int describeContents()
    {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        nf.a(this, dest, flags);
    }

}
