// Stand-in for Google Maps' remote map delegate (IGoogleMapDelegate): answers the map's remote calls
// from the map's state (1 camera position, 7 animate camera).
package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

public class GoogleMapDelegate extends zza {
    public final GoogleMap map;

    public GoogleMapDelegate(GoogleMap map) {
        this.map = map;
    }

    @Override
    protected void onTransact(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                reply.writeInt(1);
                map.getCameraPosition().writeToParcel(reply, 0);
                break;
            case 7:
                // Moves the camera at once; on a real map an animation moves it over time.
                map.moveCamera((CameraUpdate) ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder())));
                break;
            default:
                super.onTransact(code, data, reply);
        }
    }
}
