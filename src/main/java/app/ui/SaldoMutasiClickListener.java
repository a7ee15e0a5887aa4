/*
 * Handles clicks on the balance history screen by action. The actions leave for the account or
 * top-up screen, reload data, show a withdrawal help page in a dialog, hide loading, or share a
 * withdrawal request text. Leaving for another screen finishes this one. Any action above 4 or
 * below 0 builds the share text.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;
import com.lordedor.jaberjekservice.SaldoDriverTopUp;

public final class SaldoMutasiClickListener implements View.OnClickListener {
    public final int action;
    public final SaldoDriverMutasi mutasi;

    public SaldoMutasiClickListener(SaldoDriverMutasi saldoDriverMutasi, int i) {
        this.action = i;
        this.mutasi = saldoDriverMutasi;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int code = this.action;
        SaldoDriverMutasi mutasi = this.mutasi;
        switch (code) {
            case 0:
                mutasi.startActivity(new Intent(mutasi, Account.class));
                mutasi.finish();
                return;
            case 1:
                // Two requests start on separate threads, modes 1 and 0. Only mode 0 starts after
                // the loading view is shown.
                new Thread(new SaldoMutasiRequest(mutasi, 1)).start();
                mutasi.loadingLayout.setVisibility(View.VISIBLE);
                new Thread(new SaldoMutasiRequest(mutasi, 0)).start();
                return;
            case 2:
                try {
                    Dialog dialog = new Dialog(mutasi);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // ColorDrawable(0) is fully transparent, so only the layout's own background
                    // shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.setContentView(R.layout.activity_htm_container_full);
                    // The screen's webView field now points at the dialog's view, replacing any
                    // earlier one.
                    mutasi.webView = (WebView) dialog.findViewById(R.id.web_view_container);
                    // AppWebViewClient mode 5 handles loading in this view. Long presses are
                    // consumed and turned off, and haptic feedback is disabled.
                    mutasi.webView.setWebViewClient(new AppWebViewClient(mutasi, 5));
                    mutasi.webView.setOnLongClickListener(new ConsumeLongClickListener(1));
                    mutasi.webView.setLongClickable(false);
                    mutasi.webView.setHapticFeedbackEnabled(false);
                    mutasi.webView.loadUrl("https://www.provider.example/cara_withdraw_saldo_driver.html");
                    ((ImageButton) dialog.findViewById(R.id.imageCloseHtml)).setOnClickListener(new DialogDismissListener(dialog, 3));
                    ((Button) dialog.findViewById(R.id.imageViewWA)).setOnClickListener(new SaldoMutasiClickListener(mutasi, 5));
                    dialog.show();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 3:
                mutasi.startActivity(new Intent(mutasi, SaldoDriverTopUp.class));
                mutasi.finish();
                return;
            case 4:
                mutasi.loadingLayout.setVisibility(View.GONE);
                return;
            default:
                try {
                    // languageCode "2" selects the English template and any other value the Indonesian
                    // one. The amount and account number are left as XXXX placeholders for the
                    // user to fill in.
                    mutasi.shareToWhatsApp(mutasi.languageCode.equals("2") ? "Hello RIDEHUB, I would like to withdraw Rp XXXX for Mitra ID : " + mutasi.driverId + " to Bank Account XXXX. Thanks." : "Hallo RIDEHUB, saya ingin melakukan Withdraw untuk ID Mitra : " + mutasi.driverId + " Sebesar Rp XXXX ke Nomor Rekening XXXX. Terimakasih.");
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
