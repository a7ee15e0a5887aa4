/*
 * Turns a JSON reply string into screen updates on the SaldopayMutasi activity: mode 0 shows the
 * active balance, any other mode rebuilds the transaction list. It changes views, so it has to run
 * on the UI thread. Unreadable JSON or a missing key is swallowed, leaving the screen as the steps
 * before the failure left it.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.lordedor.jaberjekservice.SaldopayMutasi;

import java.util.Locale;

import model.ImageItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles UI updates and parsing after mutasi-related network responses.
 * Modes:
 *   0 = balance response  → update summaryText with saldo_aktif
 *   other = mutation list response → populate mutationList with transactions
 */
public final class MutasiTask implements Runnable {

    public final int mode;
    public final SaldopayMutasi mutasi;
    public final String json;

    public MutasiTask(SaldopayMutasi mutasi, String json, int mode) {
        this.mode = mode;
        this.mutasi = mutasi;
        this.json = json;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                handleBalanceResponse();
                break;
            default:
                handleMutationListResponse();
                break;
        }
    }

    /**
     * Parses the balance response and updates the summary balance display.
     */
    private void handleBalanceResponse() {
        try {
            JSONObject response = new JSONObject(json);
            if (response.has("res_code")) {
                // res_code arrives as a string and is parsed to an int; a non-numeric code throws
                // into the catch, so neither a balance nor a toast appears.
                int resultCode = Integer.parseInt(response.getString("res_code"));
                if (resultCode == 1) {
                    int activeBalance = Integer.parseInt(response.getString("saldo_aktif"));
                    // Example: saldo_aktif "1234567" is grouped with US commas as "1,234,567",
                    // then the commas become dots, giving "Rp 1.234.567".
                    mutasi.summaryText.setText("Rp " +
                            String.format(Locale.US, "%,d", activeBalance).replace(',', '.'));
                } else {
                    mutasi.summaryText.setText("Rp 0");
                    Toast.makeText(mutasi, response.getString("res_message"),
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }

    /**
     * Parses the mutation list response and populates the ListView with transactions.
     */
    private void handleMutationListResponse() {
        try {
            // The loading view is hidden before parsing, so it disappears even when the reply
            // cannot be read.
            mutasi.loadingLayout.setVisibility(View.GONE);
            JSONObject response = new JSONObject(json);
            if (response.has("data_mutasi")) {
                JSONArray mutationArray = response.getJSONArray("data_mutasi");
                if (mutationArray.length() == 0) {
                    // An empty data_mutasi array sets mutations to null rather than to a
                    // zero-length array; the null check below relies on this to show emptyText.
                    mutasi.mutations = null;
                } else {
                    mutasi.mutations = new ImageItem[mutationArray.length()];
                    for (int i = 0; i < mutationArray.length(); i++) {
                        String mutationId = mutationArray.getJSONObject(i).getString("id_mutasi");
                        String mutationType = mutationArray.getJSONObject(i).getString("tipe");
                        String mutationDate = mutationArray.getJSONObject(i).getString("tanggal");
                        String mutationAmount = mutationArray.getJSONObject(i).getString("jumlah");
                        String mutationNote = mutationArray.getJSONObject(i).getString("keterangan");
                        // Each array element becomes the item at the same index, built from tipe,
                        // tanggal, jumlah and keterangan in that order.
                        mutasi.mutations[i] = new ImageItem(mutationType, mutationDate,
                                mutationAmount, mutationNote,
                                7);
                    }
                }
                if (mutasi.mutations == null) {
                    mutasi.listView.setAdapter(null);
                    mutasi.emptyText.setVisibility(View.VISIBLE);
                } else {
                    mutasi.emptyText.setVisibility(View.GONE);
                    TransactionListAdapter adapter = new TransactionListAdapter(
                            mutasi, mutasi,
                            mutasi.mutations, 2);
                    // The old adapter is cleared before the new one, built over the fresh
                    // mutations array, is attached.
                    mutasi.listView.setAdapter(null);
                    mutasi.listView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }
}
