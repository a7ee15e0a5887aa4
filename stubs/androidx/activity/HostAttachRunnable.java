// Stand-in for an AndroidX Activity internal: a Runnable built from a component and a fragment host.
package androidx.activity;

import androidx.fragment.app.FragmentHost;

public class HostAttachRunnable implements Runnable {
    public final ComponentCallbackOwner component;
    public final FragmentHost host;

    public HostAttachRunnable(ComponentCallbackOwner component, FragmentHost host) {
        this.component = component;
        this.host = host;
    }

    @Override
    public void run() {
    }
}
