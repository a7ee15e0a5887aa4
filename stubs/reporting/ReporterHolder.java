// Stand-in for a crash-reporting library's holder of its logger (reached only by CrashHandler's library mode).
package reporting;

public final class ReporterHolder {
    public Object logger;
}
