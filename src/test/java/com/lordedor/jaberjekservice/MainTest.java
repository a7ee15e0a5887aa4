/*
 * Drives the launcher activity Main through its first start under Robolectric. Main stores a
 * language value in the local database and then either asks for the notification permission or,
 * below API 33, shows a language dialog. It then hands off to SignIn or Home. Each test builds a
 * fresh Main, feeds permission results straight into onRequestPermissionsResult, waits for Main to
 * finish and reads the next started intent. Helpers inherited from AppTest supply the local
 * database, the sign-in and the fake server whose state the crash test reads.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.ui.CrashHandler;
import app.ui.LocalDatabase;

import java.security.Permission;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

    /**
     * A one-element array, so the same value can go to grantPermissions and be the permissions
     * argument of onRequestPermissionsResult; element 0 is what the recorded request is compared
     * with.
     */
    private static final String[] NOTIFICATIONS = {"android.permission.POST_NOTIFICATIONS"};

    /**
     * Reads the stored language value through a short-lived database handle that is closed before
     * returning, so no handle stays open between assertions.
     */
    private static int language() {
        LocalDatabase db = localDatabase();
        int l = db.readLanguage();
        db.close();
        return l;
    }

    @Test
    public void firstStartStoresTheDeviceLanguageAndOpensSignIn() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Under the runner's default locale the first start stores language value 2.
        assertEquals(2, language());
        assertEquals(NOTIFICATIONS[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 matches the other tests; with nobody signed in, granting leads on to
        // SignIn.
        main.onRequestPermissionsResult(1, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(main::isFinishing);
        assertEquals(SignIn.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indonesianDeviceStoresIndonesianAndGrantedPermissionGoesStraightOn() {
        Locale device = Locale.getDefault();
        // Java uses the language code "in" for Indonesian, so this is the locale Main reads; the
        // saved default is put back in finally so later tests are not affected.
        Locale.setDefault(new Locale("in"));
        // Granting up front lets Main skip the request and finish without any
        // onRequestPermissionsResult call.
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
        // getIntExtra defaults to 0 here, so a missing first_start extra fails the check.
        assertEquals(1, next.getIntExtra("first_start", 0));
    }

    @Test
    public void belowAndroid13TheLanguageDialogStoresTheChoiceAndCancellingGoesOn() {
        // Lowers Build.VERSION.SDK_INT to 32 so Main takes the path without the notification
        // request, where a language list dialog appears instead; the finally block sets it back to
        // 35.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // Picking item 0 stores language value 1, as asserted below.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            waitFor(main::isFinishing);
            assertEquals(1, language());
            assertEquals(SignIn.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            LocalDatabase db = localDatabase();
            // Seeds "0" so cancelling can be told apart from the item-0 choice: after cancelling,
            // the stored value must still be 0.
            db.saveLanguage("0");
            db.close();
            Main other = Robolectric.buildActivity(Main.class).setup().get();
            ShadowAlertDialog.getLatestAlertDialog().cancel();
            waitFor(other::isFinishing);
            assertEquals(0, language());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void refusedNotificationsWithARationaleOfferRetryAndTheSettings() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // With a rationale due, a denial shows the R.string.for_notif dialog instead of going
        // straight to settings.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS[0], true);
        main.onRequestPermissionsResult(1, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.for_notif), String.valueOf(shadowOf(dialog).getMessage()));
        // Kept so the wait below can tell, by identity, that the positive button issued a new
        // request.
        Object firstRequest = shadowOf(main).getLastRequestedPermission();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != firstRequest);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(main.isFinishing());
        // Empties the started-activity queue so the later getNextStartedActivity returns the
        // settings intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the two permission requests
        }
        main.onRequestPermissionsResult(1, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        // On the second denial the negative button gives up, opens the app's details settings and
        // finishes Main.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(main::isFinishing);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedNotificationsOpenTheAppSettings() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // No rationale is set here, so a denial goes straight to a toast and the app settings.
        main.onRequestPermissionsResult(1, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.suggest_reset_app_permissions), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void crashIsReportedToTheServer() {
        Main crashed = Robolectric.buildActivity(Main.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only exit is caught; checkExit throws, so a
        // System.exit inside the handler unwinds into the catch below and the test JVM keeps
        // running.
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
            // Restored in finally so the permissive manager never outlives this test.
            System.setSecurityManager(before);
        }
        // The handler also kills its own process, which Robolectric records without doing it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent report = shadowOf(crashed).getNextStartedActivity();
        // The intent the handler started is fed into a new Main, and that Main sends the report
        // the fake server receives.
        Main main = Robolectric.buildActivity(Main.class, report).setup().get();
        waitFor(() -> main.isFinishing() && !server.state.errorReports.isEmpty());
        assertTrue(server.state.errorReports.get(0).contains("java.lang.IllegalStateException: boom"));
    }
}
