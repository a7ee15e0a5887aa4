/*
 * Applies a server reply, given as a JSON string, to the account screen, and action picks the kind
 * of reply: 0 is a profile reply, 1 a balance reply, 2 an account deletion reply, and any other
 * value a plain message. Each branch reads res_code or res_message, then shows a toast, fills text
 * views, rewrites the locally stored record or leaves for the sign-in screen. It touches views and
 * shows toasts, so run must execute on the main thread. Unparseable JSON, a missing key or a
 * non-numeric code ends the branch quietly with nothing changed.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.SignIn;

import java.util.Locale;

import org.json.JSONObject;

public final class AccountResponseRunnable implements Runnable {
    public final int action;
    public final Account account;
    /**
     * Raw reply body. Every branch parses it as a JSON object, so a body that is not an object
     * lands in that branch's catch.
     */
    public final String data;

    public AccountResponseRunnable(Account account, String str, int i) {
        this.action = i;
        this.account = account;
        this.data = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int code = this.action;
        String str = this.data;
        Account account = this.account;
        switch (code) {
            case 0:
                LocalDatabase localDatabase = account.d;
                try {
                    JSONObject JSONObject = new JSONObject(str);
                    if (JSONObject.has("res_code")) {
                        // res_code arrives as a string and is parsed here. A non-numeric code
                        // throws and is swallowed by the catch below.
                        int parseInt = Integer.parseInt(JSONObject.getString("res_code"));
                        if (parseInt == 0) {
                            Toast.makeText(account, JSONObject.getString("res_message"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (parseInt != 1) {
                            // Code 9 wipes the stored record and sends the user back to sign-in,
                            // finishing this screen so Back does not return to it. Any code other
                            // than 0, 1 or 9 does nothing.
                            if (parseInt == 9) {
                                localDatabase.openDatabase();
                                localDatabase.resetRecord();
                                localDatabase.close();
                                account.startActivity(new Intent(account, SignIn.class));
                                account.finish();
                                return;
                            }
                            return;
                        }
                        String string = JSONObject.getString("tipe");
                        String string2 = JSONObject.getString("tipe_detail_name");
                        String string3 = JSONObject.getString("name");
                        String string4 = JSONObject.getString("qr_code");
                        // localDatabase was read from account.d at the top of this branch, so the
                        // open, the save and the close all act on one object.
                        localDatabase.openDatabase();
                        // driverId and token come from the screen, not from the reply.
                        account.d.saveRecord(account.driverId, string, account.token, string3, string4);
                        localDatabase.close();
                        // Only the detail name is shown, wrapped in spaced parentheses, for
                        // example "( X )".
                        account.driverTypeText.setText("( " + string2 + " )");
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                try {
                    JSONObject JSONObject2 = new JSONObject(str);
                    if (JSONObject2.has("res_code")) {
                        if (Integer.parseInt(JSONObject2.getString("res_code")) == 1) {
                            String string5 = JSONObject2.getString("sisa_saldo_driver");
                            // Amounts are grouped with US commas, which are then swapped for dots:
                            // 1234567 becomes "1,234,567", then "Rp 1.234.567". A value outside
                            // int range throws, and the catch leaves every later field unchanged.
                            account.driverBalanceText.setText("Rp " + String.format(Locale.US, "%,d", Integer.parseInt(string5)).replace(',', '.'));
                            String string6 = JSONObject2.getString("sisa_saldo_wallet");
                            account.walletBalanceText.setText("Rp " + String.format(Locale.US, "%,d", Integer.parseInt(string6)).replace(',', '.'));
                            String string7 = JSONObject2.getString("poin_driver");
                            TextView textView = account.pointsText;
                            StringBuilder append = new StringBuilder().append(String.format(Locale.US, "%,d", Integer.parseInt(string7)).replace(',', '.'));
                            append.append(" Poin");
                            textView.setText(append.toString());
                            return;
                        }
                        // Any code other than 1 zeroes all three fields before showing the
                        // server's message.
                        account.driverBalanceText.setText("Rp 0");
                        account.walletBalanceText.setText("Rp 0");
                        account.pointsText.setText("0 Poin");
                        Toast.makeText(account, JSONObject2.getString("res_message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 2:
                LocalDatabase localDatabase2 = account.d;
                try {
                    // Loading is hidden first, so it goes away even when the body fails to parse.
                    account.loadingLayout.setVisibility(View.GONE);
                    JSONObject JSONObject3 = new JSONObject(str);
                    if (JSONObject3.has("res_code")) {
                        int parseInt2 = Integer.parseInt(JSONObject3.getString("res_code"));
                        if (parseInt2 == 0) {
                            Toast.makeText(account, JSONObject3.getString("res_message"), Toast.LENGTH_LONG).show();
                            return;
                        } else if (parseInt2 == 1 || parseInt2 == 9) {
                            localDatabase2.openDatabase();
                            localDatabase2.resetRecord();
                            localDatabase2.close();
                            Intent intent = new Intent(account, SignIn.class);
                            intent.putExtra("delete_account", 1);
                            account.startActivity(intent);
                            account.finish();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception unused3) {
                    return;
                }
            default:
                try {
                    // Loading is hidden before parsing, so a bad body still clears it. Only a
                    // reply that has res_message shows a toast.
                    account.loadingLayout.setVisibility(View.GONE);
                    JSONObject JSONObject4 = new JSONObject(str);
                    if (JSONObject4.has("res_message")) {
                        Toast.makeText(account, JSONObject4.getString("res_message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                } catch (Exception unused4) {
                    return;
                }
        }
    }
}
