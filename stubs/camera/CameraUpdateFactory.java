// Stand-in for Google Maps' CameraUpdateFactory; a_3 is its remote factory (4 = zoom to a level).
package camera;

import android.os.Parcel;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.maps.model.LatLng;

import wrapper.WrappedCameraUpdate;

public final class CameraUpdateFactory {
    public static final zza a_3 = new zza() {
        @Override
        protected void onTransact(int code, Parcel data, Parcel reply) {
            if (code != 4) {
                super.onTransact(code, data, reply);
            }
            reply.writeStrongBinder(new WrappedCameraUpdate(null, data.readFloat()));
        }
    };

    private CameraUpdateFactory() {
    }

    public static WrappedCameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new WrappedCameraUpdate(target, zoom);
    }
}
