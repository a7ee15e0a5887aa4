// Stand-in for Google Maps' CameraUpdate: a camera move, target and/or zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** The new target, or null to keep the current one. */
    public final LatLng target;
    /** The new zoom, or NaN to keep the current one. */
    public final float zoom;

    public CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
