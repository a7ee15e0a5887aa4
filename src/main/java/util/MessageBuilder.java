/*
 * Shows a string resource as a toast, resolving the text from one context and showing it in
 * another; the class holds only this static method.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user. The text comes from the string resource resId of source and shows
 * as a toast in target, for the given Toast duration.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static void showToast(Context source, int resId, Context target, int duration) {
        Toast.makeText(target, source.getResources().getString(resId), duration).show();
    }
}
