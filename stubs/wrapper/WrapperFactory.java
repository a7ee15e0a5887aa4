// Stand-in for Google Maps' IObjectWrapper.Stub.asInterface: the camera update behind a binder.
package wrapper;

import android.os.IBinder;

public final class WrapperFactory {
    private WrapperFactory() {
    }

    public static WrappedCameraUpdate fromBinder(IBinder binder) {
        return binder instanceof WrappedCameraUpdate ? (WrappedCameraUpdate) binder : null;
    }
}
