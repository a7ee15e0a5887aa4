/*
 * Routes click events for two screens: kind picks the branch, and the untyped first and second
 * fields are cast to whatever that branch needs. Kind 0 reads a cancel reason from a spinner on
 * OrderOnProcess and, if anything is left after filtering, starts a LoadingTask. Every other kind
 * is a sign-in button on Firebase UI's AuthMethodPickerActivity. When offline, it builds a
 * Snackbar by hand and queues it through SnackbarManager's own current and next records. When
 * online, it starts the provider's sign-in.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lordedor.jaberjekservice.OrderOnProcess;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.firebase.ui.auth.viewmodel.ProviderSignInBase;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;

/**
 * Callers must pass a host, first and second whose types match kind. A mismatch fails with
 * ClassCastException on click, not at construction.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AppCompatActivity host;
    public final Object first;
    public final Object second;
    public final int kind;
    public ActionClickListener(androidx.appcompat.app.AppCompatActivity host, Object first, Object second, int kind) {
        this.kind = kind;
        this.host = host;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final OrderOnProcess screen = (OrderOnProcess) host;
                final Spinner spinner = (Spinner) first;
                final Dialog dialog = (Dialog) second;
                // Apostrophes are dropped first, then every character other than ASCII letters,
                // digits, space, period and comma. Example: "Driver's late!" becomes "Drivers
                // late". A reason made only of dropped characters leaves an empty string; the
                // click then does nothing and the dialog stays open.
                screen.cancelReason = spinner.getSelectedItem().toString().replaceAll("'", "").replaceAll("[^A-Za-z0-9 .,]", "");
                if (!screen.cancelReason.isEmpty()) {
                    dialog.cancel();
                    screen.loadingLayout.setVisibility(View.VISIBLE);
                    // The dialog is cancelled and the loading layout shown before LoadingTask in
                    // mode 4 starts on its own thread.
                    new Thread(new LoadingTask(screen,4)).start();
                }
                break;
            }
            default: {
                AuthMethodPickerActivity activity = (AuthMethodPickerActivity) host;
                ProviderSignInBase provider = (ProviderSignInBase) first;
                AuthUI.IdpConfig config = (AuthUI.IdpConfig) second;
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService("connectivity");
                // Offline means no ConnectivityManager, no active network, or a network that is
                // neither connected nor connecting. Only then is the snackbar shown, and the
                // return below skips sign-in.
                if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    View view2 = activity.findViewById(android.R.id.content);
                    String string = activity.getString(2131820900);
                    // Walk up to a CoordinatorLayout or the content frame, remembering the last FrameLayout as fallback
                    ViewGroup parentGroup = null;
                    View view4 = view2;
                    // Example: starting from the content FrameLayout, the first pass matches its
                    // id and stops at once. A FrameLayout with any other id is kept as a fallback
                    // while the walk continues toward the root, and a CoordinatorLayout found
                    // later replaces it.
                    do {
                        if (view4 instanceof CoordinatorLayout) {
                            parentGroup = (ViewGroup) view4;
                            break;
                        }
                        if (view4 instanceof FrameLayout) {
                            if (view4.getId() == android.R.id.content) {
                                parentGroup = (ViewGroup) view4;
                                break;
                            }
                            parentGroup = (ViewGroup) view4;
                        }
                        if (view4 != null) {
                            ViewParent parent = view4.getParent();
                            view4 = parent instanceof View ? (View) parent : null;
                        }
                    } while (view4 != null);
                    // This is reached only when no CoordinatorLayout or FrameLayout lies on the
                    // path from the content view to the root.
                    if (parentGroup == null) {
                        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                    }
                    Context context = parentGroup.getContext();
                    LayoutInflater from = LayoutInflater.from(context);
                    // The first layout id is inflated only when both style attributes resolve to a
                    // resource, that is, neither is -1. Otherwise the second layout id is used.
                    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS);
                    int resourceId = obtainStyledAttributes.getResourceId(0, -1);
                    int resourceId2 = obtainStyledAttributes.getResourceId(1, -1);
                    obtainStyledAttributes.recycle();
                    SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) from.inflate(resourceId != -1 && resourceId2 != -1 ? 2131493006 : 2131492902, parentGroup, false);
                    // The inflated content layout is passed twice, once as the content view and
                    // once as its content view callback.
                    Snackbar snackbar = new Snackbar(context, parentGroup, snackbarContentLayout, snackbarContentLayout);
                    ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(string);
                    // Duration -1 is Snackbar.LENGTH_SHORT. Below, -2 (LENGTH_INDEFINITE) is kept
                    // as is, while any other value can be replaced on API 29 and up by the
                    // accessibility manager's recommended timeout for text and icon content.
                    snackbar.duration = -1;
                    SnackbarManager manager = SnackbarManager.getInstance();
                    int i2 = snackbar.duration;
                    if (i2 == -2) {
                        i2 = -2;
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        i2 = snackbar.accessibilityManager.getRecommendedTimeoutMillis(i2, AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
                    }
                    SnackbarManager.Callback callback = snackbar.managerCallback;
                    // The current and next entries are read and replaced under the lock on
                    // manager.lock, so they change together.
                    synchronized (manager.lock) {
                        // If this snackbar is already current, only its duration changes. Pending
                        // handler messages for it are dropped and its timeout is scheduled again.
                        if (manager.isCurrentSnackbarLocked(callback)) {
                            SnackbarManager.SnackbarRecord current = (SnackbarManager.SnackbarRecord) manager.currentSnackbar;
                            current.duration = i2;
                            ((Handler) manager.handler).removeCallbacksAndMessages(current);
                            manager.scheduleTimeoutLocked((SnackbarManager.SnackbarRecord) manager.currentSnackbar);
                        } else {
                            SnackbarManager.SnackbarRecord next = (SnackbarManager.SnackbarRecord) manager.nextSnackbar;
                            // The test is true when there is no next record or the next record
                            // belongs to another callback; a new record then takes the next slot.
                            // Otherwise the existing next record only gets the new duration.
                            if (!((next == null || next.callback.get() != callback) ? false : true)) {
                                manager.nextSnackbar = new SnackbarManager.SnackbarRecord(i2, callback);
                            } else {
                                ((SnackbarManager.SnackbarRecord) manager.nextSnackbar).duration = i2;
                            }
                            SnackbarManager.SnackbarRecord current = (SnackbarManager.SnackbarRecord) manager.currentSnackbar;
                            // When there is no current snackbar, or cancelling it with event 4
                            // does not succeed, the current slot is cleared and the next record is
                            // shown at once. A successful cancel leaves showing the next record to
                            // the manager.
                            if (current == null || !manager.cancelSnackbarLocked(current, 4)) {
                                manager.currentSnackbar = null;
                                manager.showNextSnackbarLocked();
                            }
                        }
                    }
                    return;
                }
                // Online path: sign-in starts with the activity's auth instance, the activity as
                // host, and the configured provider id.
                provider.startSignIn(activity.getAuthUI().getAuth(), activity, config.getProviderId());
                break;
            }
        }
    }
}
