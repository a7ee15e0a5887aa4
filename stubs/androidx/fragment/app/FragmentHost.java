// Stand-in for an AndroidX Fragment internal (a fragment host) with its listener list.
package androidx.fragment.app;

public class FragmentHost {
    public final Listeners listeners = new Listeners();

    public static class Listeners {
        public final java.util.List<Object> added = new java.util.ArrayList<>();

        public void add(Object listener) {
            added.add(listener);
        }
    }
}
