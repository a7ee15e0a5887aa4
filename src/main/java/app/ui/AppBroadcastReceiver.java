package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordedor.jaberjekservice.OrderOnProcess;
import com.google.android.gms.internal.measurement.zzoy;

/**
 * The action picks how host is cast in onReceive: 0 as OrderOnProcess, 1 (set by the second
 * constructor) as a2.y0_2, and anything else as S.h. A host of the wrong type throws
 * ClassCastException on receipt.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int action;
    public final Object host;

    public AppBroadcastReceiver(Object host, int i) {
        this.action = i;
        this.host = host;
    }

    public AppBroadcastReceiver(a2.y0_2 measurementContext) {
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
                a2.y0_2 measurementContext = (a2.y0_2) this.host;
                // A null intent or a null action is logged and ignored rather than throwing.
                if (intent == null) {
                    a2.W logger = measurementContext.o;
                    a2.y0_2.e(logger);
                    logger.o.a("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    a2.W logger2 = measurementContext.o;
                    a2.y0_2.e(logger2);
                    logger2.o.a("App receiver called with null action");
                    return;
                } else if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    if (action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        // Work is queued only when the O0 check passes. Otherwise the notice is
                        // dropped without a log.
                        if (measurementContext.m.O0((String) null, a2.A_2.L0)) {
                            a2.W logger3 = measurementContext.o;
                            a2.y0_2.e(logger3);
                            logger3.t.a("[sgtm] App Receiver notified batches are available");
                            a2.s0_2 taskRunner = measurementContext.p;
                            a2.y0_2.e(taskRunner);
                            A1.e taskMessage = new A1.e(8);
                            // The batches task is given this receiver, while the triggers task
                            // below is given measurementContext.
                            taskMessage.b = this;
                            taskRunner.O0(taskMessage);
                            return;
                        }
                        return;
                    }
                    a2.W logger4 = measurementContext.o;
                    a2.y0_2.e(logger4);
                    logger4.o.a("App receiver called with unknown action");
                    return;
                } else if (zzoy.zza()) {
                    if (measurementContext.m.O0((String) null, a2.A_2.Q0)) {
                        a2.W logger5 = measurementContext.o;
                        a2.y0_2.e(logger5);
                        logger5.t.a("App receiver notified triggers are available");
                        a2.s0_2 taskRunner2 = measurementContext.p;
                        a2.y0_2.e(taskRunner2);
                        A1.e taskMessage2 = new A1.e(7);
                        taskMessage2.b = measurementContext;
                        taskRunner2.O0(taskMessage2);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                ((S.h) this.host).k();
                return;
        }
    }
}
