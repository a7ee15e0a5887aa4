/*
 * Dispatches taps on the SaldopayWithdraw screen by a fixed mode: opening the mutation screen,
 * requesting the balance in the background, picking a bank from a dialog, showing or hiding the
 * password, or submitting. The balance request is a round trip: the loading view is shown here,
 * UploadTask posts on its own thread, and the WithdrawResponseTask it queues on the UI thread
 * hides the view again.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldopayMutasi;
import com.lordedor.jaberjekservice.SaldopayWithdraw;

/**
 * Click listener for {@link SaldopayWithdraw} UI elements.
 *
 * Modes:
 *   0 = open mutation history screen (SaldopayMutasi)
 *   1 = show the loading view and start the balance request
 *   2 = show bank type selection dialog
 *   3 = toggle password visibility
 *   4 = submit withdrawal
 *   other = hide the loading view
 */
public final class WithdrawClickListener implements View.OnClickListener {

    public final int mode;
    public final SaldopayWithdraw withdraw;

    public WithdrawClickListener(SaldopayWithdraw withdraw, int mode) {
        this.mode = mode;
        this.withdraw = withdraw;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                withdraw.startActivity(new Intent(withdraw, SaldopayMutasi.class));
                // finish closes the withdraw screen, so the mutation screen replaces it instead of
                // opening above it.
                withdraw.finish();
                break;

            case 1:
                withdraw.loadingLayout.setVisibility(View.VISIBLE);
                // Shown before the thread starts, so the loading view stays up for the whole
                // request; WithdrawResponseTask hides it first, on success or failure.
                new Thread(new UploadTask(withdraw, 1)).start();
                break;

            case 2:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            withdraw,
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    builder.setTitle(withdraw.getResources().getString(R.string.str_choose_withdraw_bank));
                    final String[] bankNames = withdraw.getResources().getStringArray(R.array.arrayBanksForWithdraw);
                    builder.setItems(bankNames,
                            new DialogClickHandler(withdraw, bankNames, 2));
                    AlertDialog dialog = builder.create();
                    // ColorDrawable(0) is fully transparent, so the window draws no background of
                    // its own behind the dialog content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                } catch (Exception e) {
                }
                break;

            case 3:
                try {
                    // input type 1 = plain text, 129 = hidden password
                    if (withdraw.passwordShown == 0) {
                        // passwordShown holds the toggle state, 0 for hidden and 1 for visible,
                        // and each tap flips it together with the matching input type and icon.
                        withdraw.passwordShown = 1;
                        withdraw.passwordField.setInputType(1);
                        withdraw.passwordToggle.setImageResource(R.drawable.toggle_to_left);
                    } else {
                        withdraw.passwordShown = 0;
                        withdraw.passwordField.setInputType(129);
                        withdraw.passwordToggle.setImageResource(R.drawable.toggle_to_right);
                    }
                    // Puts the cursor after the last character once the input type has changed.
                    withdraw.passwordField.setSelection(withdraw.passwordField.getText().length());
                } catch (Exception e) {
                }
                break;

            case 4:
                try {
                    // Any exception from submitWithdraw is swallowed, so a failed submit shows
                    // nothing from this listener.
                    withdraw.submitWithdraw();
                } catch (Exception e) {
                }
                break;

            default:
                withdraw.loadingLayout.setVisibility(View.GONE);
                break;
        }
    }
}
