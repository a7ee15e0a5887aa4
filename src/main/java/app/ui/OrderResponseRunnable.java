/*
 * Applies a server JSON response to an OrderOnProcess screen. It changes views and starts
 * activities, so it has to run on the UI thread. Every kind hides the loading layout, parses body
 * and reads res_code. Code 0 shows res_message and, when status is present, returns to Home; code
 * 9 resets the stored record in the screen's LocalDatabase and goes to SignIn. The kinds differ
 * mainly in code 1: kind 0 fills the order details and an HTML item table, kind 1 opens Invoice,
 * kind 2 marks the order as state 2, and any other kind returns to Home. Parse or lookup failures
 * are swallowed, leaving the rest of that update undone.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.Invoice;
import com.lordedor.jaberjekservice.OrderOnProcess;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

import java.util.Locale;

import org.json.JSONObject;

public final class OrderResponseRunnable implements Runnable {
    public final OrderOnProcess order;
    public final String body;
    public final int kind;

    public OrderResponseRunnable(OrderOnProcess order, String body, int kind) {
        this.kind = kind;
        this.order = order;
        this.body = body;
    }

    @Override
    public final void run() {
        // Any kind other than 0, 1 or 2, negative ones included, takes the default branch.
        switch (kind) {
            case 0: {
                final String result = body;
                final OrderOnProcess screen = order;
                final LocalDatabase db = screen.dbHelper;
                try {
                    // The loading layout is hidden before parsing, so it clears even when body is
                    // not valid JSON.
                    screen.loadingLayout.setVisibility(View.GONE);
                    final JSONObject obj = new JSONObject(result);
                    if (obj.has("res_code")) {
                        // res_code is read as a string and parsed, so a numeric JSON value works
                        // too. A non-numeric one throws and ends the update.
                        final int code = Integer.parseInt(obj.getString("res_code"));
                        if (code == 0) {
                            if (obj.has("status")) {
                                Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                                // chatKey is replaced only when reff_id is present, and before
                                // markChatRead runs.
                                if (obj.has("reff_id")) {
                                    screen.chatKey = obj.getString("reff_id");
                                }
                                screen.markChatRead();
                                screen.startActivity(new Intent(screen, Home.class));
                                screen.finish();
                            } else {
                                Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                            }
                        } else if (code == 1) {
                            // Every key read in this block must be present. A missing key throws
                            // JSONException and skips all later view updates, though screen fields
                            // already assigned keep their new values.
                            screen.orderState = Integer.parseInt(obj.getString("status"));
                            final String customerName = obj.getString("name_user");
                            screen.phoneNumber = obj.getString("phone_user");
                            final String toAddress = obj.getString("to_address");
                            // Coordinates arrive as integers scaled by one million: "-6200000"
                            // becomes -6.2.
                            screen.latitude = Double.parseDouble(obj.getString("to_latitude")) / 1E6;
                            screen.longitude = Double.parseDouble(obj.getString("to_longitude")) / 1E6;
                            final String price = obj.getString("price");
                            final String detail = obj.getString("detail");
                            final String note = obj.getString("note");
                            screen.chatKey = obj.getString("reff_id");
                            final int nilai_promo = Integer.parseInt(obj.getString("nilai_promo"));
                            // An empty reff_id skips both the one-service task and opening the
                            // chat panel.
                            if (!screen.chatKey.isEmpty()) {
                                screen.sendOneServiceTask();
                            }
                            if (!screen.chatKey.isEmpty() && screen.openChatFromNotif == 1) {
                                screen.chatLayout.setVisibility(View.VISIBLE);
                                screen.chatState = 1;
                            }
                            // Nothing returns after finish here, so the labels and table below are
                            // still filled on the finishing screen.
                            if (screen.orderState >= 7) {
                                screen.markChatRead();
                                final Intent intent = new Intent(screen, Home.class);
                                intent.putExtra("first_start", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                screen.startActivity(intent);
                                screen.finish();
                            }
                            // Only states 1 and 2 relabel the button. State 1 also plays the alert
                            // sound when alarmState is 1.
                            if (screen.orderState == 1) {
                                if (screen.alarmState == 1) {
                                    screen.playAlertSound();
                                }
                                screen.actionButton.setText(screen.getResources().getString(R.string.order_button_pickup));
                            } else if (screen.orderState == 2) {
                                screen.actionButton.setText(screen.getResources().getString(R.string.order_button_finish));
                            }
                            screen.nameText.setText(": " + customerName);
                            // Amounts use US digit grouping, and then commas become dots: 1234567
                            // shows as "1.234.567".
                            screen.amountText.setText(": Rp " + String.format(Locale.US, "%,d", Integer.parseInt(price)).replace(',', '.'));
                            // With a promo, the amount shown is price minus promo and the full
                            // price moves to strikePriceText. Example: price 25000 and promo 5000
                            // show ": Rp 20.000" and "(Rp 25.000 )".
                            if (nilai_promo != 0) {
                                screen.amountText.setText(": Rp " + String.format(Locale.US, "%,d", Integer.parseInt(price) - nilai_promo).replace(',', '.'));
                                screen.strikePriceText.setText("(Rp " + String.format(Locale.US, "%,d", Integer.parseInt(price)).replace(',', '.') + " )");
                                try {
                                    screen.strikePriceText.setPaintFlags(screen.strikePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                } catch (final Exception ignored) {
                                }
                            }
                            screen.toAddressText.setText(toAddress);
                            // An empty note shows "-" so the field is never left blank.
                            if (note.isEmpty()) {
                                screen.noteText.setText("-");
                            } else {
                                screen.noteText.setText(note);
                            }
                            // detail is a date followed by '|'-separated items, whose
                            // ':'-separated fields give the name at index 2 and the price at index
                            // 4. Example: "X|a:b:Tea:c:5000|a:b:Rice:c:10000" gives date X, two
                            // rows at 5.000 and 10.000, and a total of 15.000.
                            final String[] detailout = detail.split("\\|");
                            String order_date = detailout[0];
                            // The literal text "null" is treated like an empty date.
                            if (order_date.equals("null") || order_date.isEmpty()) {
                                order_date = "Now / Sekarang";
                            }
                            // The date and item names pass through TextUtils.htmlEncode before
                            // going into the markup, and the prices are formatted digits only.
                            String html = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:16px; min-height:80px;'>" + screen.getResources().getString(R.string.order_table_date) + " : <b>" + TextUtils.htmlEncode(order_date) + "</b>" + "<br><br>" + "<table width='100%' border='1' cellspacing='0'> ";
                            html += "<tr style='background-color:F3FAF4'><td align='center'><b>No</b></td><td align='center'><b>" + screen.getResources().getString(R.string.order_table_item) + "</b></td><td align='center' style='white-space: nowrap'><b>" + screen.getResources().getString(R.string.order_table_price) + "</b></td></tr>";
                            int no = 0;
                            int order_price_all = 0;
                            // Index 0 holds the date, so items start at 1. An item with fewer than
                            // five fields, or a price that is not a number, throws, and the table
                            // is not loaded.
                            for (int ia = 1; ia < detailout.length; ia++) {
                                final String[] detailout2 = detailout[ia].split(":");
                                final String order_name = TextUtils.htmlEncode(detailout2[2]);
                                final String order_price = String.format(Locale.US, "%,d", Integer.parseInt(detailout2[4])).replace(',', '.');
                                // TOTAL is the sum of the item prices recomputed here, not the
                                // price field, and no promo is subtracted from it.
                                order_price_all = order_price_all + Integer.parseInt(detailout2[4]);
                                no = no + 1;
                                final String no2 = String.valueOf(no);
                                html += "<tr><td align='center' valign='top'>" + no2 + "</td><td valign='top' >" + order_name + "</td><td valign='top' align='right' style='white-space: nowrap'>" + order_price + "</td></tr>";
                            }
                            final String order_price_all2 = String.format(Locale.US, "%,d", order_price_all).replace(',', '.');
                            html += "<tr><td colspan='2' align='right'><b>TOTAL</b></td><td align='right' style='white-space: nowrap'><b>Rp " + order_price_all2 + "</b></td></tr>";
                            html += "</table>";
                            html += "<br><br></body></html>";
                            // Loading about:blank first clears the previous page before the new
                            // HTML replaces it.
                            screen.detailView.loadUrl("about:blank");
                            screen.detailView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                            screen.hideKeyboard();
                        } else if (code == 9) {
                            // Code 9 runs the same steps as the sign-out action on the Account
                            // screen: reset the stored record, start SignIn, finish.
                            db.openDatabase();
                            db.resetRecord();
                            db.close();
                            screen.startActivity(new Intent(screen, SignIn.class));
                            screen.finish();
                        }
                    }
                } catch (final Exception ignored) {
                }
                break;
            }
            case 1: {
                final String result = body;
                final OrderOnProcess screen = order;
                final LocalDatabase db = screen.dbHelper;
                try {
                    // Code 0 here and in kinds 2 and default returns to Home with
                    // FLAG_ACTIVITY_REORDER_TO_FRONT. Kind 0's code 0 path sets no flag.
                    screen.loadingLayout.setVisibility(View.GONE);
                    final JSONObject obj = new JSONObject(result);
                    if (obj.has("res_code")) {
                        final int code = Integer.parseInt(obj.getString("res_code"));
                        if (code == 0) {
                            if (obj.has("status")) {
                                Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                                screen.markChatRead();
                                final Intent intent = new Intent(screen, Home.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                screen.startActivity(intent);
                                screen.finish();
                            } else {
                                Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                            }
                        } else if (code == 1) {
                            screen.markChatRead();
                            // For this kind, code 1 opens the invoice for the current
                            // transactionId.
                            final Intent intent = new Intent(screen, Invoice.class);
                            intent.putExtra("id_transaction", screen.transactionId);
                            screen.startActivity(intent);
                            screen.finish();
                        } else if (code == 9) {
                            db.openDatabase();
                            db.resetRecord();
                            db.close();
                            screen.startActivity(new Intent(screen, SignIn.class));
                            screen.finish();
                        }
                    }
                } catch (final Exception ignored) {
                }
                break;
            }
            case 2: {
                final String result = body;
                final OrderOnProcess screen = order;
                // Codes 0 and 9 are handled exactly as in kind 1; only code 1 differs.
                final LocalDatabase db = screen.dbHelper;
                try {
                    screen.loadingLayout.setVisibility(View.GONE);
                    final JSONObject obj = new JSONObject(result);
                    if (obj.has("res_code")) {
                        final int code = Integer.parseInt(obj.getString("res_code"));
                        if (code == 0) {
                            if (obj.has("status")) {
                                Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                                screen.markChatRead();
                                final Intent intent = new Intent(screen, Home.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                screen.startActivity(intent);
                                screen.finish();
                            } else {
                                Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                            }
                        } else if (code == 1) {
                            // Uses the same state and label as kind 0 does when orderState is 2,
                            // so the button and state agree.
                            screen.orderState = 2;
                            screen.actionButton.setText(screen.getResources().getString(R.string.order_button_finish));
                        } else if (code == 9) {
                            db.openDatabase();
                            db.resetRecord();
                            db.close();
                            screen.startActivity(new Intent(screen, SignIn.class));
                            screen.finish();
                        }
                    }
                } catch (final Exception ignored) {
                }
                break;
            }
            default: {
                final String result = body;
                final OrderOnProcess screen = order;
                final LocalDatabase db = screen.dbHelper;
                try {
                    screen.loadingLayout.setVisibility(View.GONE);
                    final JSONObject obj = new JSONObject(result);
                    if (obj.has("res_code")) {
                        // Any code other than 0, 1 or 9, in every kind, leaves the screen
                        // unchanged apart from the hidden loading layout.
                        final int code = Integer.parseInt(obj.getString("res_code"));
                        if (code == 0) {
                            if (obj.has("status")) {
                                Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                                screen.markChatRead();
                                final Intent intent = new Intent(screen, Home.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                screen.startActivity(intent);
                                screen.finish();
                            } else {
                                Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                            }
                        } else if (code == 1) {
                            // Here code 1 is handled like a status-bearing 0: the message is
                            // shown, then the screen returns to Home.
                            Toast.makeText(screen, obj.getString("res_message"), Toast.LENGTH_LONG).show();
                            // markChatRead runs before the screen leaves, as on every path here
                            // that returns to Home.
                            screen.markChatRead();
                            final Intent intent = new Intent(screen, Home.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            screen.startActivity(intent);
                            screen.finish();
                        } else if (code == 9) {
                            db.openDatabase();
                            db.resetRecord();
                            db.close();
                            screen.startActivity(new Intent(screen, SignIn.class));
                            screen.finish();
                        }
                    }
                } catch (final Exception ignored) {
                }
                break;
            }

        }
    }
}
