// Stand-in for an AndroidX Fragment internal (a fragment host) with its listener list.
package androidx.fragment.app;

public class s_2 {
    public final Listeners a_3 = new Listeners();

    public static class Listeners {
        public final java.util.List<Object> added = new java.util.ArrayList<>();

        public void a(Object listener) {
            added.add(listener);
        }
    }
}
