/*
 * Dialog listener whose mode picks both the activity type behind target and what payload holds.
 * Mode 0 sets a top-up amount from a list choice, and mode 2 sets a withdraw bank from a list.
 * Mode 1 and the default send a String message through WhatsApp when it is installed and through
 * SMS otherwise. target and payload are cast per mode, so a mode that does not match the activity
 * or payload type throws ClassCastException.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lordedor.jaberjekservice.SaldoDriverTopUp;
import com.lordedor.jaberjekservice.SaldopayWithdraw;
import com.lordedor.jaberjekservice.SignUp;

import java.io.Serializable;
import java.net.URLEncoder;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity target;
    /**
     * payload holds the list labels as a String[] for modes 0 and 2, and the outgoing message as a
     * String for the others.
     */
    public final Serializable payload;

    public DialogClickHandler(androidx.appcompat.app.AppCompatActivity target, Serializable payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                SaldoDriverTopUp topUp = (SaldoDriverTopUp) target;
                String[] options = (String[]) payload;

                // The dialog is dismissed first, so it closes whatever index was chosen.
                dialog.dismiss();
                // which is the chosen list index, and options needs at least seven entries. The
                // indices 0 to 6 set amount from 10000 up to 200000. A higher index only
                // dismisses the dialog.
                switch (which) {
                    case 0:
                        // The amount is hardcoded per index and the label text is never parsed.
                        // The label at each index must therefore match its amount, for example
                        // index 2 and 50000.
                        topUp.amount = 10000;
                        topUp.amountField.setText(options[0]);
                        break;
                    case 1:
                        topUp.amount = 25000;
                        topUp.amountField.setText(options[1]);
                        break;
                    case 2:
                        topUp.amount = 50000;
                        topUp.amountField.setText(options[2]);
                        break;
                    case 3:
                        topUp.amount = 75000;
                        topUp.amountField.setText(options[3]);
                        break;
                    case 4:
                        topUp.amount = 100000;
                        topUp.amountField.setText(options[4]);
                        break;
                    case 5:
                        topUp.amount = 150000;
                        topUp.amountField.setText(options[5]);
                        break;
                    case 6:
                        topUp.amount = 200000;
                        topUp.amountField.setText(options[6]);
                        break;
                }
                break;
            case 1:
                SaldopayWithdraw withdraw = (SaldopayWithdraw) target;
                String messageStr = (String) payload;

                // Prefer WhatsApp or WhatsApp Business when installed
                boolean whatsappExists = false;
                // com.whatsapp is checked first. com.whatsapp.w4b is tried only when that lookup
                // throws NameNotFoundException. Any other exception from the first lookup leaves
                // whatsappExists false.
                try {
                    withdraw.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    whatsappExists = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                    try {
                        withdraw.getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                        whatsappExists = true;
                    } catch (PackageManager.NameNotFoundException ignored2) {

                    }
                } catch (Exception ignored2) {

                }

                if (whatsappExists) {
                    // URLEncoder encodes spaces as '+', so "saldo 50" becomes "saldo+50". If
                    // encoding throws, the text parameter stays empty.
                    String encodedMessage = "";
                    try {
                        encodedMessage = URLEncoder.encode(messageStr, "utf-8");
                    } catch (Exception ignored) {

                    }

                    try {
                        // ACTION_VIEW on the https link lets the system choose a handler. If none
                        // is found, the raw, unencoded message goes to shareBySms instead.
                        String url = "https://api.whatsapp.com/send?phone=" + "+6200000000000" + "&text=" + encodedMessage;
                        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                        whatsappIntent.setData(Uri.parse(url));
                        withdraw.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        withdraw.shareBySms(messageStr);
                    }
                } else {
                    // With neither package installed, the message goes straight to SMS. Unlike
                    // modes 0 and 2, this mode does not call dismiss.
                    withdraw.shareBySms(messageStr);
                }
                break;
            case 2:
                SaldopayWithdraw withdrawBank = (SaldopayWithdraw) target;
                String[] banks = (String[]) payload;
                dialog.dismiss();

                // The chosen index is stored in bankType unchanged, and banks needs at least
                // four entries. A higher index changes nothing.
                switch (which) {
                    case 0:
                        // bankType stores the list index itself, so the order of banks fixes the
                        // meaning of each bankType value.
                        withdrawBank.bankType = 0;
                        withdrawBank.bankField.setText(banks[0]);
                        break;

                    case 1:
                        withdrawBank.bankType = 1;
                        withdrawBank.bankField.setText(banks[1]);
                        break;

                    case 2:
                        withdrawBank.bankType = 2;
                        withdrawBank.bankField.setText(banks[2]);
                        break;

                    case 3:
                        withdrawBank.bankType = 3;
                        withdrawBank.bankField.setText(banks[3]);
                        break;
                }
                break;
            default:
                // The default mode repeats mode 1 for the sign-up screen, falling back to
                // openSmsApp instead of shareBySms.
                SignUp signUp = (SignUp) target;
                String message = (String) payload;

                boolean whatsappExists2 = false;
                try {
                    signUp.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    whatsappExists2 = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                    try {
                        signUp.getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                        whatsappExists2 = true;
                    } catch (PackageManager.NameNotFoundException ignored2) {

                    }
                } catch (Exception ignored2) {

                }

                if (whatsappExists2) {
                    String encodedMessage2 = "";
                    try {
                        encodedMessage2 = URLEncoder.encode(message, "utf-8");
                    } catch (Exception ignored) {

                    }

                    try {
                        String url = "https://api.whatsapp.com/send?phone=" + "+6200000000000" + "&text=" + encodedMessage2;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        signUp.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        signUp.openSmsApp(message);
                    }
                } else {
                    signUp.openSmsApp(message);
                }
                break;
        }
    }
}
