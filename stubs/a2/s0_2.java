// Stand-in for the measurement library's worker: runs a task.
package a2;

public class s0_2 {
    public void O0(Runnable task) {
        task.run();
    }
}
