// Stand-in for a crash-reporting library's exception logger (reached only by CrashHandler's library mode).
package errors;

public interface ErrorLogger {
    void handleException(Throwable throwable);
}
