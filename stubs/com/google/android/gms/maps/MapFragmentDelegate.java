// Stand-in for the delegate inside Google Maps' SupportMapFragment: holds the map once made, and the
// callbacks waiting for it.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

public class MapFragmentDelegate {
    public GoogleMap mapHandle;
    public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    /** Makes the map and hands it to every waiting callback. */
    public void createMap() {
        if (mapHandle == null) {
            mapHandle = new GoogleMap();
        }
        for (OnMapReadyCallback callback : pendingCallbacks) {
            mapHandle.getMapAsync(callback);
        }
        pendingCallbacks.clear();
    }
}
