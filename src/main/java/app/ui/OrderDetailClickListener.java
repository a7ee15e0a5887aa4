/*
 * Click handler for the order detail screen: close it, reload in the background, share the order's
 * transaction id as a message, or hide the loading overlay. Sharing builds the text from a string
 * resource and opens a chat link. It falls back to an SMS through activity.sendSms.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.lordedor.jaberjekservice.InfoDetailOrder;
import com.lordedor.jaberjekservice.R;

import loaders.DelayedTask;

import java.net.URLEncoder;

public final class OrderDetailClickListener implements View.OnClickListener {

   public final InfoDetailOrder activity;
   public final int mode;

   public OrderDetailClickListener(final InfoDetailOrder activity, final int mode){
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(final View view) {
      switch (this.mode) {
         case 0: {
            activity.finish();
            break;
         }
         case 1: {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            final Thread dataThread = new Thread(new DelayedTask(activity, 2));
            dataThread.start();
            break;
         }
         case 2: {
            final String message = activity.getResources().getString(R.string.order_share_wa, activity.transactionId);
            // Falls back to an SMS when neither WhatsApp nor WhatsApp Business is installed
            try {
               try {
                  // getPackageInfo throws NameNotFoundException for a package that is not
                  // installed; if the second lookup also throws, the outer catch handles it.
                  activity.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
               } catch (PackageManager.NameNotFoundException e) {
                  activity.getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
               }
            } catch (Exception e) {
               activity.sendSms(message);
               // The return keeps the link from also being opened after the SMS.
               return;
            }
            String text = null;
            try {
               // text is set to empty before encoding, so a failed encode appends nothing rather
               // than "null".
               text = "";
               // URL-encodes the message as UTF-8 so it fits in the query string; spaces become
               // '+'.
               text = URLEncoder.encode(message, "utf-8");
            } catch (Exception ignored) {
            }
            try {
               final String url = "https://api.whatsapp.com/send?phone=+6281200000000&text=" + text;
               final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               activity.sendSms(message);
            }
            break;
         }
         default: {
            activity.loadingLayout.setVisibility(View.GONE);
            break;
         }
      }
   }
}
