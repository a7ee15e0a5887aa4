// Stand-in for Google Maps' map delegate proxy (obfuscated name W1.e): answers the map's remote
// calls from the map's state (1 camera position, 7 animate camera).
package W1;

import android.os.Parcel;

import map.MapHandle;

import wrapper.WrapperFactory;

public class e extends com.google.android.gms.internal.maps.zza {
    public final MapHandle map;

    public e(MapHandle map) {
        this.map = map;
    }

    @Override
    protected void onTransact(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                reply.writeInt(1);
                map.cameraPosition().writeToParcel(reply, 0);
                break;
            case 7:
                map.moveCamera(WrapperFactory.fromBinder(data.readStrongBinder()));
                break;
            default:
                super.onTransact(code, data, reply);
        }
    }
}
