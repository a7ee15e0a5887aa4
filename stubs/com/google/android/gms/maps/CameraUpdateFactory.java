// Stand-in for Google Maps' CameraUpdateFactory; remoteFactory is its remote side (4 = zoom to a level,
// answered with the camera update behind an IObjectWrapper).
package com.google.android.gms.maps;

import android.os.Parcel;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static final zza remoteFactory = new zza() {
        @Override
        protected void onTransact(int code, Parcel data, Parcel reply) {
            if (code != 4) {
                super.onTransact(code, data, reply);
            }
            reply.writeStrongBinder(ObjectWrapper.wrap(new CameraUpdate(null, data.readFloat())).asBinder());
        }
    };

    private CameraUpdateFactory() {
    }

    /**
     * Builds the update directly; the real factory throws until the maps library is initialised.
     */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
