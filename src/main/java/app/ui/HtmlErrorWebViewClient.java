/*
 * A WebView client whose behavior depends on action. On a failed main page load, action 0 replaces
 * the page with the account screen's error text, and any other action shows a battery optimization
 * notice in English or Indonesian. For link taps, action 1 hands every URL to an outside app,
 * while other actions keep the default WebView handling. With action 1, a failed load therefore
 * shows the battery notice as well.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.R;

public final class HtmlErrorWebViewClient extends WebViewClient {
    public final int action;
    /**
     * The WebView that receives the replacement page. It is the one stored at construction, not
     * the view passed to onReceivedError.
     */
    public final WebView view;
    public final androidx.appcompat.app.AppCompatActivity host;

    public HtmlErrorWebViewClient(androidx.appcompat.app.AppCompatActivity activity, WebView webView, int i) {
        this.action = i;
        this.view = webView;
        this.host = activity;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        String str;
        // Only a failed page load is replaced; a failed image, script or other part leaves the page.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        switch (this.action) {
            case 0:
                Account account = (Account) this.host;
                // The error text comes from a string resource, so it follows the device locale. It
                // is shown centered, bold and at 20px, under a fixed viewport.
                String string = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:20px'><div align='center'><br><br><br><br><b>" + account.getResources().getString(R.string.account_page_error) + "</b></div></body></html>";
                this.view.loadData(string, "text/html", "UTF-8");
                return;
            default:
                // languageCode "2" picks the English notice and any other value the Indonesian
                // one. A null languageCode throws, and this method does not catch it.
                if (((Home) this.host).languageCode.equals("2")) {
                    str = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:20px'><div align='center'><br><br><br><br><b>Please Turn Off / Disable the BATTERY OPTIMIZATION function for this app!</b></div></body></html>";
                } else {
                    str = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:20px'><div align='center'><br><br><br><br><b>Agar aplikasi dapat berfungsi dengan maksimal, silahkan NON-AKTIFKAN / DISABLE fungsi OPTIMASI BATERAI untuk aplikasi ini!</b></div></body></html>";
                }
                this.view.loadData(str, "text/html", "UTF-8");
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.action) {
            case 1:
                // Every link goes to an outside app, and returning true stops the WebView from
                // loading it itself. If no app handles the URL, a failure toast shows instead.
                Intent intent = new Intent("android.intent.action.VIEW", webResourceRequest.getUrl());
                try {
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(webView.getContext(), webView.getContext().getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                // Any action but 1 leaves the decision to WebViewClient, which by default lets the
                // WebView load the URL.
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }
}
