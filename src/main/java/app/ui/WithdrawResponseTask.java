package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldopayMutasi;
import com.lordedor.jaberjekservice.SaldopayWithdraw;
import com.lordedor.jaberjekservice.SignIn;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Handles UI updates and parsing after withdraw-related network responses.
 * Modes:
 *   0 = withdrawal response → process result codes
 *   other = balance response → update the balance display
 */
public final class WithdrawResponseTask implements Runnable {

    /**
     * Selects the handler in run(): 0 is the withdrawal result, any other value is the balance.
     */
    public final int mode;
    public final SaldopayWithdraw withdraw;
    public final String json;

    public WithdrawResponseTask(SaldopayWithdraw withdraw, String json, int mode) {
        this.mode = mode;
        this.withdraw = withdraw;
        this.json = json;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                handleWithdrawResponse();
                break;
            default:
                handleBalanceResponse();
                break;
        }
    }

    /**
     * Processes the withdrawal API response.
     * Result codes:
     *   0 = show the message as a toast
     *   1 = success - navigate to SaldopayMutasi with the message
     *   8 = pass the message to showConfirmDialog
     *   9 = reset the stored record and go to SignIn
     */
    private void handleWithdrawResponse() {
        LocalDatabase db = withdraw.session;
        try {
            // The loading view is hidden first. UploadTask passes "" when the request fails, and
            // parsing that throws below into the failure toast.
            withdraw.loadingLayout.setVisibility(View.GONE);
            JSONObject response = new JSONObject(json);
            if (response.has("res_code")) {
                int resultCode = Integer.parseInt(response.getString("res_code"));
                // Codes other than 0, 1, 8 and 9 do nothing beyond hiding the loading view.
                switch (resultCode) {
                    case 0:
                        Toast.makeText(withdraw, response.getString("res_message"),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Intent mutasiIntent = new Intent(withdraw, SaldopayMutasi.class);
                        // The server message reaches SaldopayMutasi as the "res_message" extra.
                        mutasiIntent.putExtra("res_message", response.getString("res_message"));
                        withdraw.startActivity(mutasiIntent);
                        withdraw.finish();
                        break;
                    case 8:
                        withdraw.showConfirmDialog(response.getString("res_message"));
                        break;
                    case 9:
                        // Order: open, reset, then close. close() releases both the read-only
                        // handle from openDatabase and the helper's writable one. The stored
                        // record is cleared before SignIn starts.
                        db.openDatabase();
                        db.resetRecord();
                        db.close();
                        withdraw.startActivity(new Intent(withdraw, SignIn.class));
                        withdraw.finish();
                        break;
                }
            }
        } catch (Exception e) {
            // A failed request ("") or an unreadable reply shows the failure toast.
            Toast.makeText(withdraw, withdraw.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Processes the balance response and updates the balance display.
     */
    private void handleBalanceResponse() {
        try {
            withdraw.loadingLayout.setVisibility(View.GONE);
            JSONObject response = new JSONObject(json);
            if (response.has("res_code")) {
                if (Integer.parseInt(response.getString("res_code")) == 1) {
                    // maxAmount changes only on code 1. On other codes it keeps its previous value
                    // while the display shows "Rp 0".
                    int activeBalance = withdraw.maxAmount =
                            Integer.parseInt(response.getString("saldo_aktif"));
                    // For example, 1234567 is shown as "Rp 1.234.567".
                    withdraw.balanceText.setText("Rp " +
                            String.format(Locale.US, "%,d", activeBalance).replace(',', '.'));
                } else {
                    withdraw.balanceText.setText("Rp 0");
                    Toast.makeText(withdraw, response.getString("res_message"),
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // A failed request ("") or an unreadable reply shows the failure toast.
            Toast.makeText(withdraw, withdraw.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
    }
}
