/*
 * Handles the Home screen's clicks, with kind choosing the action. Kind 0 keeps the auto-accept
 * setting in the Home activity and in the database in step. Kinds 1 to 6 hide the loading overlay,
 * open battery settings, refresh or switch screens. Any other kind sends the duty switch state.
 * Network work runs on a new thread through HomeNetworkTask, which posts its result back through
 * HomeResponseTask.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.History;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.Inbox;
import com.lordedor.jaberjekservice.R;

public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    public final Home home;
    @Override
    public final void onClick(View p1) {
        switch(this.kind) {
         case 0:
        LocalDatabase db = home.db;
        boolean isChecked = home.autoAcceptSwitch.isChecked();
        // autoAccept and the stored column stay in step: "1" when checked, "0" otherwise. The
        // database is opened and closed around each write.
        if (isChecked) {
            home.autoAccept = 1;
            db.openDatabase();
            db.saveAutoAccept("1");
            db.close();
            // Turning auto-accept on also shows a notice whose OK button uses CancelDialogListener
            // kind 6. Turning it off shows nothing.
            AlertDialog.Builder warning = new AlertDialog.Builder(home, android.R.style.Theme_Holo_Light_Dialog);
            Resources labels = home.getResources();
            String onlineText = labels.getString(R.string.Home_07);
            warning.setMessage(onlineText)
                .setPositiveButton("OK", new CancelDialogListener(6));
            Dialog warningDialog = warning.create();
            // A transparent window background keeps the dialog window's own backdrop from being
            // drawn.
            warningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            warningDialog.show();
             
        } else {
            home.autoAccept = 0;
            db.openDatabase();
            db.saveAutoAccept("0");
            db.close();
        }
        return;
        case 1:
        home.loadingLayout.setVisibility(View.GONE);
        return;
        case 2:
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            home.startActivity(intent);
            // Finishing after the settings launch means coming back does not return to this Home
            // instance.
            home.finish();
        }catch(Exception e) {
        }
         return;
        case 3:
        home.showHomeLayout();
        // HomeNetworkTask kind 1 fetches data and hands the reply to HomeResponseTask kind 3.
        Thread thread1 = new Thread(new HomeNetworkTask(home, 1));
        thread1.start();
        return;
         case 4:
        Intent historyIntent = new Intent(home, History.class);
        home.startActivity(historyIntent);
        // Zero animations make the screen swap instant. Finish removes Home from the back stack.
        home.overridePendingTransition(0, 0);  
        home.finish();
        return;
         case 5:
        Intent inboxIntent = new Intent(home, Inbox.class);
        home.startActivity(inboxIntent);
        home.overridePendingTransition(0, 0);  
        home.finish();
        return;
         case 6:
        Intent accountIntent = new Intent(home, Account.class);
        home.startActivity(accountIntent);
        home.overridePendingTransition(0, 0);  
        home.finish();
        return;
         default:
        // 1 means on duty, 0 off duty. HomeNetworkTask's default branch sends this value as
        // status_driver.
        int currentStatus;
        if(home.dutySwitch.isChecked()) {
          currentStatus = 1; 
        } else {
          currentStatus = 0;
        }
        home.driverStatus = currentStatus;
        try {
            home.loadingLayout.setVisibility(View.VISIBLE);
        }catch(Exception e) {

        }
        // Kind 4 has no case of its own in HomeNetworkTask, so it runs the default status request.
        Thread  thread2 = new Thread(new HomeNetworkTask(home, 4));
        thread2.start();
        }
    }

    public HomeClickListener(Home act, int v) {
        this.kind = v;
        this.home = act;
    }

}
