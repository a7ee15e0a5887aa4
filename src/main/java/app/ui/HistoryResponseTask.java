package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.lordedor.jaberjekservice.History;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

import model.HistoryItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Updates History's views from a server response, so it must run on the UI thread. Mode 0 fills
 * the ongoing list from "data_order"; any other mode fills the completed list from "data_history".
 */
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
        switch (mode) {
            case 0: {
                String str = json;
                History history = this.history;
                LocalDatabase localDatabase = history.dbHelper;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A body holding the list key is treated as data even if it also has
                    // "res_code"; res_code is read only when the key is absent.
                    if (jSONObject.has("data_order")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("data_order");
                        // An empty array clears the list adapter but leaves emptyOngoingLayout as
                        // it was.
                        if (jSONArray.length() != 0) {
                            history.ongoingOrders = new OrderItem[jSONArray.length()];
                            for (int i = 0; i < jSONArray.length(); i++) {
                                String string = jSONArray.getJSONObject(i).getString("id_transaction");
                                String string2 = jSONArray.getJSONObject(i).getString("tanggal");
                                String string3 = jSONArray.getJSONObject(i).getString("detail");
                                String string4 = jSONArray.getJSONObject(i).getString("to_address");
                                String string5 = jSONArray.getJSONObject(i).getString("price");
                                String string6 = jSONArray.getJSONObject(i).getString("status_langganan");
                                // detail has the form "schedule|x:y:text". For "10:00|a:b:Pickup",
                                // split[0] is "10:00" and split2[2] is "Pickup", giving
                                // "Pickup\n(10:00)". A schedule of "" or "null" gives "Pickup\n(
                                // NOW / SEKARANG )". A detail without "|", or with fewer than
                                // three ":" parts, throws, and the catch ends the whole update.
                                String[] split = string3.split("\\|");
                                String[] split2 = split[1].split(":");
                                String str2 = split[0];
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(split2[2]);
                                stringBuilder.append("\n");
                                if (str2.equals("null") || str2.isEmpty()) {
                                    stringBuilder.append("( NOW / SEKARANG )");
                                } else {
                                    stringBuilder.append("(");
                                    stringBuilder.append(str2);
                                    stringBuilder.append(")");
                                }
                                // str is reused for the formatted text. The JSON was already
                                // parsed above, so this has no effect on later rows.
                                str = stringBuilder.toString();
                                OrderItem historyItem = new OrderItem();
                                historyItem.transactionId = string;
                                historyItem.toAddress = string4;
                                historyItem.detail = str;
                                historyItem.price = string5;
                                historyItem.date = string2;
                                historyItem.subscriptionStatus = string6;
                                history.ongoingOrders[i] = historyItem;
                            }
                            ItemListAdapter itemListAdapter = new ItemListAdapter(history, history.ongoingOrders);
                            history.ongoingList.setAdapter(null);
                            history.ongoingList.setAdapter(itemListAdapter);
                            // Click positions index history.ongoingOrders, so the adapter must be
                            // built from that same array.
                            history.ongoingList.setOnItemClickListener(new HistoryItemClickListener(history, 0));
                            // 8 is View.GONE; the empty placeholder is hidden only when at least
                            // one row was built.
                            history.emptyOngoingLayout.setVisibility(8);
                            return;
                        }
                        history.ongoingList.setAdapter(null);
                    } else if (jSONObject.has("res_code")) {
                        // res_code must be a decimal integer; anything else throws and is caught
                        // with a failure toast. Code 0 clears the list and shows res_message as a long
                        // toast; codes other than 0 and 9 are ignored.
                        int parseInt = Integer.parseInt(jSONObject.getString("res_code"));
                        if (parseInt == 0) {
                            history.ongoingList.setAdapter(null);
                            Toast.makeText(history, jSONObject.getString("res_message"), 1).show();
                        } else if (parseInt == 9) {
                            // Session rejected: clear the stored record and return to sign-in
                            localDatabase.openDatabase();
                            localDatabase.resetRecord();
                            localDatabase.close();
                            history.startActivity(new Intent(history, SignIn.class));
                            history.finish();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(history, history.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                String str3 = json;
                History history3 = this.history;
                LocalDatabase localDatabase2 = history3.dbHelper;
                try {
                    // The filter panel is hidden before parsing, so it stays hidden even when the
                    // response cannot be parsed.
                    history3.filterLayout.setVisibility(8);
                    JSONObject jSONObject2 = new JSONObject(str3);
                    if (jSONObject2.has("data_history")) {
                        JSONArray jSONArray2 = jSONObject2.getJSONArray("data_history");
                        if (jSONArray2.length() != 0) {
                            history3.completedOrders = new HistoryItem[jSONArray2.length()];
                            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                                String string7 = jSONArray2.getJSONObject(i2).getString("id_transaction");
                                String string8 = jSONArray2.getJSONObject(i2).getString("tanggal");
                                String string9 = jSONArray2.getJSONObject(i2).getString("status");
                                String string10 = jSONArray2.getJSONObject(i2).getString("detail");
                                String string11 = jSONArray2.getJSONObject(i2).getString("to_address");
                                String string12 = jSONArray2.getJSONObject(i2).getString("price");
                                // score must be numeric (getInt also accepts a numeric string);
                                // any other value ends the whole update.
                                int i3 = jSONArray2.getJSONObject(i2).getInt("score");
                                String string13 = jSONArray2.getJSONObject(i2).getString("review");
                                // Same detail format and result as in the ongoing branch.
                                String[] split3 = string10.split("\\|");
                                String[] split4 = split3[1].split(":");
                                String str4 = split3[0];
                                StringBuilder stringBuilder2 = new StringBuilder();
                                stringBuilder2.append(split4[2]);
                                stringBuilder2.append("\n");
                                if (str4.equals("null") || str4.isEmpty()) {
                                    stringBuilder2.append("( NOW / SEKARANG )");
                                } else {
                                    stringBuilder2.append("(");
                                    stringBuilder2.append(str4);
                                    stringBuilder2.append(")");
                                }
                                str3 = stringBuilder2.toString();
                                HistoryItem historyRecord = new HistoryItem();
                                historyRecord.transactionId = string7;
                                historyRecord.status = string9;
                                historyRecord.detail = str3;
                                historyRecord.toAddress = string11;
                                historyRecord.price = string12;
                                historyRecord.date = string8;
                                historyRecord.score = i3;
                                historyRecord.review = string13;
                                history3.completedOrders[i2] = historyRecord;
                            }
                            TransactionListAdapter transactionListAdapter = new TransactionListAdapter(history3, history3, history3.completedOrders);
                            history3.completedList.setAdapter(null);
                            history3.completedList.setAdapter(transactionListAdapter);
                            // Mode 1 makes a tap open InfoDetailOrder for
                            // completedOrders[position].
                            history3.completedList.setOnItemClickListener(new HistoryItemClickListener(history3, 1));
                            history3.emptyCompletedLayout.setVisibility(8);
                            return;
                        }
                        history3.completedList.setAdapter(null);
                    } else if (jSONObject2.has("res_code")) {
                        int parseInt2 = Integer.parseInt(jSONObject2.getString("res_code"));
                        if (parseInt2 == 0) {
                            history3.completedList.setAdapter(null);
                            Toast.makeText(history3, jSONObject2.getString("res_message"), 1).show();
                        } else if (parseInt2 == 9) {
                            // Session rejected: clear the stored record and return to sign-in
                            localDatabase2.openDatabase();
                            localDatabase2.resetRecord();
                            localDatabase2.close();
                            history3.startActivity(new Intent(history3, SignIn.class));
                            history3.finish();
                        }
                    }
                } catch (Exception e2) {
                    Toast.makeText(history3, history3.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
