/*
 * Opens a picker as soon as a sign-up field gains focus, so these fields act like buttons. Kind 0
 * opens gender, 1 the location chooser, 2 branch, and any other kind the type picker.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lordedor.jaberjekservice.ChooseLocation;
import com.lordedor.jaberjekservice.SignUp;

public final class SignUpFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final SignUp activity;
    @Override
    public final void onFocusChange(View p1, boolean p2) {
        switch(this.kind) {
         case 0:
         // p2 is true on gaining focus. Losing focus does nothing.
         if(p2) {
           activity.showGenderPicker();
         }
         return; 
         case 1:
          if(p2) {
              Intent locationIntent = new Intent(activity, ChooseLocation.class);
              activity.locationLauncher.launch(locationIntent);
          }
          return;
         case 2:
         if(p2) {
           activity.showBranchPicker();
         }
         return;  
         default:
         if(p2) {
           activity.showTypePicker();
         }
        }
    }
    public SignUpFocusListener(SignUp act, int v) {
        this.kind = v;
        this.activity = act;
    }

}
