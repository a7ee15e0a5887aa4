/*
 * Runs one of many small deferred actions, chosen by an integer kind, against a target and a
 * payload that are both fixed at construction. run() switches on kind, casts target and payload to
 * the types that branch expects, and then acts. The actions include running wrapped work with
 * thread settings, completing futures and task sources, loading or storing a Firebase App Check
 * token, registering component providers, and parsing a server JSON reply to update a screen. An
 * instance keeps no mutable state of its own, so every effect lands on the target or on objects
 * reached through it. Callers must pair each kind with matching target and payload types, or the
 * casts in run() throw ClassCastException.
 */
package app.tasks;

import model.ImageItem;
import app.common.IntentHandler;
import app.common.ResultProvider;
import model.TextItem;
import app.ui.InboxLoadTask;
import app.ui.ItemListAdapter;
import app.ui.ListItemClickListener;
import app.ui.LocalDatabase;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentCallbackOwner;
import androidx.fragment.app.FragmentHost;

import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import appcheck.AppCheckToken;
import appcheck.TokenResult;
import appcheck.TokenStorage;

import callbacks.ResultListener;

import com.lordedor.jaberjekservice.Inbox;
import com.lordedor.jaberjekservice.InfoDetailOrder;
import com.lordedor.jaberjekservice.InfoKinerja;
import com.lordedor.jaberjekservice.Invoice;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldoDriverTopUp;
import com.lordedor.jaberjekservice.SignIn;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import components.DeferredProvider;
import components.LazyValue;
import components.ProviderSet;

import concurrent.PriorityRunnable;
import concurrent.Task;
import concurrent.TaskRef;

import com.google.firebase.FirebaseApp;

import com.google.firebase.database.FirebaseDatabase;

import execution.ReleasableRunner;

import futures.ResolvableFuture;


import inject.DeferredHandler;
import inject.ValueProvider;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import results.Response;

public final class TaskRunner implements Runnable {
  /**
   * Selects the branch in run(). Kinds 0 to 19 each have their own case, and any other value falls
   * to the default branch, which finishes a scheduled job.
   */
  public final int kind;
  /**
   * Receiver of the action, cast in run() to the type the chosen kind expects.
   */
  public final Object target;
  /**
   * Argument of the action, cast per kind just like target.
   */
  public final Object payload;

