// Stand-in for Material's Snackbar: its view, duration, accessibility manager and manager callback.
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

public class Snackbar {
    /** The theme attributes that pick the snackbar layout. */
    public static int[] SNACKBAR_CONTENT_STYLE_ATTRS = new int[0];

    public final ViewGroup view;
    public int duration;
    public final AccessibilityManager accessibilityManager;
    public final SnackbarManager.Callback managerCallback = new SnackbarManager.Callback();

    /**
     * Parent and callback go unused; the real constructor rejects a null parent.
     */
    public Snackbar(Context context, ViewGroup parent, View content, SnackbarContentLayout contentViewCallback) {
        view = new FrameLayout(context);
        view.addView(content);
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}
