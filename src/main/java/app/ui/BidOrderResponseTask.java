/*
 * Applies a server reply to the order pop-up on the UI thread, where BidRequestTask posts it; mode
 * says which request produced json. Every branch hides the loading layout, parses json and
 * switches on res_code. Code 9 wipes the stored session and opens SignIn; other codes toast
 * res_message, move to Home or finish the pop-up. In the default branch, code 1 fills the pop-up
 * with the order, starts sound and vibration, and may auto-accept by sending another
 * BidRequestTask. Parse errors and missing fields are swallowed, so a bad reply only hides the
 * spinner.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordedor.jaberjekservice.BidNewOrderPopUp;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

import java.util.Locale;

import org.json.JSONObject;

public final class BidOrderResponseTask implements Runnable {

    public final int mode;
    public final BidNewOrderPopUp popUp;
    public final String json;

    /**
     * json is the raw reply body. It is empty when the request threw, and parsing an empty string
     * fails into the catch.
     */
    public BidOrderResponseTask(BidNewOrderPopUp popUp, String json, int mode) {
        this.mode = mode;
        this.popUp = popUp;
        this.json = json;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LocalDatabase sessionStore = popUp.sessionStore;
                try {
                    // The spinner is hidden before parsing, so even an empty or malformed reply
                    // clears it.
                    popUp.loadingLayout.setVisibility(View.GONE);
                    JSONObject jObj = new JSONObject(json);
                    if (jObj.has("res_code")) {
                        // res_code arrives as a string and is parsed to int. A non-numeric value
                        // throws and is swallowed, and codes other than 0, 1 and 9 do nothing.
                        switch (Integer.parseInt(jObj.getString("res_code"))) {
                            case 0:
                                // Home is started with REORDER_TO_FRONT, which brings an existing
                                // Home instance forward instead of stacking a new one. The pop-up
                                // then finishes.
                                if (jObj.has("active_transaction")) {
                                    Intent intent = new Intent(popUp, Home.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    popUp.startActivity(intent);
                                    popUp.finish();
                                } else {
                                    // If the reply has a status key, the pop-up closes after the
                                    // toast. Without it, the pop-up stays open showing the
                                    // message.
                                    if (jObj.has("status")) {
                                        Toast.makeText(popUp, jObj.getString("res_message"), Toast.LENGTH_LONG).show();
                                        popUp.finish();
                                    } else
                                        Toast.makeText(popUp, jObj.getString("res_message"), Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 1:
                                // Code 1 jumps to Home the same way as code 0 with
                                // active_transaction.
                                Intent intent = new Intent(popUp, Home.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                popUp.startActivity(intent);
                                popUp.finish();
                                break;

                            case 9:
                                // Clear the stored session and return to sign-in
                                sessionStore.openDatabase();
                                // The store is opened only for this reset and closed right after
                                // it.
                                sessionStore.resetRecord();
                                sessionStore.close();

                                // SignIn starts with no flags, and finish then removes the pop-up
                                // from the stack.
                                popUp.startActivity(new Intent(popUp, SignIn.class));
                                popUp.finish();
                                break;
                        }
                    }
                } catch (Exception ignored) {

                }
                break;

            case 1:
                LocalDatabase sessionStore2 = popUp.sessionStore;
                try {
                    popUp.loadingLayout.setVisibility(View.GONE);

                    JSONObject jObj = new JSONObject(json);
                    if (jObj.has("res_code")) {
                        switch (Integer.parseInt(jObj.getString("res_code"))) {
                            case 0:
                                // In this mode, code 0 only shows a toast and keeps the pop-up.
                                // Code 1 shows a toast and then closes it.
                                Toast.makeText(popUp, jObj.getString("res_message"), Toast.LENGTH_LONG).show();
                                break;

                            case 1:
                                Toast.makeText(popUp, jObj.getString("res_message"), Toast.LENGTH_LONG).show();
                                popUp.finish();
                                break;

                            case 9:
                                sessionStore2.openDatabase();
                                sessionStore2.resetRecord();
                                sessionStore2.close();

                                popUp.startActivity(new Intent(popUp, SignIn.class));
                                popUp.finish();
                                break;
                        }
                    }
                } catch (Exception ignored) {

                }
                break;

            default:
                LocalDatabase sessionStore3 = popUp.sessionStore;
                try {
                    popUp.loadingLayout.setVisibility(View.GONE);
                    JSONObject jObj = new JSONObject(json);
                    if (jObj.has("res_code")) {
                        switch (Integer.parseInt(jObj.getString("res_code"))) {
                            case 0:
                                if (jObj.has("status")) {
                                    Toast.makeText(popUp, jObj.getString("res_message"), Toast.LENGTH_LONG).show();
                                    popUp.finish();
                                } else
                                    Toast.makeText(popUp, jObj.getString("res_message"), Toast.LENGTH_LONG).show();
                                break;

                            case 1:
                                String nm_lengkap = jObj.getString("name_user");
                                String address = jObj.getString("to_address");
                                String fare = jObj.getString("price");
                                String details = jObj.getString("detail");
                                String note = jObj.getString("note");
                                // status_langganan sets the layout. A value of 1 makes the order a
                                // priority one, with the transaction id shown and an accept
                                // button. Any other value arms a timeout and shows a reject
                                // button. A missing or non-numeric field aborts the rest of this
                                // case, so no alerts start.
                                popUp.subscriptionStatus = Integer.parseInt(jObj.getString("status_langganan"));
                                int nilai_promo = Integer.parseInt(jObj.getString("nilai_promo"));

                                if (popUp.subscriptionStatus == 1) {
                                    nm_lengkap = nm_lengkap + " (PRIORITAS)";
                                    // transactionId is replaced only on this path. Non-priority
                                    // orders keep whatever id the pop-up already held, and later
                                    // requests send that id.
                                    popUp.transactionId = jObj.getString("id_transaction");
                                    String transactionText = popUp.getResources().getString(R.string.transaction_id, popUp.transactionId);
                                    popUp.transactionText.setText(transactionText);
                                    popUp.actionButton.setBackgroundResource(R.drawable.btn_accept);
                                    popUp.actionButton.setText(R.string.accepttrip);
                                } else {
                                    // After 30000 ms, BidRequestTask mode 1 finishes the pop-up.
                                    // Handler() binds to the current looper, which is the UI
                                    // thread here, so the delayed finish also runs there.
                                    new Handler().postDelayed(new BidRequestTask(popUp, 1), 30000);
                                    popUp.actionButton.setBackgroundResource(R.drawable.btn_exit);
                                    popUp.actionButton.setText(R.string.rejecttrip);
                                }
                                popUp.nameText.setText(": " + nm_lengkap);
                                // Rupiah formatting: fare "1500000" gives "1,500,000" from %,d in
                                // the US locale, and the commas then become dots: ": Rp
                                // 1.500.000". fare must be an integer string.
                                popUp.priceText.setText(": Rp " + String.format(Locale.US, "%,d", Integer.parseInt(fare)).replace(',', '.'));

                                // With a promo, the main price shows fare minus nilai_promo. For
                                // example, 50000 and 10000 give ": Rp 40.000", and the full "(Rp
                                // 50.000 )" goes to strikePriceText with strike-through. A zero
                                // promo leaves strikePriceText untouched.
                                if (nilai_promo != 0) {
                                    popUp.priceText.setText(": Rp " + String.format(Locale.US, "%,d", Integer.parseInt(fare) - nilai_promo).replace(',', '.'));
                                    popUp.strikePriceText.setText("(Rp " + String.format(Locale.US, "%,d", Integer.parseInt(fare)).replace(',', '.') + " )");

                                    try {
                                        popUp.strikePriceText.setPaintFlags(popUp.strikePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    } catch (Exception ignored) {

                                    }
                                }

                                popUp.toAddressText.setText(address);

                                // An empty note is shown as "-" so the field is never blank.
                                if (note.isEmpty())
                                    popUp.noteText.setText("-");
                                else
                                    popUp.noteText.setText(note);

                                try {
                                    // Format: date|...:...:name:...:price|...
                                    String[] separated = details.split("\\|");
                                    // The first segment is the order date. The literal text "null"
                                    // or an empty value is shown as "Now / Sekarang".
                                    String orderDate = separated[0];

                                    if (orderDate.equals("null") || orderDate.isEmpty())
                                        orderDate = "Now / Sekarang";

                                    // The date and item names go through htmlEncode because they
                                    // are placed inside markup, so characters such as < or &
                                    // appear as text.
                                    String strDetail = "<html>" +
                                            "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'>" +
                                            "<body style='font-size:16px; min-height:80px;'>" +
                                            popUp.getResources().getString(R.string.shipping_date) + " : <b>" + TextUtils.htmlEncode(orderDate) + "</b>" +
                                            "<br><br><table width='100%' border='1' cellspacing='0'> ";

                                    strDetail = strDetail + "<tr style='background-color:F3FAF4'>" +
                                            "<td align='center'><b>No</b></td>" +
                                            "<td align='center'><b>" + popUp.getResources().getString(R.string.order_item) + "</b></td>" +
                                            "<td align='center' style='white-space: nowrap'><b>" + popUp.getResources().getString(R.string.order_price) + "</b></td>" +
                                            "</tr>";

                                    int amnt = 0;
                                    int counter = 0;
                                    String productName, price;
                                    // Each segment after the first is one item, split on ':'.
                                    // Field 2 is the name and field 4 the price. For example,
                                    // "a:b:Rice:c:15000" adds row 1, "Rice", "15.000" and adds
                                    // 15000 to amnt. An item with fewer than five fields, or a
                                    // non-numeric price, throws into the inner catch. The table is
                                    // then not loaded, but the alerts below still run.
                                    for (int i = 1; i < separated.length; i++) {
                                        String[] item = separated[i].split(":");
                                        counter++;
                                        productName = TextUtils.htmlEncode(item[2]);
                                        price = String.format(Locale.US, "%,d", Integer.parseInt(item[4])).replace(',', '.');
                                        amnt = amnt + Integer.parseInt(item[4]);

                                        strDetail = strDetail + "<tr>" +
                                                "<td align='center' valign='top'>" + String.valueOf(counter) + "</td>" +
                                                "<td valign='top' >" + productName + "</td>" +
                                                "<td valign='top' align='right' style='white-space: nowrap'>" + price + "</td>" +
                                                "</tr>";
                                    }

                                    // TOTAL is amnt, the sum of the item prices. It does not use
                                    // fare or the promo shown above.
                                    strDetail = strDetail + "<tr>" +
                                            "<td colspan='2' align='right'><b>TOTAL</b></td>" +
                                            "<td align='right' style='white-space: nowrap'><b>Rp " + String.format(Locale.US, "%,d", amnt).replace(',', '.') + "</b></td>" +
                                            "</tr>" +
                                            "</table><br><br></body></html>";

                                    // about:blank is loaded first to clear the previous page. The
                                    // table is then loaded as inline HTML with no base URL.
                                    popUp.webView.loadUrl("about:blank");
                                    popUp.webView.loadDataWithBaseURL(null, strDetail, "text/html", "UTF-8", null);
                                } catch (Exception ignored) {
                                }

                                // stopAlerts is called before popUp.player and popUp.vibrator are
                                // reassigned below.
                                popUp.stopAlerts();

                                popUp.player = MediaPlayer.create(popUp, R.raw.untroubledbeauty);
                                popUp.player.start();
                                // The listener is attached after start. The pop-up's stateListener
                                // decides what happens when the tune ends.
                                popUp.player.setOnCompletionListener(popUp.stateListener);

                                popUp.vibrator = (Vibrator) popUp.getSystemService(Context.VIBRATOR_SERVICE);
                                // The pattern waits 0 ms, vibrates 1000 ms, then pauses 1000 ms.
                                // Repeat index 0 loops the whole pattern until the vibration is
                                // cancelled.
                                long[] pattern = {0, 1000, 1000};

                                // getSystemService can return null when the device has no vibrator
                                // service, so vibration is skipped in that case.
                                if (popUp.vibrator != null) {
                                    popUp.vibrator.vibrate(pattern, 0);
                                }

                                // With autoAccept 1 the alerts just started are stopped again, and
                                // the same request as BidClickHandler mode 2 is sent at once.
                                if (popUp.autoAccept == 1) {
                                    popUp.stopAlerts();

                                    popUp.loadingLayout.setVisibility(View.VISIBLE);
                                    new Thread(new BidRequestTask(popUp, 3)).start();
                                }

                                break;

                            case 9:
                                // Same session wipe and switch to SignIn as in the other modes.
                                sessionStore3.openDatabase();
                                sessionStore3.resetRecord();
                                sessionStore3.close();

                                popUp.startActivity(new Intent(popUp, SignIn.class));
                                popUp.finish();
                                break;
                        }
                    }
                } catch (Exception ignored) {

                }
                break;
        }
    }
}
