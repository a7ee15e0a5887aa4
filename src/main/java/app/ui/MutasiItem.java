/*
 * An immutable row: the constructor copies its five arguments in order onto type, subtitle,
 * amount, reference and sortKey, and nothing changes them afterwards.
 */
package app.ui;

/**
 * One row of the driver balance mutations (data_mutasi of zfsbgf64udyisd8rx): tipe 1 (a charge),
 * 2 (money in) or 3 (money out), the date, the amount, the note the row refers to and jsort, the
 * key the list is sorted by.
 */
public final class MutasiItem {
    /**
     * Kept as the text "1", "2" or "3", not as a number.
     */
    public final String type;
    public final String subtitle;
    public final String amount;
    public final String reference;
    public final String sortKey;

    public MutasiItem(String tipe, String tanggal, String jumlah, String keterangan, String jsort) {
        this.type = tipe;
        this.subtitle = tanggal;
        this.amount = jumlah;
        this.reference = keterangan;
        this.sortKey = jsort;
    }
}
