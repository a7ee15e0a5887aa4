// Stand-in for Google Maps' RuntimeRemoteException (obfuscated name T3.f_2).
package T3;

import android.os.RemoteException;

public class f_2 extends RuntimeException {
    public f_2(RemoteException cause) {
        super(cause);
    }
}
