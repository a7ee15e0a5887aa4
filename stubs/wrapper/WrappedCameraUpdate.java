// Stand-in for Google Maps' wrapped CameraUpdate (an IObjectWrapper): a camera move, target and/or zoom.
package wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.maps.model.LatLng;

public class WrappedCameraUpdate extends Binder implements IInterface {
    /** The new target, or null to keep the current one. */
    public final LatLng target;
    /** The new zoom, or NaN to keep the current one. */
    public final float zoom;

    public WrappedCameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
