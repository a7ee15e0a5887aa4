// Stand-in for the measurement library's main object: logger, settings and task runner.
package a2;

public class y0_2 {
    public final W o = new W();
    public final Settings m = new Settings();
    public final s0_2 p = new s0_2();

    /** Checks that the component is initialised. */
    public static void e(Object component) {
    }

    /** Stand-in for the measurement settings: whether a flag is on. */
    public static final class Settings {
        public boolean O0(String appId, Object flag) {
            return false;
        }
    }
}
