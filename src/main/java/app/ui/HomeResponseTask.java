/*
 * Runnables that apply a server reply to the Home activity's fields and views, so they must run on
 * the UI thread. Each reply is parsed as JSON, and res_code chooses between a toast with
 * res_message (0), applying the data (1) and a forced sign-out (9). Profile replies are also
 * written through home.db. Order replies become OrderItem rows, which are sorted by timestamp and
 * bound to home.orderList.
 */
package app.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import android.view.View;

import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.SignIn;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies one server reply to the Home screen. Mode 0 is the version check, 1 the profile, 2
 * the duty status change, and anything else the order list. Every parse or lookup failure is swallowed, so
 * the screen stays as it was.
 */
public final class HomeResponseTask implements Runnable {

   public final Home home;
   /**
    * Raw reply text, parsed anew in each mode; an empty or non-JSON body ends in the swallowed
    * exception.
    */
   public final String body;
   public final int mode;

   public HomeResponseTask(final Home home, final String body, final int mode){
      this.mode = mode;
      this.home = home;
      this.body = body;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            try {
               final JSONObject json = new JSONObject(body);
               // res_code arrives as a string and is parsed to int; a reply without it, or with
               // any other code, leaves the screen as it is.
               if ((json.has("res_code")) && (Integer.parseInt(json.getString("res_code")) == 1)) {
                  // res_message carries a version number; anything above 91 triggers the prompt
                  if (Integer.parseInt(json.getString("res_message")) > 91) {
                     home.showAlert();
                  }
               }
            } catch (Exception e) {
            }
            break;
         }
         case 1: {
            final LocalDatabase dbHelper = home.db;
            try {
               // The loading overlay is hidden before parsing, so it clears even when the reply
               // cannot be read.
               home.loadingLayout.setVisibility(View.GONE);
               final JSONObject json = new JSONObject(body);
               if (json.has("res_code")) {
                  int code = Integer.parseInt(json.getString("res_code"));
                  switch (code) {
                     case 0: {
                        Toast.makeText(home, json.getString("res_message"), Toast.LENGTH_LONG).show();
                        break;
                     }
                     case 1: {
                        // The profile fields are set first and then saved together with the stored
                        // driverId and token, so the local record matches what the screen shows.
                        // Status 1 turns the duty switch on; any other value turns it off.
                        home.driverStatus = Integer.parseInt(json.getString("status"));
                        home.driverType = json.getString("tipe");
                        home.fullName = json.getString("name");
                        home.qrCode = json.getString("qr_code");
                        // The database is opened just for this save and closed right after it.
                        dbHelper.openDatabase();
                        home.db.saveRecord(home.driverId, home.driverType,
                           home.token, home.fullName, home.qrCode);
                        dbHelper.close();
                        home.dutySwitch.setChecked(home.driverStatus == 1);
                        break;
                     }
                     // Code 9 wipes the stored record and starts SignIn, finishing Home so the
                     // user cannot go back to it.
                     case 9: {
                        dbHelper.openDatabase();
                        dbHelper.resetRecord();
                        dbHelper.close();
                        home.startActivity(new Intent(home, SignIn.class));
                        home.finish();
                        break;
                     }
                  }
               }
            } catch (Exception e) {
            }
            break;
         }
         case 2: {
            final LocalDatabase dbHelper = home.db;
            try {
               home.loadingLayout.setVisibility(View.GONE);
               final JSONObject json = new JSONObject(body);
               if (json.has("res_code")) {
                  int code = Integer.parseInt(json.getString("res_code"));
                  switch (code) {
                     case 0: {
                        Toast.makeText(home, json.getString("res_message"), Toast.LENGTH_LONG).show();
                        break;
                     }
                     case 1: {
                        // Code 1 reloads the profile, so the switch shows the status read back.
                        home.showHomeLayout();
                        break;
                     }
                     // Same sign-out path as the profile reply.
                     case 9: {
                        dbHelper.openDatabase();
                        dbHelper.resetRecord();
                        dbHelper.close();
                        home.startActivity(new Intent(home, SignIn.class));
                        home.finish();
                        break;
                     }
                  }
               }
            } catch (Exception e) {
            }
            break;
         }
         default: {
            final LocalDatabase dbHelper = home.db;
            try {
               final JSONObject json = new JSONObject(body);
               // An order array takes precedence; res_code is read only when the reply has no
               // data_order_on_process.
               if (json.has("data_order_on_process")) {
                  final JSONArray array = json.getJSONArray("data_order_on_process");
                  if (array.length() != 0) {
                     // One OrderItem per array entry, in reply order until the adapter sorts them.
                     final OrderItem[] orders = new OrderItem[array.length()];
                     for (int i = 0; i < array.length(); ++i) {
                        String transactionId = array.getJSONObject(i).getString("id_transaction");
                        String orderDate = array.getJSONObject(i).getString("tanggal");
                        String address = array.getJSONObject(i).getString("to_address");
                        String price = array.getJSONObject(i).getString("price");
                        String schedule = array.getJSONObject(i).getString("detail");
                        String status = array.getJSONObject(i).getString("status_langganan");
                        // detail holds the schedule, a '|', then colon-separated fields whose
                        // third is the label; for "S|a:b:c" the schedule is S and the label is c.
                        String[] parts = schedule.split("\\|");
                        schedule = parts[0];
                        parts = parts[1].split(":");
                        String detail;
                        String timestamp;
                        // A schedule of "null" or an empty one marks an immediate order, keyed by
                        // the current time and labelled NOW / SEKARANG.
                        if ((!schedule.equals("null")) && (!schedule.isEmpty())) {
                           final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                           // A schedule that does not parse as day-month-year hour:minute keeps
                           // the key "0"; one that parses gets its epoch milliseconds.
                           timestamp = "0";
                           try {
                              timestamp = String.valueOf(dateFormat.parse(schedule).getTime());
                           } catch (Exception e) {
                           }
                           detail = parts[2] + "\n(" + schedule + ")";
                        } else {
                           timestamp = String.valueOf(System.currentTimeMillis());
                           detail = parts[2] + "\n( NOW / SEKARANG )";
                        }
                        orders[i] = new OrderItem(transactionId, address,
                           detail, price, orderDate, timestamp, status);
                     }
                     // home.orders is the array that ListItemClickListener indexes by clicked
                     // position.
                     home.orders = orders;

                     ArrayAdapter<OrderItem> adapter = new ItemListAdapter(home, home.orders);
                     // The key is the timestamp string, compared character by character. So "0"
                     // sorts before any millisecond value, and values of equal length sort
                     // earliest first.
                     adapter.sort(Comparator.comparing(new OrderKeyExtractor()));
                     home.orderList.setAdapter(null);
                     home.orderList.setAdapter(adapter);
                     // Tapping a row opens that order through ListItemClickListener mode 0.
                     home.orderList.setOnItemClickListener(new ListItemClickListener(home, 0));
                     // containerLayout is visible only when the order array is empty and is hidden
                     // once rows are shown.
                     home.containerLayout.setVisibility(View.GONE);
                  } else {
                     home.orderList.setAdapter(null);
                     home.containerLayout.setVisibility(View.VISIBLE);
                  }
               } else if (json.has("res_code")) {
                  int code = Integer.parseInt(json.getString("res_code"));
                  switch (code) {
                     // Code 0 also clears the list, so stale orders do not stay on screen beside
                     // the message.
                     case 0: {
                        home.orderList.setAdapter(null);
                        Toast.makeText(home, json.getString("res_message"), Toast.LENGTH_LONG).show();
                        break;
                     }
                     case 9: {
                        dbHelper.openDatabase();
                        dbHelper.resetRecord();
                        dbHelper.close();
                        home.startActivity(new Intent(home, SignIn.class));
                        home.finish();
                        break;
                     }
                  }
               }
            } catch (Exception e) {
            }
            break;
         }
      }
   }
}
