// Stand-in for Google Maps' GoogleMap: no rendering; it keeps the camera where it was moved.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.internal.GoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    /** The remote map behind this handle. */
    public final GoogleMapDelegate delegate;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    /** Whether the my-location layer is on. */
    public boolean myLocationEnabled;

    public GoogleMap() {
        delegate = new GoogleMapDelegate(this);
    }

    public synchronized void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    /**
     * Only records the flag; the real map throws SecurityException without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Hands this map to the callback on the main thread (what the map fragment does once the map is made). */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(this));
    }

    public synchronized CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }
}
