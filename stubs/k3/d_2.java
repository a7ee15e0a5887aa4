// Stand-in for Firebase Realtime Database's DatabaseConfig: whether it is in use, and persistence.
package k3;

public final class d_2 {
    /** Set once the settings are in use. */
    public boolean l;
    /** Persistence enabled. */
    public boolean i;
}
