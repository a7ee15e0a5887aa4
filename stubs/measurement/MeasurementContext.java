// Stand-in for the measurement library's main object: logger (o), settings (m) and worker (p).
package measurement;

public class MeasurementContext {
    public final EventLogger o = new EventLogger();
    public final Settings m = new Settings();
    public final MeasurementWorker p = new MeasurementWorker();

    /** Checks that the component is initialised. */
    public static void e(Object component) {
    }

    /** Stand-in for the measurement settings: O0 tells whether a flag is on. */
    public static final class Settings {
        public boolean O0(String appId, Object flag) {
            return false;
        }
    }
}
