// Stand-in for Google Maps' parcel helpers (zzc).
package com.google.android.gms.internal.maps;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzc {
    private zzc() {
    }

    /** A parcelable written with a presence flag, or null. */
    public static Parcelable zza(Parcel parcel, Parcelable.Creator<?> creator) {
        return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
    }

    /** Writes an interface as its binder (null as null). */
    public static void zzg(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
