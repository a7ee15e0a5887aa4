package app.ui;

import android.content.Context;
import android.content.Intent;

import com.lordedor.jaberjekservice.Main;

import errors.ErrorLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

import reporting.ReporterHolder;

/**
 * Handler for uncaught exceptions.
 * Modes:
 *   0 = start the Main screen with the stack trace, then end the process
 *   other = pass the exception to the held ErrorLogger
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Mode 0 requires target to be a Context. Any other mode requires a ReporterHolder whose
     * logger is an ErrorLogger. A wrong type throws ClassCastException inside the handler itself.
     */
    public final int mode;
    public final Object target;

    public CrashHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        switch (mode) {
            case 0:
                restartWithReport(throwable);
                break;
            default:
                passToLogger(throwable);
                break;
        }
    }

    /**
     * Captures the stack trace and passes it to the Main activity
     * as the "Error" extra, then terminates the process.
     */
    private void restartWithReport(Throwable throwable) {
        StringWriter errorTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(errorTrace);
        throwable.printStackTrace(printWriter);
        String stackTrace = errorTrace.toString();
        // The trace string is taken before the writer is closed.
        printWriter.close();
        Context context = (Context) target;
        Intent intent = new Intent(context, Main.class);
        intent.putExtra("Error", stackTrace);
        // The screen is started before the process ends, so the intent is already dispatched when
        // the kill runs.
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        // Exit status 10 only applies if killProcess has not already ended the process.
        System.exit(10);
    }

    /**
     * Passes the exception to the logger held by the target.
     */
    private void passToLogger(Throwable throwable) {
        ReporterHolder holder = (ReporterHolder) target;
        ErrorLogger crashLogger = (ErrorLogger) holder.logger;
        crashLogger.handleException(throwable);
    }
}
