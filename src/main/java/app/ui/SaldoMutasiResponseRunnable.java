/*
 * Applies balance-history replies to the screen. Action 0 builds the transaction list from
 * data_mutasi, and any other action shows the remaining balance. It touches views and shows
 * toasts, so it must run on the main thread. In the list branch, a reply without data_mutasi
 * changes nothing except hiding loading.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaldoMutasiResponseRunnable implements Runnable {
    public final int action;
    public final SaldoDriverMutasi mutasi;
    public final String data;

    public SaldoMutasiResponseRunnable(SaldoDriverMutasi saldoDriverMutasi, String str, int i) {
        this.action = i;
        this.mutasi = saldoDriverMutasi;
        this.data = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int code = this.action;
        String str = this.data;
        SaldoDriverMutasi mutasi = this.mutasi;
        switch (code) {
            case 0:
                try {
                    // Loading is hidden before parsing, so it clears even when the body is bad.
                    // Parse errors are printed and otherwise ignored.
                    mutasi.loadingLayout.setVisibility(View.GONE);
                    JSONObject JSONObject = new JSONObject(str);
                    if (JSONObject.has("data_mutasi")) {
                        JSONArray jSONArray = JSONObject.getJSONArray("data_mutasi");
                        MutasiItem[] mutasiItemArr = null;
                        // An empty array leaves mutasiItemArr null, which clears the list below.
                        if (jSONArray.length() != 0) {
                            mutasiItemArr = new MutasiItem[jSONArray.length()];
                            for (int i = 0; i < jSONArray.length(); i++) {
                                String string = jSONArray.getJSONObject(i).getString("id_mutasi");
                                String string2 = jSONArray.getJSONObject(i).getString("tipe");
                                String string3 = jSONArray.getJSONObject(i).getString("tanggal");
                                String string4 = jSONArray.getJSONObject(i).getString("jumlah");
                                String string5 = jSONArray.getJSONObject(i).getString("keterangan");
                                String string6 = jSONArray.getJSONObject(i).getString("jsort");
                                mutasiItemArr[i] = new MutasiItem(string2, string3, string4, string5, string6);
                            }
                        }
                        if (mutasiItemArr == null) {
                            mutasi.mutationList.setAdapter(null);
                            return;
                        }
                        // Items are sorted by integer sortKey, largest first, and only the first
                        // 50 are kept: 120 entries give 50, and 30 give 30.
                        Arrays.sort(mutasiItemArr, new MutasiComparator(0));
                        mutasi.mutationItems = new MutasiItem[mutasiItemArr.length < 50 ? mutasiItemArr.length : 50];
                        System.arraycopy(mutasiItemArr, 0, mutasi.mutationItems, 0, mutasiItemArr.length < 50 ? mutasiItemArr.length : 50);
                        TransactionListAdapter transactionListAdapter = new TransactionListAdapter(mutasi, mutasi, mutasi.mutationItems, 1);
                        // The adapter is then sorted again with mode 1, descending string order,
                        // which can differ from the numeric order: keys "9" and "10" end up with
                        // "9" first.
                        transactionListAdapter.sort(new MutasiComparator(1));
                        mutasi.mutationList.setAdapter(null);
                        mutasi.mutationList.setAdapter(transactionListAdapter);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                try {
                    JSONObject JSONObject2 = new JSONObject(str);
                    if (JSONObject2.has("res_code")) {
                        if (Integer.parseInt(JSONObject2.getString("res_code")) == 1) {
                            String string7 = JSONObject2.getString("sisa_saldo");
                            // The balance is grouped with US commas swapped for dots, so 25000
                            // becomes "25,000", then "Rp 25.000".
                            mutasi.balanceLabel.setText("Rp " + String.format(Locale.US, "%,d", Integer.parseInt(string7)).replace(',', '.'));
                            return;
                        }
                        // Any code other than 1 shows Rp 0 and the server's message.
                        mutasi.balanceLabel.setText("Rp 0");
                        Toast.makeText(mutasi, JSONObject2.getString("res_message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    // A failed request ("") or an unreadable balance shows the failure toast.
                    Toast.makeText(mutasi, mutasi.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
