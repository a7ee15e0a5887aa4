// Stand-in for a measurement library feature switch.
package com.google.android.gms.internal.measurement;

public final class zzoy {
    private zzoy() {
    }

    public static boolean zza() {
        return false;
    }
}
