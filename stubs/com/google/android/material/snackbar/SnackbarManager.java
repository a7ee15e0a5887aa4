// Stand-in for Material's SnackbarManager: the shown and the next snackbar.
package com.google.android.material.snackbar;

import java.lang.ref.WeakReference;

public class SnackbarManager {
    private static final SnackbarManager INSTANCE = new SnackbarManager();

    public final Object lock = new Object();
    public Object handler;
    public Object currentSnackbar;
    public Object nextSnackbar;

    public static SnackbarManager getInstance() {
        return INSTANCE;
    }

    public boolean isCurrentSnackbarLocked(Callback callback) {
        return currentSnackbar != null && ((SnackbarRecord) currentSnackbar).callback.get() == callback;
    }

    /**
     * Schedules nothing; the real manager posts the dismissal timeout.
     */
    public void scheduleTimeoutLocked(SnackbarRecord record) {
    }

    /**
     * Always false, unlike the real one, which dismisses a live callback.
     */
    public boolean cancelSnackbarLocked(SnackbarRecord record, int event) {
        return false;
    }

    public void showNextSnackbarLocked() {
    }

    /** What the manager tells a snackbar. */
    public static class Callback {
    }

    /** A snackbar the manager knows: its duration and callback. */
    public static class SnackbarRecord {
        public final WeakReference<Callback> callback;
        public int duration;

        public SnackbarRecord(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }
    }
}
