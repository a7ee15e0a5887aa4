// Stand-in for a measurement library task: a kind and its target (b).
package measurement;

public class MeasurementTask implements Runnable {
    public final int kind;
    public Object b;

    public MeasurementTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
