/*
 * Applies sign-up replies to the SignUp screen on the UI thread. Modes 0 and the default each fill
 * two parallel arrays with matching indices: type detail ids and names, or branch ids and names.
 * Mode 1 reads the registration result and then shows the message, moves to SignIn with the
 * result, or opens an error dialog.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;
import com.lordedor.jaberjekservice.SignUp;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SignUpResponseTask implements Runnable {

   public final SignUp signUp;
   public final String body;
   public final int mode;

   public SignUpResponseTask(final SignUp signUp, final String body, final int mode) {
      this.mode = mode;
      this.signUp = signUp;
      this.body = body;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            try {
               // Cleared before parsing, so a failed or empty reply leaves null rather than an
               // earlier list.
               signUp.typeDetailIds = null;
               signUp.typeDetailNames = null;
               final JSONObject json = new JSONObject(body);
               if (json.has("data_tipe_detail")) {
                  final JSONArray array = json.getJSONArray("data_tipe_detail");
                  if (array.length() != 0) {
                     // Sized from the reply; each id and name is trimmed of surrounding whitespace
                     // before it is stored.
                     signUp.typeDetailIds = new String[array.length()];
                     signUp.typeDetailNames = new String[array.length()];
                     for (int i = 0; i < array.length(); ++i) {
                        String id = array.getJSONObject(i).getString("id_tipe_detail");
                        String name = array.getJSONObject(i).getString("name");
                        signUp.typeDetailIds[i] = id.trim();
                        signUp.typeDetailNames[i] = name.trim();
                     }
                  }
               }
            } catch (Exception ignored) {
            }
            break;
         }
         case 1: {
            try {
               // Hidden first, so the overlay goes away whatever the reply holds.
               signUp.loadingLayout.setVisibility(View.GONE);
               final JSONObject json = new JSONObject(body);
               if (json.has("res_code")) {
                  // res_code is a string in the reply and is parsed to int.
                  switch (Integer.parseInt(json.getString("res_code"))) {
                     case 0: {
                        Toast.makeText(signUp, json.getString("res_message"), Toast.LENGTH_LONG).show();
                        break;
                     }
                     case 1: {
                        // Extras tell SignIn that sign-up finished, passing the server message and
                        // a prepared chat text naming the new user. SignUp is then finished, so
                        // back does not return to the form.
                        final Intent intent = new Intent(signUp, SignIn.class);
                        intent.putExtra("done_sign_up", 1);
                        intent.putExtra("res_message", json.getString("res_message"));
                        intent.putExtra("wa_message", signUp.getResources().getString(R.string.auto_reply_wa, signUp.fullName));
                        signUp.startActivity(intent);

                        signUp.finish();
                        break;
                     }
                     case 8: {
                        // Code 8 shows the message in a dialog instead of a toast; any other code
                        // does nothing.
                        signUp.showErrorDialog(json.getString("res_message"));
                        break;
                     }
                  }
               }
            } catch (Exception ignored) {
               // No reply (network failure, no photo) or one that cannot be read: say so.
               Toast.makeText(signUp, signUp.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
            break;
         }
         default: {
            try {
               // Same pattern as the type list: nulled, then filled from data_cabang with
               // id_cabang and name for each entry.
               signUp.branchIds = null;
               signUp.branchNames = null;
               final JSONObject json = new JSONObject(body);
               if (json.has("data_cabang")) {
                  final JSONArray array = json.getJSONArray("data_cabang");
                  if (array.length() != 0) {
                     signUp.branchIds = new String[array.length()];
                     signUp.branchNames = new String[array.length()];
                     for (int i = 0; i < array.length(); ++i) {
                        String id = array.getJSONObject(i).getString("id_cabang");
                        String name = array.getJSONObject(i).getString("name");
                        signUp.branchIds[i] = id.trim();
                        signUp.branchNames[i] = name.trim();
                     }
                  }
               }
            } catch (Exception ignored) {
            }
            break;
         }
      }
   }
}
