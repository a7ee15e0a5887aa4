/*
 * Walks the app screen by screen as a launcher start would, printing what each shows. It builds
 * Main from a MAIN/LAUNCHER intent. For each screen, it prints the visible texts and any showing
 * alert, and for Main also the stored language. It then grants whatever permission was requested
 * and polls for up to 5 s until the screen finishes or starts another. It builds the activity
 * named by the next started intent, passing that intent along, and stops after five screens or
 * when none was started. The backend is stopped in finally even if a screen fails.
 */
package com.lordedor.jaberjekservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.LocalDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

/**
 * The start: runs the app under Robolectric (its host) against the backend replacement. It starts
 * Main the way Android starts a launcher activity, does the host's part (answering the permission
 * request as granted), follows the screens the app opens and prints what each one shows.
 * Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        BackendServer server = AppTest.startBackend();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Main.class);
            Activity screen = Robolectric.buildActivity(Main.class, intent).setup().get();
            // The loop ends on the fifth screen or as soon as a screen starts nothing.
            for (int step = 0; screen != null && step < 5; step++) {
                show(screen);
                if (screen instanceof Main) {
                    LocalDatabase db = new LocalDatabase(app);
                    System.out.println("  Language stored (column l): " + db.readLanguage() + " (1 Indonesian, 2 English)");
                    db.close();
                }
                grantRequestedPermissions(app, screen);
                Activity current = screen;
                // Each screen gets its own 5-second deadline; polling rechecks every 50 ms.
                long end = System.currentTimeMillis() + 5000;
                while (!current.isFinishing() && shadowOf(current).peekNextStartedActivity() == null
                        && System.currentTimeMillis() < end) {
                    AppTest.waitFor(() -> true);
                    Thread.sleep(50);
                }
                // The intent is consumed and handed to the next activity, so its extras reach it;
                // asSubclass throws if the named class is not an Activity.
                Intent next = shadowOf(screen).getNextStartedActivity();
                screen = next == null ? null : (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /** The host's part: a permission the screen asks for is granted, and the screen is told so. */
    private static void grantRequestedPermissions(Application app, Activity screen) {
        // Lets the screen's pending work run before its permission request is checked.
        AppTest.waitFor(() -> true);
        if (shadowOf(screen).getLastRequestedPermission() == null) {
            return;
        }
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        int[] granted = new int[asked.length];
        for (String permission : asked) {
            System.out.println("  Host: permission " + permission + " granted");
            shadowOf(app).grantPermissions(permission);
        }
        // An implicit intent waiting first is discarded, so the walk only follows a started screen
        // with a named component.
        Intent request = shadowOf(screen).peekNextStartedActivity();
        if (request != null && request.getComponent() == null) {
            shadowOf(screen).getNextStartedActivity();
        }
        // The screen's callback gets the request code it used, as if the host had answered.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, granted);
    }

    private static void show(Activity screen) {
        System.out.println("== Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        }
    }

    /**
     * Recurses through the view tree; a view that is not VISIBLE hides its whole subtree, fields
     * print their hint and text, and empty TextViews print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [field] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
