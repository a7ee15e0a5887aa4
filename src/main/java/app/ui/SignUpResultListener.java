/*
 * Receives the results launched from the sign-up screen. Kind 0 loads a picked gallery image into
 * the photo preview. Any other kind stores coordinates returned by the location chooser on the
 * SignUp activity and shows them in the location field. Cancelled or empty results change nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignUp;

import java.io.IOException;
import java.util.Locale;

public final class SignUpResultListener implements ActivityResultCallback {
    public final int kind;
    public final  SignUp activity;
    @Override
    public final void onActivityResult(Object p) {
     ActivityResult result = (ActivityResult) p;
    switch(this.kind) {
     case 0:
      // A cancelled pick leaves the current photo as it was.
      if (result.getResultCode() != Activity.RESULT_OK) {
           return;
      }
       Intent imageIntent = result.getData(); 
       if(imageIntent != null) {
          try {
              Uri myImageUri = imageIntent.getData();
              // Load the bitmap from storage.
              Bitmap get = null;
              try {
                  // Loads the full image from the returned content URI through the content
                  // resolver.
                  get = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), myImageUri);
              }catch(IOException e) {
              }
              if(get != null) {
                activity.setPhotoPreview(get);
              } else {
                // The image could not be read or decoded.
                Toast.makeText(activity, activity.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
              }
          }catch(Exception e) {
              Toast.makeText(activity, activity.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
          }
       }
      return;
     default:
      if (result.getResultCode() == Activity.RESULT_OK) {
         Intent myIntent = result.getData();
         if(myIntent != null) {
          try {
            // take location
            double latitude = myIntent.getDoubleExtra("latitude", 0);
            double longitude = myIntent.getDoubleExtra("longitude", 0);
            // Stored as integer microdegrees, with digits past the sixth cut off: a latitude of
            // 1.5 is stored as "1500000". A missing extra gives 0, and so "0".
            activity.latitude = String.valueOf((int)(latitude * 1000000));
            activity.longitude = String.valueOf((int)(longitude * 1000000));
            // Locale.CANADA gives a dot decimal separator, so 1.5 and 2.25 show as "1.500000 ,
            // 2.250000".
            String locationText = String.format(Locale.CANADA,"%.6f", latitude) + " , " + String.format(Locale.CANADA,"%.6f", longitude);
            activity.editLocation.setText(locationText);
          }catch(Exception e) {
          }
         }
      } 
      return;  
    }
    }

    public SignUpResultListener(SignUp act, int v) {
        this.kind = v;
        this.activity = act;
    }

}
