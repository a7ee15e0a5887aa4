/*
 * Runs on the UI thread with the raw reply from a BidOrderRequest and updates the BidNewOrder
 * screen based on the JSON res_code. Every mode first hides the loading overlay and then parses
 * the reply. Any parse or missing-field error is caught and dropped, so a bad or empty reply only
 * leaves the overlay hidden. In every mode, code 9 resets the local session record, starts SignIn
 * and finishes this screen. Mode 1 fills in the order details, plays the alert and may send the
 * bid automatically. Mode 0 and the default branch mostly show res_message and either leave or
 * return to Home.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;
import android.view.View;

import com.lordedor.jaberjekservice.BidNewOrder;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

import app.notify.AlertVibration;

import java.util.Locale;

import org.json.JSONObject;

public final class BidOrderResponseHandler implements Runnable {
    public final int mode;
    public final BidNewOrder order;
    /**
     * Empty when the request failed, which makes the JSONObject constructor throw.
     */
    public final String response;

    public BidOrderResponseHandler(BidNewOrder order, String response, int mode) {
        this.mode = mode;
        this.order = order;
        this.response = response;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                String responseBody = response;
                BidNewOrder activity = order;
                // Used only for code 9, where it is opened, reset and closed in that order.
                LocalDatabase localDb = activity.sessionStore;

                try {
                    activity.loadingLayout.setVisibility(View.GONE);
                    JSONObject json = new JSONObject(responseBody);

                    // A reply without res_code changes nothing beyond the hidden overlay.
                    if (json.has("res_code")) {
                        // res_code is read as a string and then parsed. A non-numeric value throws
                        // NumberFormatException, which the outer catch absorbs.
                        int code = Integer.parseInt(json.getString("res_code"));
                        // Codes other than 0, 1 and 9 do nothing. A code 0 reply is sorted by
                        // which extra key it carries, checked in order: active_transaction, then
                        // status, then neither.
                        if (code != 0) {
                            if (code == 1) {
                                Intent intent2 = new Intent(activity, Home.class);
                                // REORDER_TO_FRONT brings an existing Home instance forward
                                // instead of stacking a new one, and finish removes this screen
                                // behind it.
                                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                activity.startActivity(intent2);
                                activity.finish();
                            } else if (code == 9) {
                                localDb.openDatabase();
                                localDb.resetRecord();
                                localDb.close();
                                // The session is cleared before SignIn starts. finish drops this
                                // screen, so pressing back does not return to it.
                                activity.startActivity(new Intent(activity, SignIn.class));
                                activity.finish();
                            }
                        } else if (json.has("active_transaction")) {
                            Intent intent = new Intent(activity, Home.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            activity.startActivity(intent);
                            activity.finish();
                        } else if (json.has("status")) {
                            Toast.makeText(activity, json.getString("res_message"), Toast.LENGTH_LONG).show();
                            activity.navigateBack();
                        } else {
                            Toast.makeText(activity, json.getString("res_message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                String responseBody = response;
                BidNewOrder activity = order;
                LocalDatabase localDb = activity.sessionStore;

                try {
                    activity.loadingLayout.setVisibility(View.GONE);
                    JSONObject json = new JSONObject(responseBody);

                    if (json.has("res_code")) {
                        int code = Integer.parseInt(json.getString("res_code"));
                        // Code 0 shows the message, and the screen is left only when the reply
                        // also carries status.
                        if (code == 0) {
                            Toast.makeText(activity, json.getString("res_message"), Toast.LENGTH_LONG).show();
                            if (json.has("status")) {
                                activity.navigateBack();
                            }
                        } else if (code == 1) {
                            // Each getString throws if its key is missing, which abandons the
                            // update before any text view is changed.
                            String customerLabel = json.getString("name_user");
                            String destinationAddress = json.getString("to_address");
                            String priceValue = json.getString("price");
                            String detailValue = json.getString("detail");
                            String addressNote = json.getString("note");
                            // Stored on the activity because BidOrderClickListener reads it to
                            // choose between the cancel dialog and leaving.
                            activity.subscriptionStatus = Integer.parseInt(json.getString("status_langganan"));
                            int promoValue = Integer.parseInt(json.getString("nilai_promo"));

                            if (activity.subscriptionStatus == 1) {
                                customerLabel += " (PRIORITAS)";
                                // Only a subscribed order replaces the activity's transactionId
                                // with the one from the reply, so later requests send that id.
                                // Otherwise the current id is kept.
                                activity.transactionId = json.getString("id_transaction");
                                activity.transactionText.setText(activity.getResources().getString(R.string.string_id, activity.transactionId));
                                activity.acceptButton.setBackgroundResource(R.drawable.round_button_line);
                                activity.acceptButton.setText(R.string.string_cancel);
                            } else {
                                activity.acceptButton.setBackgroundResource(R.drawable.round_button_green_b);
                                activity.acceptButton.setText(R.string.string_ok);
                            }

                            activity.nameText.setText(": " + customerLabel);
                            int priceInt = Integer.parseInt(priceValue);
                            // Formats with US grouping and then swaps commas for dots. For
                            // example, 25000 becomes 25.000.
                            activity.amountText.setText(": Rp " + String.format(Locale.US, "%,d", priceInt).replace(',', '.'));

                            // With a promo, amountText is overwritten with the discounted price
                            // and strikePriceText shows the original. For example, price 25000 and
                            // promo 5000 show Rp 20.000, with (Rp 25.000 ) struck through. Without
                            // a promo, strikePriceText is not touched here.
                            if (promoValue != 0) {
                                int discountedPrice = priceInt - promoValue;
                                activity.amountText.setText(": Rp " + String.format(Locale.US, "%,d", discountedPrice).replace(',', '.'));
                                activity.strikePriceText.setText("(Rp " + String.format(Locale.US, "%,d", priceInt).replace(',', '.') + " )");
                                try {
                                    activity.strikePriceText.setPaintFlags(activity.strikePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                } catch (Exception ignored) {
                                }
                            }

                            activity.toAddressText.setText(destinationAddress);
                            // An empty note shows a dash instead.
                            if (addressNote.isEmpty()) {
                                activity.noteText.setText("-");
                            } else {
                                activity.noteText.setText(addressNote);
                            }

                            // detail is "time|item|item...", each item split by ':' with the name at 2 and the amount at 4
                            try {
                                // The pipe is escaped because split takes a regex, and a bare |
                                // would match the empty string between every character.
                                String[] parts = detailValue.split("\\|");
                                // split always returns at least one element. An empty detail
                                // therefore gives the time text Now / Sekarang and a table with no
                                // item rows.
                                String timeValue = parts[0];
                                if (timeValue.equals("null") || timeValue.isEmpty()) {
                                    timeValue = "Now / Sekarang";
                                }

                                // Text taken from the reply (the time and the item names) goes
                                // through htmlEncode. Resource strings and formatted numbers are
                                // inserted as they are.
                                String tableValue = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:16px; min-height:80px;'>" +
                                        activity.getResources().getString(R.string.string_time) + " : <b>" +
                                        TextUtils.htmlEncode(timeValue) +
                                        "</b><br><br><table width='100%' border='1' cellspacing='0'> " +
                                        "<tr style='background-color:F3FAF4'><td align='center'><b>No</b></td><td align='center'><b>" +
                                        activity.getResources().getString(R.string.string_quantity) +
                                        "</b></td><td align='center' style='white-space: nowrap'><b>" +
                                        activity.getResources().getString(R.string.string_amount) +
                                        "</b></td></tr>";

                                // Only the item amounts are summed. The price field read above is
                                // not added to TOTAL.
                                int totalValue = 0;
                                int index = 0;
                                // Rows start at parts[1]. Each row must split on ':' into at least
                                // five fields, or an ArrayIndexOutOfBoundsException skips the
                                // table load entirely. For example, a:b:Rice:c:15000 adds row 1
                                // with Rice and 15.000 and adds 15000 to the total.
                                for (int i = 1; i < parts.length; i++) {
                                    String item = String.format(Locale.US, "%,d", Integer.parseInt(parts[i].split(":")[4]))
                                            .replace(',', '.');
                                    totalValue += Integer.parseInt(parts[i].split(":")[4]);
                                    index++;
                                    tableValue += "<tr><td align='center' valign='top'>" +
                                            index +
                                            "</td><td valign='top' >" +
                                            TextUtils.htmlEncode(parts[i].split(":")[2]) +
                                            "</td><td valign='top' align='right' style='white-space: nowrap'>" +
                                            item +
                                            "</td></tr>";
                                }

                                int totalAmount = totalValue;
                                tableValue += "<tr><td colspan='2' align='right'><b>TOTAL</b></td><td align='right' style='white-space: nowrap'><b>Rp " +
                                        String.format(Locale.US, "%,d", totalAmount).replace(',', '.') +
                                        "</b></td></tr>";

                                tableValue += "</table><br><br></body></html>";
                                activity.detailView.loadUrl("about:blank");
                                activity.detailView.loadDataWithBaseURL(null, tableValue, "text/html", "UTF-8", null);
                            } catch (Exception ignored) {
                            }

                            // Sound and vibration run only on API 29 and above. On older versions
                            // this branch plays nothing.
                            if (Build.VERSION.SDK_INT >= 29) {
                                activity.stopAlerts();
                                activity.alertPlayer = MediaPlayer.create(activity, R.raw.pickup);
                                activity.alertPlayer.start();
                                activity.alertPlayer.setOnCompletionListener(activity.completionListener);
                                activity.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                                // getSystemService may return null, so the vibrator is checked
                                // before use.
                                if (activity.vibrator != null) {
                                    activity.vibrator.vibrate(AlertVibration.pattern());
                                }
                            }

                            // With autoAccept 1 the bid is sent straight away without waiting for a
                            // tap. This is the same request as the accept button's mode 3, with
                            // the overlay shown while it runs.
                            if (activity.autoAccept == 1) {
                                activity.stopAlerts();
                                activity.loadingLayout.setVisibility(View.VISIBLE);
                                new Thread(new BidOrderRequest(activity, 2)).start();
                            }
                        } else if (code == 9) {
                            localDb.openDatabase();
                            localDb.resetRecord();
                            localDb.close();
                            activity.startActivity(new Intent(activity, SignIn.class));
                            activity.finish();
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                String responseBody = response;
                BidNewOrder activity = order;
                LocalDatabase localDb = activity.sessionStore;

                try {
                    activity.loadingLayout.setVisibility(View.GONE);
                    JSONObject json = new JSONObject(responseBody);

                    if (json.has("res_code")) {
                        int code = Integer.parseInt(json.getString("res_code"));
                        // The outcome of a sent bid: code 0 shows the message and stays, code 1
                        // shows it and leaves, code 9 signs out, and other codes do nothing
                        // visible.
                        if (code == 0) {
                            Toast.makeText(activity, json.getString("res_message"), Toast.LENGTH_LONG).show();
                        } else if (code == 1) {
                            Toast.makeText(activity, json.getString("res_message"), Toast.LENGTH_LONG).show();
                            activity.navigateBack();
                        } else if (code == 9) {
                            localDb.openDatabase();
                            localDb.resetRecord();
                            localDb.close();
                            activity.startActivity(new Intent(activity, SignIn.class));
                            activity.finish();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
