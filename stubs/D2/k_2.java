// Stand-in for Material's Snackbar: its view, duration, accessibility manager and callback.
package D2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

public class k_2 {
    /** The theme attributes that pick the snackbar layout. */
    public static int[] B = new int[0];

    public final ViewGroup i;
    public int k;
    public final AccessibilityManager A;
    public final f_2 t = new f_2();

    public k_2(Context context, ViewGroup parent, View content, SnackbarContentLayout contentViewCallback) {
        i = new FrameLayout(context);
        i.addView(content);
        A = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}
