// Stand-in for FirebaseApp (obfuscated name O2.h): one default app holding its components.
package O2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class h {
    private static h instance;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static h j(Context context) {
        if (instance == null) {
            instance = new h();
            instance.components.put(W2.d_2.class, new W2.d_2(instance));
            instance.components.put(a3.c_2.class, new a3.c_2());
        }
        return instance;
    }

    public static h e() {
        // The real library initialises the default app when the process starts.
        return instance == null ? j(null) : instance;
    }

    /** The app of the given name; only the default app "[DEFAULT]" exists. */
    public static h f(String name) {
        if (!"[DEFAULT]".equals(name)) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist");
        }
        return e();
    }

    public Object c(Class<?> type) {
        return components.get(type);
    }

    /** Whether automatic data collection is on. */
    public boolean k() {
        return false;
    }
}
