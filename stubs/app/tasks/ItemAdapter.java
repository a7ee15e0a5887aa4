// Stand-in for a library list adapter (emoji2 / AppCompat internals) that takes a typeface.
package app.tasks;

import android.graphics.Typeface;

public interface ItemAdapter {
    void applyTypeface(Typeface typeface);
}
