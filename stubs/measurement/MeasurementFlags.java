// Stand-in for the measurement library's feature flags: L0 gates the "batches available" notice,
// Q0 the "triggers available" one.
package measurement;

public final class MeasurementFlags {
    public static final Object L0 = new Object();
    public static final Object Q0 = new Object();

    private MeasurementFlags() {
    }
}
