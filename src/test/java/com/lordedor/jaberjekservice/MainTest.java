package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.ui.CrashHandler;
import app.ui.DialogCancelListener;
import app.ui.DialogClickListener2;
import app.ui.LocalDatabase;

import java.security.Permission;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

    private static final String[] NOTIFICATIONS = {"android.permission.POST_NOTIFICATIONS"};

    private static int language() {
        LocalDatabase db = localDatabase();
        int l = db.readCounterB();
        db.close();
        return l;
    }

    @Test
    public void firstStartStoresTheDeviceLanguageAndOpensSignIn() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(2, language());
        assertEquals(NOTIFICATIONS[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(1, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(main::isFinishing);
        assertEquals(SignIn.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indonesianDeviceStoresIndonesianAndGrantedPermissionGoesStraightOn() {
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("in"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFICATIONS);
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            waitFor(main::isFinishing);
            assertEquals(1, language());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void signedInDriverOpensHomeOnFirstStart() {
        signIn("7001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFICATIONS);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("first_start", 0));
    }

    @Test
    public void languageChoiceIsStoredAndDismissingGoesOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFICATIONS);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        new DialogClickListener2(main, 2).onClick(null, 0);
        assertEquals(1, language());
        new DialogClickListener2(main, 2).onClick(null, 1);
        assertEquals(2, language());
        Main other = Robolectric.buildActivity(Main.class).setup().get();
        new DialogCancelListener(other).onCancel(null);
        waitFor(other::isFinishing);
    }

    @Test
    public void refusedNotificationsOpenTheAppSettings() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onRequestPermissionsResult(1, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.suggest_reset_app_permissions), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void crashIsReportedToTheServer() {
        Main crashed = Robolectric.buildActivity(Main.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new CrashHandler(crashed, 0).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent report = shadowOf(crashed).getNextStartedActivity();
        Main main = Robolectric.buildActivity(Main.class, report).setup().get();
        waitFor(() -> main.isFinishing() && !server.state.errorReports.isEmpty());
        assertTrue(server.state.errorReports.get(0).contains("java.lang.IllegalStateException: boom"));
    }
}
