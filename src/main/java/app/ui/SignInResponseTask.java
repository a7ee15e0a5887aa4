/*
 * Acts on a sign-in server reply inside the SignIn activity. Mode 0 is a silent check that can
 * only open an info dialog; mode 1 and any other value handle a login reply by res_code: 0 shows
 * res_message, 1 stores the driver record, empties the app's files directory and opens Home, 8
 * shows a confirm dialog, and only mode 1 also answers code 7 with a retry dialog. Both login
 * modes hide the loading layout first and turn any failure into a short failed toast.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

import java.io.File;

import org.json.JSONObject;

final public class SignInResponseTask implements Runnable {
    public final int mode;
    public final SignIn signIn;
    public final String json;

    public SignInResponseTask(SignIn signIn, String json, int mode) {
        this.mode = mode;
        this.signIn = signIn;
        this.json = json;
    }

    @Override
    public final void run() {
        SignIn instance = signIn;
        String str = json;
        switch (mode) {
            case 0: {
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    if (jSONObject2.has("res_code")) {
                        // The dialog needs res_code 1 and a res_message that parses as an integer
                        // above 91: 92 opens it, 91 does not; a non-numeric message throws and is
                        // swallowed like every other error in this mode.
                        if (Integer.parseInt(jSONObject2.getString("res_code")) == 1 && Integer.parseInt(jSONObject2.getString("res_message")) > 91) {
                            instance.showInfoDialog();
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                // dbHelper is read once before the try; its open, save and close below run only
                // for code 1.
                LocalDatabase localDatabase = instance.dbHelper;
                try {
                    // The loading layout is hidden before parsing so it disappears whatever the
                    // reply holds, including on failure.
                    instance.loadingLayout.setVisibility(View.GONE);
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.has("res_code")) {
                        StringBuilder sb = new StringBuilder();
                        // Prepending an empty string leaves the text unchanged, so parseInt sees
                        // res_code exactly and throws on non-integers into the catch.
                        sb.append("");
                        sb.append(jSONObject.getString("res_code"));
                        int parseInt = Integer.parseInt(sb.toString());
                        // Codes other than 0, 1, 7 and 8 do nothing here, leaving the screen with
                        // its loading layout hidden.
                        if (parseInt != 0) {
                            if (parseInt != 1) {
                                if (parseInt != 7) {
                                    if (parseInt == 8) {
                                        instance.loadingLayout.setVisibility(View.GONE);
                                        instance.showConfirmDialog(jSONObject.getString("res_message"));
                                    }
                                } else {
                                    instance.showRetryDialog(jSONObject.getString("res_message"));
                                }
                            } else {
                                // All five fields are read before the database is opened, so a
                                // missing key fails before anything is saved.
                                String string = jSONObject.getString("id_driver");
                                str = jSONObject.getString("tipe");
                                String string2 = jSONObject.getString("token");
                                String string3 = jSONObject.getString("name");
                                String string4 = jSONObject.getString("qr_code");
                                localDatabase.openDatabase();
                                localDatabase = instance.dbHelper;
                                // The record is saved between openDatabase and close, with tipe
                                // held in the reused str variable.
                                localDatabase.saveRecord(string, str, string2, string3, string4);
                                localDatabase.close();
                                // Delete every file in the app's files directory
                                try {
                                    File filesDir = instance.getApplicationContext().getFilesDir();
                                    if (filesDir.isDirectory()) {
                                        // list() can return null, which throws inside this inner
                                        // try and skips deletion without stopping the move to
                                        // Home; File.delete leaves non-empty subdirectories in
                                        // place.
                                        for (String name : filesDir.list()) {
                                            new File(filesDir, name).delete();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                Intent intent = new Intent(instance, Home.class);
                                // Home receives first_start 1, and finishing SignIn keeps it out
                                // of the back stack.
                                intent.putExtra("first_start", 1);
                                instance.startActivity(intent);
                                instance.finish();
                            }
                        } else {
                            // Code 0 shows the server's res_message as a long toast and keeps the
                            // user on SignIn.
                            Toast.makeText(instance, jSONObject.getString("res_message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e2) {
                    // No reply (network failure) or one that cannot be read: say so.
                    Toast.makeText(instance, instance.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                LocalDatabase localDatabase2 = instance.dbHelper;
                try {
                    instance.loadingLayout.setVisibility(View.GONE);
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.has("res_code")) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("");
                        sb2.append(jSONObject.getString("res_code"));
                        int parseInt2 = Integer.parseInt(sb2.toString());
                        if (parseInt2 != 0) {
                            if (parseInt2 != 1) {
                                // Unlike mode 1, code 7 gets no retry dialog here and falls
                                // through silently.
                                if (parseInt2 == 8) {
                                    instance.loadingLayout.setVisibility(View.GONE);
                                    instance.showConfirmDialog(jSONObject.getString("res_message"));
                                }
                            } else {
                                String string5 = jSONObject.getString("id_driver");
                                str = jSONObject.getString("tipe");
                                String string6 = jSONObject.getString("token");
                                String string7 = jSONObject.getString("name");
                                String string8 = jSONObject.getString("qr_code");
                                localDatabase2.openDatabase();
                                localDatabase2 = instance.dbHelper;
                                localDatabase2.saveRecord(string5, str, string6, string7, string8);
                                localDatabase2.close();
                                // Delete every file in the app's files directory
                                try {
                                    File filesDir = instance.getApplicationContext().getFilesDir();
                                    if (filesDir.isDirectory()) {
                                        // Same cleanup as mode 1: a null listing or a failed
                                        // delete is ignored.
                                        for (String name : filesDir.list()) {
                                            new File(filesDir, name).delete();
                                        }
                                    }
                                } catch (Exception e3) {
                                }
                                Intent intent = new Intent(instance, Home.class);
                                intent.putExtra("first_start", 1);
                                instance.startActivity(intent);
                                instance.finish();
                            }
                        } else {
                            instance.loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(instance, jSONObject.getString("res_message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e4) {
                    // No reply (network failure) or one that cannot be read: say so.
                    Toast.makeText(instance, instance.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
