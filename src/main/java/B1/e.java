package B1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.VibrationEffect;

import app.notify.AlertVibration;

/** OrderOnProcess's helpers: the alert vibration and the refresh receiver's registration. */
public final class e {
    private e() {
    }

    public static VibrationEffect d() {
        return AlertVibration.pattern();
    }

    /** Registers the receiver for the app's own broadcasts only (not exported on API 33 and up). */
    public static void v(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
