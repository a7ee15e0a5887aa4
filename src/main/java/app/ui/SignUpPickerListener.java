/*
 * Applies the choice made in a sign-up list dialog. It dismisses the dialog, stores the chosen
 * item's id or code on the SignUp activity, and shows its label in the matching field.
 */
package app.ui;

import android.content.DialogInterface;

import com.lordedor.jaberjekservice.SignUp;

/**
 * kind 0 handles the driver type picker, 1 the branch picker, and any other kind the gender picker.
 */
public final class SignUpPickerListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SignUp activity;
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(this.kind) {
         case 0:
            dialogInterface.dismiss();
            
            // which indexes two parallel arrays, so the id and name arrays must share order and
            // length.
            activity.typeId = activity.typeDetailIds[which];
            activity.editType.setText(activity.typeDetailNames[which]);
         return;
         case 1:
            dialogInterface.dismiss();
            
            activity.branchId = activity.branchIds[which];
            activity.editBranch.setText(activity.branchNames[which]);
         return;
         default:
             dialogInterface.dismiss();
             // Index 0 stores code "L" and index 1 stores "P". Any other index leaves the gender
             // unchanged.
             switch (which) {
              case 0:
                  activity.genderCode = "L";
                  activity.editGender.setText(activity.gender[0]);
                   break;
             case 1:
                  activity.genderCode = "P";
                  activity.editGender.setText(activity.gender[1]);
                   break;
             }
        }
    }
    public SignUpPickerListener(SignUp act, int v) {
        this.kind = v;
        this.activity = act;
    }

}
