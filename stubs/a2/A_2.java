// Stand-in for the measurement library's feature flags.
package a2;

public final class A_2 {
    public static final Object L0 = new Object();
    public static final Object Q0 = new Object();

    private A_2() {
    }
}
