/*
 * Click handler whose mode picks one of three unrelated actions, with target and extra cast to the
 * types that action needs. Mode 0 writes a flag into the local database of a Home screen and
 * closes its dialog. Mode 1 moves a sign-in flow to its trouble-signing-in screen for a given
 * email. Any other mode starts sign-in with a named identity provider. A mode paired with the
 * wrong argument types fails with a ClassCastException on click.
 */
package app.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.lordedor.jaberjekservice.Home;
import com.firebase.ui.auth.ui.AppCompatBase;
import com.firebase.ui.auth.ui.email.EmailActivity;
import com.firebase.ui.auth.ui.email.EmailLinkFragment;
import com.firebase.ui.auth.ui.email.TroubleSigningInFragment;
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;

public final class DialogClickListener implements View.OnClickListener {

   /**
    * Cast per mode in onClick, as is extra: Home and Dialog for mode 0, fragment and email for 1,
    * prompt and provider id otherwise.
    */
   public final Object target;
   public final Object extra;
   public final int mode;

   public DialogClickListener(int mode, Object target, Object extra) {
      this.mode = mode;
      this.target = target;
      this.extra = extra;
   }

   @Override
   public final void onClick(final View view) {
      switch (this.mode) {
         case 0: {
            final Home home = (Home) target;
            final Dialog dialog = (Dialog) extra;
            final LocalDatabase dbHelper = home.db;
            try {
               dbHelper.openDatabase();
               try {
                  final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                  final ContentValues row = new ContentValues();
                  row.put("j", "1");
                  // Sets column j to "1" on the row whose id is '1'; a failed update is ignored,
                  // but the database is still closed.
                  sqLiteDatabase.update("tb_a", row, "id='1'", null);
               } catch (Exception ignored) {
               }
               dbHelper.close();
            } catch (Exception ignored) {
            }
            // The dialog is cancelled even when opening or writing the database failed.
            dialog.cancel();
            break;
         }
         case 1: {
            EmailLinkFragment emailSignInFragment = (EmailLinkFragment) target;
            String email = (String) extra;
            // The fragment's listener must be the hosting EmailActivity, which performs the
            // fragment swap.
            final AppCompatBase authUI = ((EmailActivity) emailSignInFragment.listener);
            final TroubleSigningInFragment emailLayout = new TroubleSigningInFragment();
            final Bundle args = new Bundle();
            args.putString("extra_email", email);
            emailLayout.setArguments(args);
            authUI.switchFragment(emailLayout, "TroubleSigningInFragment", true, true);
            break;
         }
         default: {
            WelcomeBackIdpPrompt prompt = (WelcomeBackIdpPrompt) target;
            String providerId = (String) extra;
            prompt.provider.startSignIn(prompt.getAuthUI().getAuth(), prompt, providerId);
         }
      }
   }
}