  /**
   * Stores the three values with no checks, so a mismatched kind, target or payload only shows up
   * as an exception when run() executes.
   */
  public TaskRunner(int kind, Object target, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Called only from kind 19. It unwraps the Response and passes its value to the listener.
   */
  private final void deliverResponse() {
    ((ResultListener) target).onResult(((Response) payload).value);
  }

  @Override
  public final void run() {
    // The default label sits before case 0, but Java matches explicit case labels first, so kind 0
    // still reaches its own branch. Every branch ends in break, so nothing falls through.
    switch (kind) {
      case 15:
        {
          PriorityRunnable priorityRunnable = (PriorityRunnable) target;
          Runnable wrapped = (Runnable) payload;
          // The priority and the optional StrictMode policy are applied to the current thread
          // before the wrapped work runs, so that work inherits them. Neither is restored
          // afterwards, and a null policy leaves the thread's existing policy in place.
          Process.setThreadPriority(priorityRunnable.priority);
          StrictMode.ThreadPolicy threadPolicy = priorityRunnable.threadPolicy;
          if (threadPolicy != null) {
            StrictMode.setThreadPolicy(threadPolicy);
          }
          wrapped.run();
          break;
        }
      case 16:
        {
          Callable callable = (Callable) target;
          ResolvableFuture task = (Task) ((TaskRef) payload).task;
          try {
            // The callable's return value resolves the future, and any Exception it throws fails
            // the future instead, so the waiting side sees exactly one outcome.
            task.set(callable.call());
          } catch (Exception e) {
            task.setException(e);
          }
          break;
        }
      case 17:
        {
          ReleasableRunner holder = (ReleasableRunner) target;
          Runnable runnable = (Runnable) payload;
          // getClass() on a null holder throws NullPointerException before the runnable starts.
          // The finally block then releases the holder even when the runnable throws.
          holder.getClass();
          try {
            runnable.run();
          } finally {
            holder.release();
          }
          break;
        }
      case 18:
        ((ResultListener) target).onResult(((TokenResult) payload).token);
        break;
      case 19:
        deliverResponse();
        break;
      case 7:
        {
          FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
          TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
          // Fails with NullPointerException before any token request if target is null.
          firebaseMessaging.getClass();
          try {
            // The token, or the exception raised while getting it, completes the task source.
            String token = firebaseMessaging.blockingGetToken();
            taskCompletionSource.setResult(token);
          } catch (Exception e) {
            taskCompletionSource.setException(e);
          }
          break;
        }
      case 8:
        {
          ResultProvider resultProvider = (ResultProvider) target;
          TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
          try {
            // Same pattern as kind 7, but the value comes from the ResultProvider.
            taskCompletionSource.setResult(resultProvider.getResult());
          } catch (Exception e) {
            taskCompletionSource.setException(e);
          }
          break;
        }
      case 6:
        ((IntentHandler) target).handleIntent((Intent) payload);
        break;
      case 9:
        {
          FirebaseApp app = (FirebaseApp) target;
          TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
          // Ensures the app has not been deleted before its context and persistence key are read.
          app.checkNotDeleted();
          Context context = app.context;
          String persistenceKey = app.getPersistenceKey();
          Preconditions.checkNotNull(context);
          Preconditions.checkNotEmpty(persistenceKey);
          // The preferences file name includes the persistence key, so each FirebaseApp instance
          // keeps its own debug secret.
          SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.appcheck.debug.store."
              + persistenceKey, 0);
          String secret = sharedPreferences.getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null);
          // A random UUID is generated only when none is stored, so later runs reuse the same
          // secret. apply() writes it to disk asynchronously.
          if (secret == null) {
            secret = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("com.google.firebase.appcheck.debug.DEBUG_SECRET", secret).apply();
          }
          // The secret is logged on every run, and the same value completes the task.
          Log.d("V2.a", "Enter this debug secret into the allow list in the Firebase Console for your project: "
              + secret);
          taskCompletionSource.setResult(secret);
          break;
        }
      case 10:
        {
          DefaultFirebaseAppCheck manager = (DefaultFirebaseAppCheck) target;
          TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
          TokenStorage storage = manager.storage;
          String tag = TokenStorage.logger.tag;
          LazyValue preferences = storage.preferences;
          // A token is loaded only when both the type and the token string are stored. If either
          // is missing, nothing is parsed and the cached token is left alone.
          String tokenType = ((SharedPreferences) preferences.get())
              .getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
          String storedToken = ((SharedPreferences) preferences.get())
              .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
          AppCheckToken token = null;
          if (tokenType != null && storedToken != null) {
            try {
              if (tokenType == null) {
                throw new NullPointerException("Name is null");
              }
              int typeValue;
              // Maps the stored type name to a number. "DEFAULT_APP_CHECK_TOKEN" gives 1 and so
              // ordinal 0, "UNKNOWN_APP_CHECK_TOKEN" gives 2 and so ordinal 1, and any other name
              // throws IllegalArgumentException.
              if (tokenType.equals("DEFAULT_APP_CHECK_TOKEN")) {
                typeValue = 1;
              } else {
                if (!tokenType.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                  throw new IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                      .concat(tokenType));
                }
                typeValue = 2;
              }
              // token type values are 1-based, the ordinal is 0-based
              int ordinal = typeValue - 1;
              // Ordinal 0 means the value is the JSON written by kind 11 and is parsed with
              // fromJson. Ordinal 1 means a raw token string.
              if (ordinal == 0) {
                token = AppCheckToken.fromJson(storedToken);
              } else if (ordinal == 1) {
                token = AppCheckToken.fromRawToken(storedToken);
              } else {
                Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null);
              }
            } catch (IllegalArgumentException e) {
              // An unrecognised type name is logged, and both stored keys are removed so the next
              // load finds nothing instead of failing again. Only IllegalArgumentException is
              // caught here.
              Log.e(tag, new StringBuilder("Failed to parse TokenType of stored token  with type [").append(tokenType)
                  .append("] with exception: ").append(e.getMessage()).toString(), null);
              ((SharedPreferences) preferences.get()).edit()
                  .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                  .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
            }
          }
          // A successful load replaces the cached token. A failed or absent load keeps whatever
          // was cached before.
          if (token != null) {
            manager.cachedToken = token;
          }
          // Completes with null on every path that gets here, so callers wait for the load to
          // finish rather than read a value.
          taskCompletionSource.setResult(null);
          break;
        }
      case 11:
        {
          DefaultFirebaseAppCheck manager = (DefaultFirebaseAppCheck) target;
          AppCheckToken token = (AppCheckToken) payload;
          LazyValue preferences = manager.storage.preferences;
          if (token instanceof AppCheckToken) {
            SharedPreferences.Editor editor = ((SharedPreferences) preferences.get()).edit();
            String serialized = null;
            try {
              // Serializes token, receivedAt and expiresIn into the JSON shape that kind 10 reads
              // back through fromJson, and tags it with the default type.
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("token", token.token);
              jsonObject.put("receivedAt", token.receivedAt);
              jsonObject.put("expiresIn", token.expiresIn);
              serialized = jsonObject.toString();
            } catch (JSONException e) {
              // If serialization fails, serialized stays null. Kind 10 then finds no stored token
              // and loads nothing.
              Log.e("W2.b", "Could not serialize token: " + e.getMessage());
            }
            editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized)
                .putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply();
          } else {
            ((SharedPreferences) preferences.get()).edit()
                .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.token)
                .putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN").apply();
          }
          break;
        }
      case 12:
        {
          FragmentHost fragmentHost = (FragmentHost) target;
          ComponentCallbackOwner activityComponent = (ComponentCallbackOwner) payload;
          // Queues a HostAttachRunnable for the given component on the host's listener list. It is
          // not run here.
          fragmentHost.listeners.add(new androidx.activity.HostAttachRunnable(activityComponent, fragmentHost));
          break;
        }
      case 13:
        {
          DeferredProvider deferredProvider = (DeferredProvider) target;
          ValueProvider provider = (ValueProvider) payload;
          // A second provide attempt throws, because delegate only equals NOT_PROVIDED before the
          // first one.
          if (deferredProvider.delegate != DeferredProvider.NOT_PROVIDED) {
            throw new IllegalStateException("provide() can be called only once.");
          }
          DeferredHandler handler;
          // The handler is taken and cleared, and the delegate is set, under the lock, so the
          // handler is handed off only once. It is invoked after the lock is released.
          synchronized (deferredProvider) {
            handler = deferredProvider.handler;
            deferredProvider.handler = null;
            deferredProvider.delegate = provider;
          }
          handler.handle(provider);
          break;
        }
      case 14:
        {
          ProviderSet providerSet = (ProviderSet) target;
          ValueProvider provider = (ValueProvider) payload;
          synchronized (providerSet) {
            // While values is null the provider is only queued. Once values exists, the provider
            // is resolved immediately with get() and its result appended, all under the set's
            // lock.
            if (providerSet.values == null) {
              providerSet.providers.add(provider);
            } else {
              providerSet.values.add(provider.get());
            }
          }
          break;
        }
      case 3:
        {
          InfoKinerja infoKinerja = (InfoKinerja) target;
          String response = (String) payload;
          try {
            // The loading view is hidden before parsing, so it disappears even when the reply
            // fails to parse and the failure toast shows.
            infoKinerja.loadingLayout.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data_perfoma")) {
              JSONArray jsonArray = jsonObject.getJSONArray("data_perfoma");

              if (jsonArray.length() != 0) {
                // Each array element must contain the string keys parameter, nilai and keterangan.
                // A missing key throws, and the outer catch shows the failure toast.
                TextItem[] items = new TextItem[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                  String parameter = jsonArray.getJSONObject(i).getString("parameter");
                  String nilai = jsonArray.getJSONObject(i).getString("nilai");
                  String keterangan = jsonArray.getJSONObject(i).getString("keterangan");
                  items[i] = new TextItem(parameter, nilai, keterangan);
                }
                ItemListAdapter adapter = new ItemListAdapter(infoKinerja, items);
                // Clears the old adapter before attaching the new one built from this reply.
                infoKinerja.listView.setAdapter(null);
                infoKinerja.listView.setAdapter(adapter);
              } else {
                // An empty array clears the list and shows the no-data message.
                infoKinerja.listView.setAdapter(null);
                Toast.makeText(infoKinerja, infoKinerja.getResources().getString(R.string.text_no_data), Toast.LENGTH_LONG).show();

              }

            } else {
              infoKinerja.listView.setAdapter(null);
              // Without data_perfoma, the list is cleared and the server's res_message is shown.
              // If res_message is also missing, the failure toast appears instead.
              Toast.makeText(infoKinerja, jsonObject.getString("res_message"), Toast.LENGTH_LONG).show();
            }//end JSON

          } catch (Exception e) {
            Toast.makeText(infoKinerja, infoKinerja.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
          }
          break;
        }
      case 1:
        {
          Inbox inbox = (Inbox) target;
          String response = (String) payload;
          try {
            // Hidden first, so the loading view goes away on every outcome, including parse
            // failure.
            inbox.loadingLayout.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data_inbox")) {
              JSONArray jsonArray = jsonObject.getJSONArray("data_inbox");

              // An empty data_inbox array changes nothing, so the previous items and adapter stay
              // on screen.
              if (jsonArray.length() != 0) {
                inbox.items = new ImageItem[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                  String id_inbox = jsonArray.getJSONObject(i).getString("id_inbox");
                  String subject = jsonArray.getJSONObject(i).getString("subject");
                  String short_desc = jsonArray.getJSONObject(i).getString("short_desc");
                  inbox.items[i] = new ImageItem(id_inbox, subject, short_desc);
                }
                inbox.adapter = new ItemListAdapter(inbox, inbox.items);
                inbox.listView.setAdapter(inbox.adapter);
                // Wires item clicks using mode 1, then starts InboxLoadTask with argument 0 on a
                // new thread once the adapter holds the fresh items.
                inbox.listView.setOnItemClickListener(new ListItemClickListener(inbox, 1));
                Thread thread = new Thread(new InboxLoadTask(inbox, 0));
                thread.start();
              }

            } else {
              // A reply without data_inbox clears the list and shows no message.
              inbox.listView.setAdapter(null);
            }//end JSON

          } catch (Exception e) {
            Toast.makeText(inbox, inbox.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
          }
          break;
        }
      case 2:
        {
          InfoDetailOrder infoDetailOrder = (InfoDetailOrder) target;
          String response = (String) payload;
          LocalDatabase db = infoDetailOrder.db;
          try {
            infoDetailOrder.loadingLayout.setVisibility(View.GONE);

            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("res_code")){
              String res_code = jsonObject.getString("res_code");
              // A non-numeric res_code throws NumberFormatException, which the outer catch
              // reports with a failure toast. Codes not handled below change nothing apart from hiding the loading
              // view.
              switch (Integer.parseInt(res_code)){
                case 0:
                  // Code 0 shows the server message and closes the screen only when the reply also
                  // contains a status key.
                  Toast.makeText(infoDetailOrder, jsonObject.getString("res_message"), Toast.LENGTH_LONG).show();
                  if(jsonObject.has("status")){
                    infoDetailOrder.finish();
                  }
                  break;
                case 9:
                  // Code 9 clears the locally stored record, opens the sign-in screen and finishes
                  // this one.
                  db.openDatabase();
                  db.resetRecord();
                  db.close();

                  Intent intent = new Intent(infoDetailOrder, SignIn.class);
                  infoDetailOrder.startActivity(intent);
                  infoDetailOrder.finish();
                  break;
                case 1:
                  String name = jsonObject.getString("name_user");
                  String to_address = jsonObject.getString("to_address");
                  String price = jsonObject.getString("price");
                  String tip = jsonObject.getString("fee_tip");
                  String detail = jsonObject.getString("detail");
                  String info = jsonObject.getString("note");
                  // nilai_promo and mode_wallet must be numeric strings, or NumberFormatException
                  // reaches the outer catch.
                  int promo  = Integer.parseInt(jsonObject.getString("nilai_promo"));
                  int mode_wallet = Integer.parseInt(jsonObject.getString("mode_wallet"));
                  // Failure to set the payment label is ignored, for example a mode_wallet outside
                  // the sepulsa_mode array or a missing view. The other fields are still filled.
                  try{
                    TextView pembayaran = (TextView)infoDetailOrder.findViewById(R.id.text_payment);
                    pembayaran.setText(infoDetailOrder.getResources().getStringArray(R.array.sepulsa_mode)[mode_wallet]);
                  }catch(Exception e1){

                  }

                  infoDetailOrder.nameText.setText(": "+name);
                  // Amounts use US grouping and then swap commas for dots, so 15000 becomes
                  // "15,000" and then "Rp 15.000". price and fee_tip must be integer strings.
                  infoDetailOrder.priceText.setText("Rp "+String.format(Locale.US,"%,d",Integer.parseInt(price)).replace(',','.'));
                  infoDetailOrder.promoText.setText("Rp "+String.format(Locale.US,"%,d",promo).replace(',','.'));
                  infoDetailOrder.tipText.setText("Rp "+String.format(Locale.US,"%,d",Integer.parseInt(tip)).replace(',','.'));
                  // Total is price plus tip minus promo. For example, 20000 + 2000 - 5000 gives
                  // 17000, shown as "Rp 17.000".
                  infoDetailOrder.totalText.setText("Rp "+String.format(Locale.US,"%,d",Integer.parseInt(price)+Integer.parseInt(tip)-promo).replace(',','.'));
                  infoDetailOrder.addressText.setText(to_address);
                  if(info.isEmpty()){
                    infoDetailOrder.noteText.setText("-");
                  }else {
                    infoDetailOrder.noteText.setText(info);
                  }

                  // detail is split on a literal pipe, and the pipe is escaped because split takes
                  // a regex. The first segment is the date, and each later segment describes one
                  // item.
                  String[] item = detail.split("\\|");
                  String date = item[0];
                  int total = 0;
                  // A date of "null" or an empty date is shown as "Now / Sekarang".
                  if (date.equals("null")) {
                    date = "Now / Sekarang";
                  } else {
                    if(date.isEmpty()){
                      date = "Now / Sekarang";
                    }
                  }

                  // The date is HTML-encoded before it is inserted into the page markup.
                  infoDetailOrder.html = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body style='font-size:16px; min-height:80px;'>" +
                      infoDetailOrder.getResources().getString(R.string.text_date) + " : <b>" + TextUtils.htmlEncode(date) + "</b><br><br>" +
                      "<table width='100%' border='1' cellspacing='0'> ";

                  infoDetailOrder.html = infoDetailOrder.html + "<tr style='background-color:F3FAF4'><td align='center'><b>No</b></td>" +
                      "<td align='center'><b>" + infoDetailOrder.getResources().getString(R.string.text_det_item) + "</b></td>" +
                      "<td align='center' style='white-space: nowrap'><b>" + infoDetailOrder.getResources().getString(R.string.text_det_price) + "</b></td></tr>";
                  // Each item segment is split on ":", using field 2 as the name and field 4 as
                  // the price. For example, "a:b:Tea:c:5000" gives a row numbered from i=1 with
                  // "Tea" and "5.000". A segment with fewer than five fields throws, and the whole
                  // reply falls to the failure toast.
                  for (int i = 1; i < item.length; i++) {
                    String[] si = item[i].split(":");
                    String itemName = si[2];
                    String itemPrice = String.format(Locale.US, "%,d", Integer.parseInt(si[4])).replace(',', '.');
                    // The table total sums only the item prices, separately from the price field
                    // shown above.
                    total = total + Integer.parseInt(si[4]);
                    int n1 = i;
                    infoDetailOrder.html = infoDetailOrder.html + "<tr><td align='center' valign='top'>" + String.valueOf(n1) + "</td>" +
                        "<td valign='top' >" + TextUtils.htmlEncode(itemName) + "</td>" +
                        "<td valign='top' align='right' style='white-space: nowrap'>" + itemPrice + "</td></tr>";
                  }
                  infoDetailOrder.html = infoDetailOrder.html + "<tr><td colspan='2' align='right'><b>TOTAL</b></td>" +
                      "<td align='right' style='white-space: nowrap'><b>Rp " +
                      String.format(Locale.US, "%,d", total).replace(',', '.') + "</b></td></tr>";

                  infoDetailOrder.html = infoDetailOrder.html + "</table><br><br></body></html>";
                  // The WebView is first pointed at about:blank, then loaded with the built HTML
                  // as UTF-8 with no base URL.
                  infoDetailOrder.webView.loadUrl("about:blank");
                  infoDetailOrder.webView.loadDataWithBaseURL(null, infoDetailOrder.html, "text/html", "UTF-8", null);
                  break;
              }

            }

          }catch (Exception e) {
            // Any parse or formatting failure in this branch ends up here, after the loading view
            // is already hidden.
            Toast.makeText(infoDetailOrder, infoDetailOrder.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
          }
          break;
        }
      case 5:
        {
          SaldoDriverTopUp saldoTopUp = (SaldoDriverTopUp) target;
          String response = (String) payload;
          LocalDatabase db = saldoTopUp.session;
          // Unlike the other reply handlers, this branch catches every exception without showing
          // any message.
          try {
            saldoTopUp.loadingLayout.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("res_code")){
              String res_code = jsonObject.getString("res_code");
              switch (Integer.parseInt(res_code)){
                case 0:
                  // Code 0 only shows the server message.
                  Toast.makeText(saldoTopUp, jsonObject.getString("res_message"), Toast.LENGTH_LONG).show();
                  break;
                case 1:
                  // For code 1, res_message holds a URL. The branch first tries to open it with a
                  // launcher intent aimed at one specific browser component.
                  String url = jsonObject.getString("res_message");
                  try {
                    Intent in = new Intent(Intent.ACTION_MAIN);
                    in.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                    in.addCategory(Intent.CATEGORY_LAUNCHER);
                    in.setData(Uri.parse(url));
                    saldoTopUp.startActivity(in);
                  }catch (ActivityNotFoundException e){
                    // If that component cannot be found, it falls back to a generic ACTION_VIEW
                    // intent, so the system picks a handler.
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(url));
                    saldoTopUp.startActivity(in);
                  }

                  break;
                case 8:
                  // Code 8 builds a prefilled top-up request containing the driver's id and full
                  // name and hands it to the sharing helper.
                  String message ="Hallo RIDEKITA, saya ingin melakukan Top Up Saldo Mitra untuk ID Mitra : "+saldoTopUp.driverId+" a.n "+saldoTopUp.fullName+", senilai Rp XXXXX.  " +
                      "Dana Top Up sudah saya transfer dari Nomor Rekening XXXXX. Bukti transfer terlampir. Terimakasih.";
                  saldoTopUp.shareViaWhatsApp(message);
                  break;
                case 9:
                  // Code 9 resets the local record and returns to sign-in, the same as in the
                  // order and invoice handlers.
                  db.openDatabase();
                  db.resetRecord();
                  db.close();

                  Intent intent = new Intent(saldoTopUp, SignIn.class);
                  saldoTopUp.startActivity(intent);
                  saldoTopUp.finish();
                  break;
              }
            }//end res_code

          }catch (Exception e1){

          }
          break;
        }
      case 4:
        {
          Invoice invoice = (Invoice) target;
          String response = (String) payload;
          LocalDatabase db = invoice.db;
          try {
            // Hidden before parsing, so the loading view disappears even when the failure toast
            // shows.
            invoice.loadingLayout.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("res_code")){
              String res_code = jsonObject.getString("res_code");
              switch (Integer.parseInt(res_code)){
                case 0:
                  // Code 0 only shows the server message.
                  Toast.makeText(invoice, jsonObject.getString("res_message"), Toast.LENGTH_LONG).show();
                  break;
                case 9:
                  db.openDatabase();
                  db.resetRecord();
                  db.close();

                  Intent intent = new Intent(invoice, SignIn.class);
                  invoice.startActivity(intent);
                  invoice.finish();
                  break;
                case 1:
                  String name = jsonObject.getString("name_user");
                  String price = jsonObject.getString("price");
                  String promo = jsonObject.getString("nilai_promo");
                  String reffId = jsonObject.getString("reff_id");
                  // mode_wallet must be numeric, and it indexes the sepulsa_mode array for the
                  // payment label just below.
                  int mode_wallet = Integer.parseInt(jsonObject.getString("mode_wallet"));
                  try{
                    TextView pembayaran = (TextView)invoice.findViewById(R.id.text_payment);
                    pembayaran.setText(invoice.getResources().getStringArray(R.array.sepulsa_mode)[mode_wallet]);
                  }catch(Exception e1){

                  }

                  // An empty promo is treated as "0", so the parses below don't throw for it.
                  if(promo.isEmpty()){
                    promo = "0";
                  }
                  try{
                    // When reff_id is non-empty, the Firebase Realtime Database node under that
                    // key is removed, because setValue(null) deletes it. Any failure there is
                    // ignored.
                    if(!reffId.isEmpty()){
                      FirebaseDatabase.getInstance().getReference().child(reffId).setValue(null);
                    }
                  }catch (Exception e1){

                  }

                  // languageCode "2" labels the name as Customer. Any other value uses "Kepada".
                  if(invoice.languageCode.equals("2")){
                    invoice.nameText.setText("Customer : "+name);
                  }else{
                    invoice.nameText.setText("Kepada : "+name);
                  }
                  invoice.receiptText.setText(invoice.getResources().getString(R.string.text_penerimaan));
                  // Price and promo are formatted like the order screen. Total is price minus
                  // promo, so 25000 - 5000 is shown as "Rp 20.000".
                  invoice.priceText.setText("Rp "+String.format(Locale.US,"%,d",Integer.parseInt(price)).replace(',','.'));
                  invoice.promoText.setText("Rp "+String.format(Locale.US,"%,d",Integer.parseInt(promo)).replace(',','.'));
                  invoice.totalText.setText("Rp "+String.format(Locale.US,"%,d",Integer.parseInt(price)-Integer.parseInt(promo)).replace(',','.'));

                  break;
              }

            }
          }catch (Exception e) {
            // Any parse failure in this branch shows the generic failure toast.
            Toast.makeText(invoice, invoice.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
          }
          break;
        }
      default:
        {
          JobService jobService = (JobInfoSchedulerService) target;
          JobParameters params = (JobParameters) payload;
          // Reports the job as finished, and false asks the scheduler not to reschedule it.
          jobService.jobFinished(params, false);
          break;
        }
      case 0:
        {
          ItemAdapter itemAdapter = (ItemAdapter) target;
          Typeface tf = (Typeface) payload;
          // Applies the payload Typeface through the adapter.
          itemAdapter.applyTypeface(tf);
          break;
        }
    }
  }
}
