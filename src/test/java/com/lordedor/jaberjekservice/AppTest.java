/*
 * Base class for the app's Robolectric tests. Before each test it sets the device push token and
 * the Play services status the app reads, then starts a fresh local backend, which it stops after
 * the test. waitFor pumps the main looper so that replies posted by background threads get
 * handled. localDatabase and signIn prepare the local record the screens read at start.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.LocalDatabase;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.State;

/** Shared set-up for the app's tests: the backend replacement runs on localhost for each test. */
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // What the device gives: a push token and usable Play services.
        com.google.firebase.messaging.FirebaseMessaging.deviceToken = "fcm-device-token";
        com.google.android.gms.common.GoogleApiAvailability.status = 0;
        server = startBackend();
    }

    /** Starts the backend replacement, waiting while another test run on this machine holds its port. */
    public static BackendServer startBackend() throws Exception {
        // Gives up after the 601st retry fails: 601 sleeps of 200 ms, about two minutes of waiting
        // for the port.
        for (int attempt = 0; ; attempt++) {
            try {
                return BackendServer.start();
            } catch (java.net.BindException e) {
                if (attempt > 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() {
        // The screens install CrashHandler, which would end the test JVM on a later uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.stop();
    }

    /** Runs the main looper until the condition holds (background requests included), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round handles queued main-thread work, then sleeps 20 ms so background threads
            // can post more; the condition is checked after every round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop and the test.
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The local record (tb_a row 1): the database is copied from the assets when missing. */
    public static LocalDatabase localDatabase() {
        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication());
        db.copyDatabaseFromAssets();
        return db;
    }

    /** Stores the seeded driver as signed in, as a successful sign-in does. */
    public State.Driver signIn(String driverId) {
        // An id that is not among the seeded drivers leaves driver null, so the saveRecord line
        // throws NullPointerException.
        State.Driver driver = null;
        for (State.Driver d : server.state.drivers) {
            if (d.id.equals(driverId)) {
                driver = d;
            }
        }
        LocalDatabase db = localDatabase();
        db.saveRecord(driver.id, driver.tipe, driver.token, driver.name, driver.qrCode);
        db.close();
        return driver;
    }
}
