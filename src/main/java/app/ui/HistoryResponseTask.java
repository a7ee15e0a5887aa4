/*
 * Turns a server reply for the History screen into list contents, touching History's views
 * directly, so it has to run on the UI thread. Mode 0 reads data_order into ongoingOrders and
 * fills ongoingList; any other mode reads data_history into completedOrders and fills
 * completedList. Each list gets a HistoryItemClickListener of the matching mode, which later
 * indexes the same array by tap position. A reply with res_code instead reports a message or, for
 * code 9, clears the stored session and sends the user to SignIn; any parse or lookup failure ends
 * in a short failed toast.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;
import android.view.View;

import com.lordedor.jaberjekservice.History;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

import model.HistoryItem;

import org.json.JSONArray;
import org.json.JSONObject;

final public class HistoryResponseTask implements Runnable {
    public final int mode;
    public final History history;
    public final String json;

    public HistoryResponseTask(History history, String json, int mode) {
        this.mode = mode;
        this.history = history;
        this.json = json;
    }

    @Override
    public final void run() {
        // Only 0 selects the ongoing branch; 1 and every other value take the completed-history
        // branch.
        switch (mode) {
            case 0: {
                String str = json;
                History history = this.history;
                LocalDatabase localDatabase = history.dbHelper;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.has("data_order")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("data_order");
                        if (jSONArray.length() != 0) {
                            // The array is replaced, not appended to, and sized to this reply, so
                            // it holds only the latest reply's orders.
                            history.ongoingOrders = new OrderItem[jSONArray.length()];
                            for (int i = 0; i < jSONArray.length(); i++) {
                                String transactionId = jSONArray.getJSONObject(i).getString("id_transaction");
                                String date = jSONArray.getJSONObject(i).getString("tanggal");
                                String detail = jSONArray.getJSONObject(i).getString("detail");
                                String toAddress = jSONArray.getJSONObject(i).getString("to_address");
                                String price = jSONArray.getJSONObject(i).getString("price");
                                String subscriptionStatus = jSONArray.getJSONObject(i).getString("status_langganan");
                                // detail must hold a | with text after it, and the part after the
                                // first | must have at least three colon-separated fields, or an
                                // ArrayIndexOutOfBoundsException lands in the catch below and the
                                // list keeps its previous adapter. Example: "X|a:b:c" gives
                                // schedule X and the label c, a newline, then (X); "null|a:b:c" or
                                // "|a:b:c" gives c, a newline, then ( NOW / SEKARANG ).
                                String[] split = detail.split("\\|");
                                String[] split2 = split[1].split(":");
                                String schedule = split[0];
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(split2[2]);
                                stringBuilder.append("\n");
                                if (schedule.equals("null") || schedule.isEmpty()) {
                                    stringBuilder.append("( NOW / SEKARANG )");
                                } else {
                                    stringBuilder.append("(");
                                    stringBuilder.append(schedule);
                                    stringBuilder.append(")");
                                }
                                // str, which held the raw reply, is reused for the formatted
                                // label; the reply was already parsed, so nothing later reads the
                                // old value.
                                str = stringBuilder.toString();
                                OrderItem orderItem = new OrderItem();
                                orderItem.transactionId = transactionId;
                                orderItem.toAddress = toAddress;
                                orderItem.detail = str;
                                orderItem.price = price;
                                orderItem.date = date;
                                orderItem.subscriptionStatus = subscriptionStatus;
                                history.ongoingOrders[i] = orderItem;
                            }
                            // The old adapter is detached before the new one is set, and the
                            // listener uses mode 0 so a tap reads ongoingOrders.
                            ItemListAdapter itemListAdapter = new ItemListAdapter(history, history.ongoingOrders);
                            history.ongoingList.setAdapter(null);
                            history.ongoingList.setAdapter(itemListAdapter);
                            history.ongoingList.setOnItemClickListener(new HistoryItemClickListener(history, 0));
                            // Only a non-empty reply hides the empty-state layout; the early
                            // return skips the res_code handling and the failure toast.
                            history.emptyOngoingLayout.setVisibility(View.GONE);
                            return;
                        }
                        // An empty data_order array clears the list but leaves the empty-state
                        // layout's visibility as it was.
                        history.ongoingList.setAdapter(null);
                    } else if (jSONObject.has("res_code")) {
                        // res_code must be a decimal integer; anything else throws and is caught
                        // with a failure toast. Code 0 clears the list and shows res_message as a long
                        // toast; codes other than 0 and 9 are ignored.
                        int code = Integer.parseInt(jSONObject.getString("res_code"));
                        if (code == 0) {
                            history.ongoingList.setAdapter(null);
                            Toast.makeText(history, jSONObject.getString("res_message"), Toast.LENGTH_LONG).show();
                        } else if (code == 9) {
                            // Session rejected: clear the stored record and return to sign-in
                            localDatabase.openDatabase();
                            localDatabase.resetRecord();
                            localDatabase.close();
                            history.startActivity(new Intent(history, SignIn.class));
                            history.finish();
                        }
                    }
                } catch (Exception e) {
                    // Covers malformed JSON, a missing key, a non-numeric res_code and a short
                    // detail string alike.
                    Toast.makeText(history, history.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                String str = json;
                History history = this.history;
                LocalDatabase localDatabase = history.dbHelper;
                try {
                    // The filter layout is hidden before parsing, so it stays hidden even when the
                    // reply fails.
                    history.filterLayout.setVisibility(View.GONE);
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.has("data_history")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("data_history");
                        if (jSONArray.length() != 0) {
                            history.completedOrders = new HistoryItem[jSONArray.length()];
                            for (int i = 0; i < jSONArray.length(); i++) {
                                String transactionId = jSONArray.getJSONObject(i).getString("id_transaction");
                                String date = jSONArray.getJSONObject(i).getString("tanggal");
                                String status = jSONArray.getJSONObject(i).getString("status");
                                String detail = jSONArray.getJSONObject(i).getString("detail");
                                String toAddress = jSONArray.getJSONObject(i).getString("to_address");
                                String price = jSONArray.getJSONObject(i).getString("price");
                                // score must be numeric; getInt throws on anything else and the
                                // whole reply falls to the failure toast.
                                int score = jSONArray.getJSONObject(i).getInt("score");
                                String review = jSONArray.getJSONObject(i).getString("review");
                                String[] split = detail.split("\\|");
                                String[] split2 = split[1].split(":");
                                String schedule = split[0];
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(split2[2]);
                                stringBuilder.append("\n");
                                if (schedule.equals("null") || schedule.isEmpty()) {
                                    stringBuilder.append("( NOW / SEKARANG )");
                                } else {
                                    stringBuilder.append("(");
                                    stringBuilder.append(schedule);
                                    stringBuilder.append(")");
                                }
                                str = stringBuilder.toString();
                                HistoryItem historyRecord = new HistoryItem();
                                historyRecord.transactionId = transactionId;
                                historyRecord.status = status;
                                historyRecord.detail = str;
                                historyRecord.toAddress = toAddress;
                                historyRecord.price = price;
                                historyRecord.date = date;
                                historyRecord.score = score;
                                historyRecord.review = review;
                                history.completedOrders[i] = historyRecord;
                            }
                            // The adapter gets History as both its first and second argument; taps
                            // use mode 1, which opens InfoDetailOrder for completedOrders at the
                            // tapped position.
                            TransactionListAdapter transactionListAdapter = new TransactionListAdapter(history, history, history.completedOrders);
                            history.completedList.setAdapter(null);
                            history.completedList.setAdapter(transactionListAdapter);
                            history.completedList.setOnItemClickListener(new HistoryItemClickListener(history, 1));
                            history.emptyCompletedLayout.setVisibility(View.GONE);
                            return;
                        }
                        history.completedList.setAdapter(null);
                    } else if (jSONObject.has("res_code")) {
                        // Same res_code rules as the ongoing branch: 0 clears completedList with a
                        // long toast of res_message, 9 ends the session, other codes are ignored,
                        // and a non-integer code is caught.
                        int code = Integer.parseInt(jSONObject.getString("res_code"));
                        if (code == 0) {
                            history.completedList.setAdapter(null);
                            Toast.makeText(history, jSONObject.getString("res_message"), Toast.LENGTH_LONG).show();
                        } else if (code == 9) {
                            // Session rejected: clear the stored record and return to sign-in
                            localDatabase.openDatabase();
                            localDatabase.resetRecord();
                            localDatabase.close();
                            history.startActivity(new Intent(history, SignIn.class));
                            // finish after startActivity removes History from the back stack, so
                            // Back from SignIn does not return to it.
                            history.finish();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(history, history.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
