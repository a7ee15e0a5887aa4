/*
 * Although it is started as its own Thread, it only posts Main.openNextScreen to the UI thread,
 * where the screen change has to happen.
 */
package app.ui;

import com.lordedor.jaberjekservice.Main;

/**
 * Last step of the startup: once language and notification permission are settled, the next
 * screen is opened on the UI thread.
 */
public final class StartupTask extends Thread {

    public final Main main;
    public final int mode;

    public StartupTask(Main main, int mode) {
        this.main = main;
        this.mode = mode;
    }

    @Override
    public void run() {
        main.runOnUiThread(main::openNextScreen);
    }
}
