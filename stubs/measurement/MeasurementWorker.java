// Stand-in for the measurement library's worker: O0 runs a task.
package measurement;

public class MeasurementWorker {
    public void O0(Runnable task) {
        task.run();
    }
}
