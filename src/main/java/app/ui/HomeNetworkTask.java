/*
 * Posts multipart forms through the Home activity's network helper on a background thread, one
 * request per kind. The activity supplies driverId, token, languageCode and the other values. Each
 * result goes to the UI thread in a HomeResponseTask whose kind is remapped: 0 to 0, 1 to 3, 3 to
 * 1, and any other to 2. Kind 2 sends the push token and forwards nothing. Every field is sent as
 * a plain-text part.
 */
package app.ui;

import com.lordedor.jaberjekservice.Home;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

public final class HomeNetworkTask implements Runnable {
    public final int kind;
    public final Home activity;

    @Override
    public final void run() {
        // Stays empty when building or posting throws. The empty reply is still forwarded, so
        // HomeResponseTask also runs on failure.
        String response = "";
        // determine task
        switch (this.kind) {
         case 0:
          try {
             MultipartEntityBuilder entityVersion = MultipartEntityBuilder.create();
             // Browser-compatible mode writes simple part headers, as an HTML form would.
             entityVersion.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);       
             HttpEntity versionMultipart = entityVersion.build();
             // No form fields are added; only the command query is sent.
             response = activity.network.postMultipart(versionMultipart, "?cmd=zfght547wye64iwod");
          }catch(Exception e) {
          }
          // HomeResponseTask touches views, so it must run on the main thread, not this worker.
          activity.runOnUiThread(new HomeResponseTask(activity, response, 0));
          break;
         case 1:
          try {
             MultipartEntityBuilder entityOrder = MultipartEntityBuilder.create();
             entityOrder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);    
             entityOrder.addPart("id_driver",new StringBody(activity.driverId,ContentType.TEXT_PLAIN)); 
             entityOrder.addPart("token",new StringBody(activity.token,ContentType.TEXT_PLAIN));
             entityOrder.addPart("lang",new StringBody(activity.languageCode,ContentType.TEXT_PLAIN));    
             HttpEntity orderMultipart = entityOrder.build();
             response = activity.network.postMultipart(orderMultipart, "?cmd=snvbhf93kjfert");
          }catch(Exception e) {
          }
          activity.runOnUiThread(new HomeResponseTask(activity, response, 3));
          break;
         case 2:
          try {
           MultipartEntityBuilder entityPushToken = MultipartEntityBuilder.create();
           entityPushToken.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
           entityPushToken.addPart("id_driver",new StringBody(activity.driverId,ContentType.TEXT_PLAIN)); 
           entityPushToken.addPart("token",new StringBody(activity.token,ContentType.TEXT_PLAIN));
           entityPushToken.addPart("gcm",new StringBody(activity.gcmToken,ContentType.TEXT_PLAIN));
           entityPushToken.addPart("lang",new StringBody(activity.languageCode,ContentType.TEXT_PLAIN));
           HttpEntity pushTokenMultipart = entityPushToken.build();
           // The reply is discarded, so a failed token upload leaves no trace in the UI.
           activity.network.postMultipart(pushTokenMultipart, "?cmd=abhdf674iefut9gi"); 
          }catch(Exception e) {

          }
          break;
         case 3:
          try {
             MultipartEntityBuilder entity = MultipartEntityBuilder.create();
             entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
             entity.addPart("id_driver",new StringBody(activity.driverId,ContentType.TEXT_PLAIN)); 
             entity.addPart("token",new StringBody(activity.token,ContentType.TEXT_PLAIN));
             entity.addPart("lang",new StringBody(activity.languageCode,ContentType.TEXT_PLAIN));    
             HttpEntity multipart = entity.build();
             response = activity.network.postMultipart(multipart, "?cmd=fbnxh764hdierf");
          }catch(Exception e) {
          }
          activity.runOnUiThread(new HomeResponseTask(activity, response, 1));
          break;
         default:
          try {
             MultipartEntityBuilder entity = MultipartEntityBuilder.create();
             entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);       
             entity.addPart("id_driver",new StringBody(activity.driverId,ContentType.TEXT_PLAIN)); 
             entity.addPart("token",new StringBody(activity.token,ContentType.TEXT_PLAIN)); 
             // status
             entity.addPart("status_driver",new StringBody(String.valueOf(activity.driverStatus),ContentType.TEXT_PLAIN)); 
             entity.addPart("lang",new StringBody(activity.languageCode,ContentType.TEXT_PLAIN));
             HttpEntity multipart = entity.build();
             response = activity.network.postMultipart(multipart, "?cmd=jkdlnf44rjheuf");
          }catch(Exception e) {
          }
          activity.runOnUiThread(new HomeResponseTask(activity, response, 2));
          break;
        }
    }

    public HomeNetworkTask(Home act, int v) {
        this.kind = v;
        this.activity = act;
    }

}
