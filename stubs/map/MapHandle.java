// Stand-in for Google Maps' GoogleMap: no rendering; it keeps the camera where it was moved.
package map;

import android.os.Handler;
import android.os.Looper;

import camera.MapRemote;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import mapview.OnMapReadyCallback;

import wrapper.WrappedCameraUpdate;

public class MapHandle {
    public final MapRemote delegate;
    public final W1.e b;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    /** Whether the my-location layer is on. */
    public boolean myLocationEnabled;

    public MapHandle() {
        delegate = new MapRemote(this);
        b = delegate;
    }

    public synchronized void moveCamera(WrappedCameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    /** moveCamera under its other name. */
    public void t0(WrappedCameraUpdate update) {
        moveCamera(update);
    }

    /** Turns the my-location layer on. */
    public void U0() {
        myLocationEnabled = true;
    }

    /** Hands this map to the callback on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(this));
    }

    public synchronized CameraPosition cameraPosition() {
        return new CameraPosition(target, zoom);
    }
}
