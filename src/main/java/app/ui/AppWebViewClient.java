/*
 * Routes WebView callbacks for several activities through one client. The integer mode decides
 * which activity the target is cast to and what each callback does. Modes 0, 1, 3 and 4 send tel:
 * links to the dialer. Mode 2 hides the Inbox loading layout once a page finishes. Modes 2 and 5
 * to 8 replace a failed page with a centred message taken from a string resource. Any mode a
 * callback does not handle falls through to the default WebViewClient behaviour. Each case casts
 * target without a check, so the mode must match the activity's class or a ClassCastException is
 * thrown.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordedor.jaberjekservice.BidNewOrder;
import com.lordedor.jaberjekservice.BidNewOrderPopUp;
import com.lordedor.jaberjekservice.Inbox;
import com.lordedor.jaberjekservice.InfoDetailOrder;
import com.lordedor.jaberjekservice.OrderOnProcess;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;
import com.lordedor.jaberjekservice.SaldoDriverTopUp;
import com.lordedor.jaberjekservice.SaldopayWithdraw;
import com.lordedor.jaberjekservice.SignUp;

public final class AppWebViewClient extends WebViewClient {
    /**
     * Fixed for the life of the client. Every callback switches on it, so one instance serves
     * exactly one kind of activity.
     */
    public final int mode;
    /**
     * Held as the common AppCompatActivity type and cast inside each case. The caller must pass
     * the activity class that the chosen mode expects.
     */
    public final androidx.appcompat.app.AppCompatActivity target;

    public AppWebViewClient(androidx.appcompat.app.AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // tel: links open the dialer instead of loading in the page
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Modes 2 and 5 to 8 reach the default branch here, so their links load in the WebView as
        // usual. In a handled mode, returning true tells the WebView the URL was consumed, and
        // returning false lets it load normally.
        switch (mode) {
            case 1: {
                String url = request.getUrl().toString();
                // The prefix match is case-sensitive. For example, tel:123 goes to the dialer,
                // while TEL:123 would be loaded by the page.
                if (url.startsWith("tel:")) {
                    BidNewOrderPopUp activity = (BidNewOrderPopUp) target;

                    // If startActivity throws, for instance when no app can take ACTION_DIAL, the
                    // exception is dropped. The case still returns true, so the WebView never
                    // tries to load the tel: URL itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
                return false;
            }
            // Same as mode 1 apart from the cast. The cast throws ClassCastException if target is
            // not a BidNewOrder.
            case 0: {
                String url = request.getUrl().toString();
                if (url.startsWith("tel:")) {
                    BidNewOrder activity = (BidNewOrder) target;

                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                String url = request.getUrl().toString();
                if (url.startsWith("tel:")) {
                    InfoDetailOrder activity = (InfoDetailOrder) target;

                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
                return false;
            }
            case 4: {
                String url = request.getUrl().toString();
                if (url.startsWith("tel:")) {
                    OrderOnProcess activity = (OrderOnProcess) target;

                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
                return false;
            }
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only mode 2 overrides this callback. A non-empty URL hides the Inbox loading layout. An
        // empty URL leaves the layout as it is.
        switch (mode) {
            case 2:
                if (!url.isEmpty()) {
                    ((Inbox) target).loadingLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Every handled mode loads the same HTML wrapper, and only the resource string differs.
        // The viewport meta disables zooming, and the four line breaks push the bold message down
        // from the top.
        switch (mode) {
            case 5: {
                SaldoDriverMutasi activity = (SaldoDriverMutasi) target;
                String body = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:20px'><div align='center'><br><br><br><br><b>"
                        + activity.getResources().getString(R.string.info_net_problem) + "</b></div></body></html>";
                // The markup is loaded into the activity's own webView field, not into the view
                // parameter, with no base URL.
                activity.webView.loadData(body, "text/html", "UTF-8");
                return;
            }
            case 6: {
                SaldoDriverTopUp activity = (SaldoDriverTopUp) target;
                String body = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:20px'><div align='center'><br><br><br><br><b>"
                        + activity.getResources().getString(R.string.info_err) + "</b></div></body></html>";
                activity.webView.loadData(body, "text/html", "UTF-8");
                return;
            }
            case 7: {
                SaldopayWithdraw activity = (SaldopayWithdraw) target;
                String body = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:20px'><div align='center'><br><br><br><br><b>"
                        + activity.getResources().getString(R.string.info_err) + "</b></div></body></html>";
                activity.webView.loadData(body, "text/html", "UTF-8");
                return;
            }
            case 8: {
                SignUp activity = (SignUp) target;
                String body = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:20px'><div align='center'><br><br><br><br><b>"
                        + activity.getResources().getString(R.string.info_net_noconnection) + "</b></div></body></html>";
                // SignUp keeps its WebView in termsWebView, not in webView like the other targets.
                activity.termsWebView.loadData(body, "text/html", "UTF-8");
                return;
            }
            case 2: {
                Inbox activity = (Inbox) target;
                String body = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:20px'><div align='center'><br><br><br><br><b>"
                        + activity.getResources().getString(R.string.info_net_error) + "</b></div></body></html>";
                activity.webView.loadData(body, "text/html", "UTF-8");
                // The overlay is hidden here as well as in onPageFinished, so it also goes away
                // when a load fails.
                activity.loadingLayout.setVisibility(View.GONE);
                return;
            }
            default:
                super.onReceivedError(view, request, error);
        }
    }
}
