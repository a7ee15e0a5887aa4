// Stand-in for Material's SnackbarContentLayout: the message text of a snackbar.
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {
    private final TextView messageView;

    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        // Creates its own message view, unlike Material's inflated one.
        super(context, attrs);
        messageView = new TextView(context);
        addView(messageView);
    }

    public TextView getMessageView() {
        return messageView;
    }
}
