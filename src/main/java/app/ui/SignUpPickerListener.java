package app.ui;

import android.content.DialogInterface;

import com.lordedor.jaberjekservice.SignUp;

/**
 * kind 0 handles the birth date picker, 1 the city picker, and any other kind the gender picker.
 */
public final class SignUpPickerListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SignUp activity;
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(this.kind) {
         case 0:
            dialogInterface.dismiss();
            
            // The cache array holds the stored value and the options array holds the shown label.
            // Both are indexed by which, so they must have the same length and order.
            activity.birthDate = activity.jobCache[which];
            activity.birthDateField.setText(activity.jobOptions[which]);
         return;
         case 1:
            dialogInterface.dismiss();
            
            activity.pendingText = activity.cityCache[which];
            activity.cityLabelField.setText(activity.cityOptions[which]);
         return;
         default:
             dialogInterface.dismiss();
             // Only the first two choices are handled, storing "L" or "P"; any other index leaves
             // the gender unchanged.
             switch (which) {
              case 0:
                  activity.genderCode = "L";
                  activity.genderField.setText(activity.genderOptions[0]);
                   break;
             case 1:
                  activity.genderCode = "P";
                  activity.genderField.setText(activity.genderOptions[1]);
                   break;
             }
        }
    }
    public SignUpPickerListener(SignUp act, int v) {
        this.kind = v;
        this.activity = act;
    }

}
