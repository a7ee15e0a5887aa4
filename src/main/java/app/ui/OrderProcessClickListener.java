/*
 * Dispatches clicks on the order-in-progress screen by action. The actions show or hide loading,
 * advance the order, call the customer, show an options dialog, open a dialog with a spinner of
 * preset items, open the latitude and longitude in a map search, close the chat panel, or send a
 * chat message. Requests run on new threads through LoadingTask, with the mode picked here, while
 * view changes happen on the click's main thread. Several branches swallow every exception, so a
 * failing click just does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.lordedor.jaberjekservice.OrderOnProcess;
import com.lordedor.jaberjekservice.R;

public final class OrderProcessClickListener implements View.OnClickListener {
    public final int action;
    public final OrderOnProcess process;

    public OrderProcessClickListener(OrderOnProcess OrderOnProcess, int i) {
        this.action = i;
        this.process = OrderOnProcess;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int code = this.action;
        OrderOnProcess process = this.process;
        switch (code) {
            case 0:
                process.showLoading();
                return;
            case 1:
                // Only orderState 1 and 2 start a request, and 1 maps to task 1 while 2 maps to
                // task 0. Any other value makes this click do nothing.
                if (process.orderState == 1) {
                    process.loadingLayout.setVisibility(View.VISIBLE);
                    new Thread(new LoadingTask(process, 1)).start();
                    return;
                } else if (process.orderState == 2) {
                    process.loadingLayout.setVisibility(View.VISIBLE);
                    new Thread(new LoadingTask(process, 0)).start();
                    return;
                } else {
                    return;
                }
            case 2:
                // An empty or null phone number makes both the call click and the options click do
                // nothing.
                if (process.phoneNumber == null || process.phoneNumber.isEmpty()) {
                    return;
                }
                process.callCustomer();
                return;
            case 3:
                try {
                    if (process.phoneNumber == null || process.phoneNumber.isEmpty()) {
                        return;
                    }
                    process.showOptionsDialog();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 4:
                try {
                    // cancelReason is cleared before the dialog opens, so no earlier choice
                    // carries over. The OK button gets the spinner and the dialog through
                    // ActionClickListener mode 0.
                    process.cancelReason = "";
                    String[] stringArray = process.getResources().getStringArray(R.array.SPINNER_CHAT_ITEMS);
                    Dialog dialog = new Dialog(process);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.activity_popup_input_chat);
                    Spinner spinner = (Spinner) dialog.findViewById(R.id.spinnerChat);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(process, android.R.layout.simple_spinner_item, stringArray);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(arrayAdapter);
                    ((Button) dialog.findViewById(R.id.imageViewOk)).setOnClickListener(new ActionClickListener(process, spinner, dialog, 0));
                    dialog.show();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 5:
                process.loadingLayout.setVisibility(View.GONE);
                return;
            case 6:
                try {
                    // The coordinates are joined as "latitude,longitude" into a map search URL. If
                    // no app can open it, the exception is swallowed.
                    String str = "https://www.google.com/maps/search/?api=1&query=" + process.latitude + "," + process.longitude;
                    process.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 7:
                process.hideKeyboard();
                process.chatLayout.setVisibility(View.GONE);
                process.chatState = 0;
                return;
            // Every action above 7, and any negative one, sends the typed chat message.
            default:
                try {
                    // Only spaces are stripped for this check, so text made only of tabs or
                    // newlines still counts as a message.
                    if (process.messageInput.getText().toString().replaceAll(" ", "").isEmpty()) return;
                    // The database root reference is fetched on the first send and kept on the
                    // screen. An empty chatKey stops the send after that point.
                    if (process.db == null) process.db = com.google.firebase.database.FirebaseDatabase.getInstance().getReference();
                    if (process.chatKey.isEmpty()) return;
                    // push() adds a child under a newly generated key, so each message is stored
                    // separately instead of overwriting the last one. The sender is marked Driver.
                    process.db.child(process.chatKey).child("chat").push().setValue(new ChatMessage(process.messageInput.getText().toString(), "Driver"));
                    process.messageInput.setText("");
                    // The input is cleared only after setValue is called. LoadingTask mode 3 then
                    // runs on its own thread.
                    new Thread(new LoadingTask(process, 3)).start();
                    return;
                } catch (Exception unused4) {
                    return;
                }
        }
    }
}
