/*
 * Handles the sign-up screen's clicks, with kind choosing the action. Kinds 0, 5 and the default
 * open the gender, branch and type pickers. Kinds 1 and 2 toggle password visibility. Kinds 3 and
 * 4 launch the location chooser and the gallery through the activity's launchers. Kind 6 shows the
 * terms in a WebView dialog. Kind 7 validates the form and starts SignUpRequestTask. Kind 8 hides
 * the loading overlay, and kind 9 rotates the chosen photo. Every value the form needs lives on
 * the SignUp activity, filled in by the other sign-up listeners.
 */
package app.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import util.MessageBuilder;

import com.lordedor.jaberjekservice.ChooseLocation;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignUp;

public final class SignUpClickListener implements View.OnClickListener {
    public final int kind;
    public final SignUp activity;
    @Override
    public final void onClick(View p1) {
        switch(this.kind) {
         case 0:
          this.activity.showGenderPicker();
          return;
         case 1:
          try {
            // passwordShown holds editPassword's mode: 0 means masked with the password variation,
            // 1 means plain text. The input type and the toggle icon change together.
            if(this.activity.passwordShown == 0) {
                this.activity.passwordShown = 1;
                activity.editPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                activity.passwordToggle.setImageResource(R.drawable.toggle_to_left);
                // Changing the input type can move the cursor, so the caret is put back at the end
                // of the text.
                activity.editPassword.setSelection(activity.editPassword.getText().length());
            } else {
                activity.passwordShown = 0;
                activity.editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                activity.passwordToggle.setImageResource(R.drawable.toggle_to_right);
                activity.editPassword.setSelection(activity.editPassword.getText().length());
            }
          }catch(Exception e) {
          }
          return;
         case 2:
          try {
           // Same toggle for editPasswordConfirm, with passwordConfirmShown holding its state.
           if(activity.passwordConfirmShown == 0) {
                 activity.passwordConfirmShown = 1;
                 activity.editPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
                 activity.passwordConfirmToggle.setImageResource(R.drawable.toggle_to_left);
                 activity.editPasswordConfirm.setSelection(activity.editPasswordConfirm.getText().length());
           } else {
                 activity.passwordConfirmShown = 0;
                 activity.editPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                 activity.passwordConfirmToggle.setImageResource(R.drawable.toggle_to_right);
                 activity.editPasswordConfirm.setSelection(activity.editPasswordConfirm.getText().length());
           }
          }catch(Exception e) {
          }
          return;
         case 3: {
          Intent locationIntent = new Intent(activity, ChooseLocation.class);
          // The picked coordinates come back through the callback registered with
          // locationLauncher.
          activity.locationLauncher.launch(locationIntent);
          return;
         }
         case 4:
          try {
              // Read permission is checked only up to Android 9. On newer releases the gallery is
              // opened without asking.
              if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                      && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                  // Only the request is made here; this tap does not open the gallery.
                  ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, 3);
              } else {
                  Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                  activity.pickImageLauncher.launch(gallery);
              }
          }catch(Exception e) {
          }
          return;  
         case 5:
          activity.showBranchPicker();
         return;
         case 6:
          try {
             Dialog termsDialog = new Dialog(activity);
             termsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
             termsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
             termsDialog.setContentView(R.layout.popup_sign_up_terms_and_condition);
             // The WebView is kept on the activity, so AppWebViewClient and later code can reach
             // it.
             activity.termsWebView = (WebView)termsDialog.findViewById(R.id.termsWebview);
             WebViewClient policyWebViewClient = new AppWebViewClient(activity, 8);
             activity.termsWebView.setWebViewClient(policyWebViewClient);
             // Long clicks are consumed and disabled, along with haptic feedback, so pressing on
             // the terms opens no selection or context menu.
             activity.termsWebView.setOnLongClickListener(new ConsumeLongClickListener(2));
             activity.termsWebView.setLongClickable(false);
             activity.termsWebView.setHapticFeedbackEnabled(false);
             activity.termsWebView.loadUrl("https://www.app-service.example/kebijakan_privasi_driver.html");
             ImageButton exitTerms = (ImageButton)termsDialog.findViewById(R.id.termsCancel);
             // The close button dismisses this dialog through DialogDismissListener kind 4.
             exitTerms.setOnClickListener(new DialogDismissListener(termsDialog, 4));
                     
             termsDialog.show(); 
          }catch(Exception e) {

          }
          return;
          case 7:
            // Set to 1 when a later check fails, which makes the toast at the end show reason.
            int showWarning = 0;
            // string resource id of the warning to show
            int reason = 0;
            // The name keeps only ASCII letters and spaces. The password values keep only letters and
            // digits, so "+62 812-3" becomes "628123".
            activity.fullName = activity.editFullName.getText().toString().replaceAll("[^A-Za-z ]", "");
            activity.password = activity.editPassword.getText().toString().replaceAll("[^A-Za-z0-9]","").trim();
            String passwordConfirm = activity.editPasswordConfirm.getText().toString().replaceAll("[^A-Za-z0-9]","").trim();
            // Unlike the name and passwords, the phone is only trimmed here. It is normalised
            // further below.
            activity.phoneNumber = activity.editPhone.getText().toString().trim();
            activity.homeAddress = activity.editHomeAddress.getText().toString();
            boolean consent = activity.checkBoxAgree.isChecked();
             // This first gate rejects any empty required value or an unchecked terms box. Email,
             // type, gender, location and branch are read straight from the activity, as filled by
             // the pickers and results.
             if((activity.photoBitmap == null || activity.fullName.isEmpty() || activity.typeId.isEmpty()) || (activity.genderCode.isEmpty() || activity.email.isEmpty() || activity.password.isEmpty()) || (passwordConfirm.isEmpty() || activity.phoneNumber.isEmpty() || activity.homeAddress.isEmpty()) || ( activity.latitude.isEmpty() || activity.longitude.isEmpty()) || (activity.branchId.isEmpty() || !consent)) {

             // Checks run in form order, so only the first missing field is reported.
             if(activity.photoBitmap == null) {
               reason = R.string.signup_photo_empty;
             } else if(activity.fullName.isEmpty()) {
               reason = R.string.signup_name_empty;
             } else if(activity.typeId.isEmpty()) {
               reason = R.string.signup_type_empty;
             } else if(activity.genderCode.isEmpty()) {
               reason = R.string.signup_gender_empty;
             } else if(activity.email.isEmpty()) {
               reason = R.string.signup_email_empty;
             } else if(activity.password.isEmpty()) {
               reason = R.string.signup_password_empty;
             } else if(activity.phoneNumber.isEmpty()) {
               reason = R.string.signup_phone_empty;
             } else if(activity.homeAddress.isEmpty()) {
               reason = R.string.signup_address_empty;
             } else if( activity.latitude.isEmpty() || activity.longitude.isEmpty()) {
               reason = R.string.signup_location_empty;
             } else if(activity.branchId.isEmpty()) {
               reason = R.string.signup_branch_empty;
             } else if(!consent) {
               reason = R.string.signup_terms_empty;
             } else {
               // Reached when only passwordConfirm is empty, since it has no branch of its own.
               reason = R.string.signup_confirm_password_empty;
             }
             // show warning
             MessageBuilder.showToast(activity, reason, activity, Toast.LENGTH_LONG);
             return;
            }
             // The comparison uses the filtered passwords, so "abc!12" and "abc12" count as
             // matching.
             if((!passwordConfirm.equals(activity.password))) {
               reason = R.string.signup_password_mismatch;
               showWarning = 1;
            } else if((activity.phoneNumber = activity.phoneNumber.replace("+62","0")).length() < 9 || !activity.phoneNumber.matches("^[+]?[0-9]*$")) {
               reason = R.string.signup_phone_invalid;
               showWarning = 1;
            }else {
              String emailString = activity.email;
              // The email must match Android's Patterns.EMAIL_ADDRESS.
              if(TextUtils.isEmpty(emailString) || !Patterns.EMAIL_ADDRESS.matcher(emailString).matches() ) {
                reason = R.string.signin_email_invalid;
                showWarning = 1;
              } else if(!activity.password.equals(passwordConfirm) || activity.password.length() < 5) {
                reason = R.string.signup_password_short;
                showWarning = 1;
              } else {
                // Spaces don't count toward the 3-letter minimum: "Al B" gives "AlB" and passes,
                // "A B" gives "AB" and fails.
                String nospaceName = activity.fullName.replaceAll(" ","");
                if(nospaceName.isEmpty() || nospaceName.length() < 3) {
                  reason = R.string.signup_name_short;
                  showWarning = 1;
                } else {
                    if(activity.checkBoxAgree.isChecked()) {
                      // The overlay stays visible until something hides it, such as kind 8.
                      activity.loadingLayout.setVisibility(View.VISIBLE);
                      // SignUpRequestTask kind 2 submits the form off the main thread.
                      Thread thread = new Thread(new SignUpRequestTask(activity, 2));
                      thread.start();
                    } else {
                      showWarning = 1;
                      reason = R.string.signup_terms_unchecked;
                    }
                  }
                }
              }
              if(showWarning == 1) {
                MessageBuilder.showToast(activity, reason, activity, Toast.LENGTH_LONG);
              }
          return;
         case 8:
          activity.loadingLayout.setVisibility(View.GONE);
          return;
         case 9:
          try {
              if(activity.photoBitmap != null) {
                  Bitmap original = activity.photoBitmap;
                  // Rotate the bitmap by 90 degrees
                  int rotationDegrees = 90;
                  Matrix rotation = new Matrix();
                  float rotate = (float)rotationDegrees;
                  rotation.postRotate(rotate);
                  // Create a new bitmap with the rotation applied
                  activity.photoBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),original.getHeight(), rotation, true);
                  activity.btnPhotoAdd.setImageBitmap(activity.photoBitmap);
              }
          }catch(Exception e) {
          }
          return;
         default:
          activity.showTypePicker();
          return;
        }
    }
    public SignUpClickListener(SignUp act, int v) {
        this.kind = v;
        this.activity = act;
    }

}
