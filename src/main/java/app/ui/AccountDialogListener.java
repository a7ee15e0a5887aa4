/*
 * Handles item and button presses from several dialogs on the Account screen. The constructor's
 * action picks the branch, and the dialog's which argument picks the item within it. The branches
 * act on the shared Account activity in several ways: they start a background AccountWorker, store
 * a language choice through its LocalDatabase field d, launch support contact intents, clear its
 * files directory, reset the stored record and return to SignIn, or open an auto-start settings
 * screen. Each database use is bracketed by openDatabase and close.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

import java.io.File;
import java.util.List;

import ui.AccountWorker;

/**
 * Both fields are final and set once in the constructor, so a given listener always runs the same
 * branch.
 */
public final class AccountDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Account account;
    public AccountDialogListener(Account account, int action) {
        this.action = action;
        this.account = account;
    }

    /**
     * Actions 0 to 5 each have their own branch. Any other action value, negative or above 5,
     * falls to default and tries the auto-start settings screen.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // The loading layout is shown on the dialog's thread before AccountWorker in mode
                // 4 is started on a new thread, so this view change stays off the worker thread.
                account.loadingLayout.setVisibility(View.VISIBLE);
                new Thread(new AccountWorker(account,4)).start();
                break;
            }
            case 1: {
                // Language picker: item 0 stores "1" and item 1 stores "2". Any other item only
                // dismisses the dialog.
                LocalDatabase sessionStore = account.d;
                dialog.dismiss();
                if (which == 0) {
                    // The choice is written and the database closed first. The locale step below
                    // reopens the database to read the value back.
                    sessionStore.openDatabase();
                    sessionStore.saveLanguage("1");
                    sessionStore.close();
                    // On API 33 and up, openAppLocaleSettings is called. Below that, the locale is
                    // set directly: "en" when readLanguage returns 2, and "in" for any other
                    // value.
                    if (Build.VERSION.SDK_INT >= 33) {
                        account.openAppLocaleSettings();
                    } else {
                        sessionStore.openDatabase();
                        // Item 0 has just stored "1", so unless readLanguage maps that to 2, the
                        // locale set below is "in".
                        final int language = sessionStore.readLanguage();
                        sessionStore.close();
                        if (language == 2) {
                            account.setAppLocale("en");
                        } else {
                            account.setAppLocale("in");
                        }
                    }
                } else if (which == 1) {
                    // Same steps as item 0, with "2" stored instead. The two branches repeat each
                    // other, so a change to one has to be made to both.
                    sessionStore.openDatabase();
                    sessionStore.saveLanguage("2");
                    sessionStore.close();
                    if (Build.VERSION.SDK_INT >= 33) {
                        account.openAppLocaleSettings();
                    } else {
                        sessionStore.openDatabase();
                        final int language = sessionStore.readLanguage();
                        sessionStore.close();
                        if (language == 2) {
                            account.setAppLocale("en");
                        } else {
                            account.setAppLocale("in");
                        }
                    }
                }
                break;
            }
            case 2: {
                // Support contact picker: item 0 calls, 1 sends an SMS, 2 tries WhatsApp and 3
                // opens an email chooser. Other items only dismiss.
                dialog.dismiss();
                if (which == 0) {
                    account.callSupport();
                } else if (which == 1) {
                    account.sendSmsSupport();
                } else if (which == 2) {
                    // Fall back to SMS when neither WhatsApp nor WhatsApp Business is installed
                    try {
                        // The consumer package is looked up first and the business package only if
                        // the first is missing. An exception from the second lookup reaches the
                        // outer catch, which sends an SMS and returns before any intent is built.
                        try {
                            account.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                        } catch (final PackageManager.NameNotFoundException unused) {
                            account.getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                        }
                    } catch (final Exception ignored) {
                        account.sendSmsSupport();
                        return;
                    }
                    try {
                        // The VIEW intent goes to whatever handles the link. If nothing resolves
                        // it, ActivityNotFoundException also falls back to SMS.
                        account.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=+620000000000")));
                    } catch (final ActivityNotFoundException ex) {
                        account.sendSmsSupport();
                    }
                } else if (which == 3) {
                    try {
                        // Any failure while building or starting the email chooser is swallowed,
                        // so this item can end with nothing shown.
                        final Intent emailIntent = new Intent("android.intent.action.SEND");
                        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"info@support.example"});
                        emailIntent.putExtra("android.intent.extra.SUBJECT", account.getResources().getString(R.string.account_email_subject));
                        emailIntent.setType("message/rfc822");
                        account.startActivity(Intent.createChooser(emailIntent, account.getResources().getString(R.string.account_email_chooser)));
                    } catch (final Exception ignored) {
                    }
                }
                break;
            }
            case 3: {
                // The flag starts true and is AND-ed with each delete result, so one failed delete
                // marks the whole clear as failed. Example: deletes returning true, false, true
                // leave cleared false. Only direct children are removed, and File.delete returns
                // false for a non-empty subdirectory. An exception, such as list returning null,
                // also sets false.
                boolean cleared = true;
                try {
                    File file = account.getApplicationContext().getFilesDir();
                    if (file.isDirectory()) {
                        for (String child : file.list()) {
                            cleared &= new File(file, child).delete();
                        }
                    }
                } catch (Exception e) {
                    cleared = false;
                }

                try {
                    // The cleared toast shows only when every deletion succeeded, the failure toast
                    // otherwise.
                    Toast.makeText(account,account.getResources().getString(cleared ? R.string.account_files_cleared : R.string.failed), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            }
            case 4: {
                // Sign-out: the stored record is reset first, then SignIn is started and Account
                // is finished so it leaves the back stack.
                LocalDatabase sessionStore = account.d;
                sessionStore.openDatabase();
                sessionStore.resetRecord();
                sessionStore.close();
                account.startActivity(new Intent(account, SignIn.class));
                account.finish();
                break;
            }
            case 5: {
                // Emergency picker: item 0 calls support and items 1 to 3 call the three emergency
                // methods. Any other item only dismisses.
                dialog.dismiss();
                if (which == 0) {
                    account.callSupport();
                } else if (which == 1) {
                    account.callEmergency118();
                } else if (which == 2) {
                    account.callEmergency110();
                } else if (which == 3) {
                    account.callEmergency113();
                }
                break;
            }
            default: {
                try {
                    // A component is set only when the manufacturer matches one of five strings,
                    // compared ignoring case. On any other device the intent stays without a
                    // component.
                    Intent intent = new Intent();
                    String manufacturer = Build.MANUFACTURER;
                    if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                    } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                    } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    }
                    // The activity is started only when the package manager resolves at least one
                    // default activity for the intent. An empty list does nothing and shows no
                    // toast. Only a thrown exception shows the failure toast.
                    List<ResolveInfo> autoStartIntents = account.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (autoStartIntents.isEmpty() == false) {
                        account.startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(account, account.getResources().getString(R.string.account_autostart_failed), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
