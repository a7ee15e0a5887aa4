// Stand-in for Google Maps' map fragment delegate: holds the map once made, and the callbacks
// waiting for it.
package mapview;

import map.MapHandle;

import java.util.ArrayList;
import java.util.List;

public class MapFragmentDelegate {
    public MapHandle mapHandle;
    public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    /** Makes the map and hands it to every waiting callback. */
    public void createMap() {
        if (mapHandle == null) {
            mapHandle = new MapHandle();
        }
        for (OnMapReadyCallback callback : pendingCallbacks) {
            mapHandle.getMapAsync(callback);
        }
        pendingCallbacks.clear();
    }
}
