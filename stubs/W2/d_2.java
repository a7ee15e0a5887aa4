// Stand-in for Firebase App Check (obfuscated name W2.d_2): holds the installed provider factory.
package W2;

public final class d_2 {
    public final O2.h a;
    public T2.a_2 l;
    public final Refresher f = new Refresher();

    public d_2(O2.h app) {
        this.a = app;
    }

    /** The token auto-refresh setting. */
    public static final class Refresher {
        public boolean f;
    }
}
