// Stand-in for a library executor guard (datatransport internals) released after each run.
package execution;

public interface ReleasableRunner {
    void release();
}
