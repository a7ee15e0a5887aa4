// Stand-in for an AndroidX Activity internal: a Runnable built from a component and a fragment host.
package androidx.activity;

import androidx.fragment.app.s_2;

public class f_2 implements Runnable {
    public final y_2 component;
    public final s_2 host;

    public f_2(y_2 component, s_2 host) {
        this.component = component;
        this.host = host;
    }

    @Override
    public void run() {
    }
}
