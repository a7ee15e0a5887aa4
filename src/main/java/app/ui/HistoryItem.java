/*
 * A mutable row with five public String fields, all null until the code that fills the list sets
 * them.
 */
package app.ui;

/**
 * One earning row: the icon shows when visible is "1"; amount is a whole number of rupiah.
 */
public final class HistoryItem {
    public String visible;
    public String title;
    public String subtitle;
    public String detail;
    public String amount;
}
