/*
 * Routes one broadcast to one of three hosts, chosen by the action fixed when the receiver is
 * built. Action 0 ignores the intent and asks the order screen to show its loading state. Any
 * action other than 0 or 1 calls the host's onChange. Action 1 checks the intent and its action
 * string and logs the ones it rejects. For the two known actions it queues a MeasurementTask on
 * the context's worker, but only when the matching flag check on m passes.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordedor.jaberjekservice.OrderOnProcess;
import com.google.android.gms.internal.measurement.zzoy;

/**
 * The action picks how host is cast in onReceive: 0 as OrderOnProcess, 1 (set by the second
 * constructor) as measurement.MeasurementContext, and anything else as listener.ChangeListener. A host
 * of the wrong type throws
 * ClassCastException on receipt.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int action;
    public final Object host;

    public AppBroadcastReceiver(Object host, int i) {
        this.action = i;
        this.host = host;
    }

    public AppBroadcastReceiver(measurement.MeasurementContext measurementContext) {
        this.action = 1;
        this.host = measurementContext;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.action) {
            case 0:
                ((OrderOnProcess) this.host).showLoading();
                return;
            case 1:
                measurement.MeasurementContext measurementContext = (measurement.MeasurementContext) this.host;
                // A null intent or a null action string is logged and dropped. Each logger or
                // worker is passed to MeasurementContext.e before it is used.
                if (intent == null) {
                    measurement.EventLogger logger = measurementContext.o;
                    measurement.MeasurementContext.e(logger);
                    logger.o.a("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    measurement.EventLogger logger2 = measurementContext.o;
                    measurement.MeasurementContext.e(logger2);
                    logger2.o.a("App receiver called with null action");
                    return;
                } else if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    if (action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        if (measurementContext.m.O0((String) null, measurement.MeasurementFlags.L0)) {
                            measurement.EventLogger logger3 = measurementContext.o;
                            measurement.MeasurementContext.e(logger3);
                            logger3.t.a("[sgtm] App Receiver notified batches are available");
                            measurement.MeasurementWorker taskRunner = measurementContext.p;
                            measurement.MeasurementContext.e(taskRunner);
                            // Task 8 carries this receiver as b, while the triggers task 7 carries
                            // the context instead.
                            measurement.MeasurementTask taskMessage = new measurement.MeasurementTask(8);
                            taskMessage.b = this;
                            taskRunner.O0(taskMessage);
                            return;
                        }
                        return;
                    }
                    measurement.EventLogger logger4 = measurementContext.o;
                    measurement.MeasurementContext.e(logger4);
                    logger4.o.a("App receiver called with unknown action");
                    return;
                } else if (zzoy.zza()) {
                    if (measurementContext.m.O0((String) null, measurement.MeasurementFlags.Q0)) {
                        measurement.EventLogger logger5 = measurementContext.o;
                        measurement.MeasurementContext.e(logger5);
                        logger5.t.a("App receiver notified triggers are available");
                        measurement.MeasurementWorker taskRunner2 = measurementContext.p;
                        measurement.MeasurementContext.e(taskRunner2);
                        measurement.MeasurementTask taskMessage2 = new measurement.MeasurementTask(7);
                        taskMessage2.b = measurementContext;
                        taskRunner2.O0(taskMessage2);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            // Every action other than 0 and 1 ends here, negative ones included.
            default:
                ((listener.ChangeListener) this.host).onChange();
                return;
        }
    }
}
