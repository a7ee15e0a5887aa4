// Stand-in for Google Maps' OnMapReadyCallback: told when the map can be used.
package mapview;

import map.MapHandle;

public interface OnMapReadyCallback {
    void onMapReady(MapHandle map);
}
