/*
 * Background and UI-thread steps for the Inbox screen, chosen by mode. The default mode posts the
 * driver id, token and language as a multipart form and hands the reply to TaskRunner mode 1 on
 * the UI thread. Mode 0 downloads a picture for each inbox item and posts mode 1 after each one.
 * Mode 1 only refreshes the list adapter, which is why it is posted with runOnUiThread.
 */
package app.ui;

import app.tasks.TaskRunner;

import com.lordedor.jaberjekservice.Inbox;

import model.ImageItem;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

public final class InboxLoadTask implements Runnable {

   public final Inbox inbox;
   public final int mode;

   public InboxLoadTask(final Inbox inbox, final int mode) {
      this.mode = mode;
      this.inbox = inbox;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            try {
               for (final ImageItem item : inbox.items) {
                  // Each reply is stored on its item, and a refresh is posted after every item so
                  // rows fill in one by one. An item that fails keeps no picture and the rest go on.
                  try {
                     // The item id is passed as the first argument and again as the id_inbox query
                     // value; driverId and token also go into the query string.
                     item.bitmap = inbox.activityWrapper.fetchImage((String) item.id, 4,
                        "?cmd=xmn64wei2ruwef&id_driver=" + inbox.driverId + "&token=" + inbox.token +
                           "&id_inbox=" + (String) item.id);
                  } catch (Exception ignored) {
                  }
                  inbox.runOnUiThread(new InboxLoadTask(inbox,1));
               }
            } catch (Exception ignored) {
            }
            break;
         }
         case 1: {
            try {
               inbox.adapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            break;
         }
         default: {
            // Starts empty, so TaskRunner still runs with an empty body when building or posting
            // the request fails.
            String json = "";
            try {
               final MultipartEntityBuilder multipartEntityBuilder =
                  MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
               multipartEntityBuilder.addPart("id_driver", new StringBody(inbox.driverId, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("token", new StringBody(inbox.token, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("lang", new StringBody(inbox.languageCode, ContentType.TEXT_PLAIN));
               final HttpEntity entity = multipartEntityBuilder.build();
               json = inbox.activityWrapper.postMultipart(entity, "?cmd=wnfjg7tuw7ifru");
            } catch (Exception ignored) {
            }
            inbox.runOnUiThread(new TaskRunner(1, inbox, json));
         }
      }
   }
}
