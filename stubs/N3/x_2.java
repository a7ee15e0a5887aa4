// Stand-in for Material's SnackbarManager: the shown and the next snackbar.
package N3;

import D2.f_2;
import D2.l_2;

public class x_2 {
    private static final x_2 INSTANCE = new x_2();

    public final Object b = new Object();
    public Object c;
    public Object d;
    public Object e_2;

    public static x_2 z() {
        return INSTANCE;
    }

    public boolean D(f_2 callback) {
        return d != null && ((l_2) d).a.get() == callback;
    }

    public void L(l_2 record) {
    }

    public boolean i(l_2 record, int event) {
        return false;
    }

    public void M() {
    }
}
