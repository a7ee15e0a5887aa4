// Stand-in for a measurement library task: a kind and its target.
package A1;

public class e implements Runnable {
    public final int a;
    public Object b;

    public e(int kind) {
        a = kind;
    }

    @Override
    public void run() {
    }
}
