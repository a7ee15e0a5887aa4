// Stand-in for Firebase Realtime Database's FirebaseDatabase: one instance whose data tree is kept in
// memory, so what the app writes can be read back.
package f3;

import java.util.LinkedHashMap;
import java.util.Map;

public final class e {
    private static final e INSTANCE = new e();

    /** The database settings. */
    public final k3.d_2 b = new k3.d_2();
    /** The connection to the server; this stand-in never opens one. */
    public Object c;

    final Map<String, Object> root = new LinkedHashMap<>();
    int pushed;

    private e() {
    }

    /** The default instance. */
    public static e a() {
        return INSTANCE;
    }

    /** The reference to the root of the tree. */
    public c_2 b() {
        return new c_2(this, new String[0]);
    }
}
