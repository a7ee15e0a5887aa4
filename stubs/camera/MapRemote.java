// Stand-in for Google Maps' map delegate (the remote map behind a map handle).
package camera;

import map.MapHandle;

public class MapRemote extends W1.e {
    public MapRemote(MapHandle map) {
        super(map);
    }
}
