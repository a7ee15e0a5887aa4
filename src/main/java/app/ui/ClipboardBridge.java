/*
 * Object exposed to JavaScript in a WebView of the top-up screen. Its one method copies the given
 * text to the system clipboard as plain text with the label "demo".
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lordedor.jaberjekservice.SaldoDriverTopUp;

public final class ClipboardBridge {

    public final SaldoDriverTopUp topUp;

    public ClipboardBridge(SaldoDriverTopUp topUp) {
        this.topUp = topUp;
    }

    @JavascriptInterface
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) topUp.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("demo", text);
        clipboard.setPrimaryClip(clip);
    }
}
