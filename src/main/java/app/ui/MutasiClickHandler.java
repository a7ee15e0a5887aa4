/*
 * Click listener for the balance-history screen. Modes 0 and 2 open Account and SaldopayWithdraw,
 * and each finishes this screen. Mode 1 shows the loading layout and starts two MutasiRequestTask
 * threads. Any other mode hides the loading layout.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.SaldopayMutasi;
import com.lordedor.jaberjekservice.SaldopayWithdraw;

public final class MutasiClickHandler implements View.OnClickListener {

    public final int mode;
    public final SaldopayMutasi mutasi;

    public MutasiClickHandler(SaldopayMutasi mutasi, int mode) {
        this.mode = mode;
        this.mutasi = mutasi;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                mutasi.startActivity(new Intent(mutasi, Account.class));
                mutasi.finish();
                break;

            case 1:
                // The two requests run at the same time on separate threads, so their replies can
                // reach MutasiTask in either order.
                new Thread(new MutasiRequestTask(mutasi, 1)).start();

                mutasi.loadingLayout.setVisibility(View.VISIBLE);
                new Thread(new MutasiRequestTask(mutasi, 0)).start();
                break;

            case 2:
                mutasi.startActivity(new Intent(mutasi, SaldopayWithdraw.class));
                mutasi.finish();
                break;

            default:
                mutasi.loadingLayout.setVisibility(View.GONE);
                break;
        }
    }
}
