// Stand-in for Google Maps' RuntimeRemoteException: a failed map call, unchecked.
package errors;

import android.os.RemoteException;

public class MapException extends RuntimeException {
    public MapException(RemoteException cause) {
        super(cause);
    }
}
