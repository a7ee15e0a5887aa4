/*
 * Routes clicks from the Account screen's buttons: each button gets its own instance holding the
 * Account and a fixed mode, and onClick switches on that mode. Dialogs and menus are handed to
 * methods on the Account. Screen changes go through open, which starts the target and then
 * finishes the Account, so the tab and balance screens never stack on top of it. All work happens
 * on the UI thread that delivers the click, and nothing here touches the network.
 */
package ui;

import android.content.Intent;
import android.view.View;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.History;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.Inbox;
import com.lordedor.jaberjekservice.InfoKinerja;
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;
import com.lordedor.jaberjekservice.SaldoDriverTopUp;
import com.lordedor.jaberjekservice.SaldopayMutasi;
import com.lordedor.jaberjekservice.SaldopayWithdraw;

/**
 * The buttons of the account menu; mode is the button:
 *   0 ivTentang (beside the driver balance) = SaldoDriverMutasi, 1 iv_tukar_font (beside the
 *   wallet balance) = SaldopayMutasi, 2 help_acc = language menu, 3 iv_sya_agree = clear the
 *   app's files, 4 opt_acc = delete the account, 5 nav_btn = Home, 6 order_menu = History,
 *   7 ewallet_menu = SaldopayMutasi, 8 keuntungan_menu = InfoKinerja, 9 history_menu = History,
 *   10 back_acc = Home, 11 sharend = share the partner id, 12 belanja_menu = SaldoDriverTopUp,
 *   13 jshop = SaldopayWithdraw, 14 btn_tutorial_view_optimasi (tips dialog) = autostart,
 *   15 info_wilayah = Inbox, 16 code_menu = driver tips, 17 contact_menu = contact menu,
 *   18 integrator = push registration, 19 sd_btn = log out, 20 hotline_btn = emergency calls,
 *   21 btnBantuan = hide the overlay.
 * Screens of the tab bar and the balance screens replace this one (they come back to a new
 * Account); InfoKinerja closes back to it.
 */
public final class AccountClickListener implements View.OnClickListener {
    /**
     * Read on every click; any value without its own case, such as 21, falls to the default
     * branch.
     */
    public final int mode;
    public final Account account;

    public AccountClickListener(Account account, int mode) {
        this.mode = mode;
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        // Paired cases share one target, so two buttons can open the same screen: 1 and 7 both
        // reach SaldopayMutasi, 5 and 10 reach Home, and 6 and 9 reach History.
        switch (mode) {
            case 0:
                open(SaldoDriverMutasi.class);
                break;
            case 1:
            case 7:
                open(SaldopayMutasi.class);
                break;
            case 2:
                account.showLanguageMenu();
                break;
            case 3:
                account.showClearFilesDialog();
                break;
            case 4:
                account.showDeleteAccountDialog();
                break;
            case 5:
            case 10:
                open(Home.class);
                break;
            case 6:
            case 9:
                open(History.class);
                break;
            case 8:
                // Started without finish, unlike open, so Back from InfoKinerja returns to this
                // same Account.
                account.startActivity(new Intent(account, InfoKinerja.class));
                break;
            case 11: {
                // The share text formats driverId into account_share_text, so it carries the
                // partner id; the chooser wraps it, which is why callers read it back from
                // EXTRA_INTENT.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, account.getResources().getString(R.string.account_share_text, account.driverId));
                account.startActivity(Intent.createChooser(share, account.getResources().getString(R.string.app_name)));
                break;
            }
            case 12:
                open(SaldoDriverTopUp.class);
                break;
            case 13:
                open(SaldopayWithdraw.class);
                break;
            case 14:
                account.showAutostartDialog();
                break;
            case 15:
                open(Inbox.class);
                break;
            case 16:
                account.showDriverTipsDialog();
                break;
            case 17:
                account.showContactMenu();
                break;
            case 18:
                account.initPushMessaging();
                break;
            case 19:
                account.showLogoutConfirm();
                break;
            case 20:
                account.showEmergencyMenu();
                break;
            // Catches mode 21 and any unexpected mode alike, so a wrong mode hides the overlay
            // instead of failing.
            default:
                account.loadingLayout.setVisibility(View.GONE);
                break;
        }
    }

    /** Opens the screen in place of this one, without a transition, as the tab screens do. */
    private void open(Class<?> screen) {
        // The order matters: overridePendingTransition must follow startActivity to cancel that
        // start's animation, and finish comes last so this Account leaves the back stack after the
        // next screen is launched.
        account.startActivity(new Intent(account, screen));
        account.overridePendingTransition(0, 0);
        account.finish();
    }
}
