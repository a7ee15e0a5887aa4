// Stand-in for Google Maps' CameraUpdateFactory (obfuscated name W1.c_2): M is newLatLngZoom.
package W1;

import com.google.android.gms.maps.model.LatLng;

import wrapper.WrappedCameraUpdate;

public final class c_2 {
    private c_2() {
    }

    public static WrappedCameraUpdate M(LatLng target, float zoom) {
        return new WrappedCameraUpdate(target, zoom);
    }
}
