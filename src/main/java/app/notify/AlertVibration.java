/*
 * Each call builds a new VibrationEffect from the same fixed waveform, and the private constructor
 * leaves the class usable only through its static method.
 */
package app.notify;

import android.os.VibrationEffect;

/**
 * The vibration of the order and alarm alerts.
 */
public final class AlertVibration {

    private AlertVibration() {
    }

    /** No delay, then 1000 ms on and 1000 ms off, repeated from index 0 until cancelled. */
    public static VibrationEffect pattern() {
        return VibrationEffect.createWaveform(new long[]{0, 1000, 1000}, 0);
    }
}
