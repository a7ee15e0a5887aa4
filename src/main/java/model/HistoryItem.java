/*
 * A mutable holder with no constructor logic; score is the only numeric field and stays 0 until
 * set, while the other fields stay null.
 */
package model;

/**
 * One finished order in the history list: id, date, status code, the formatted detail, the
 * destination, the price, and the customer's score (0 when unrated) and review.
 */
public final class HistoryItem {
    public String transactionId;
    public String status;
    public String date;
    public String detail;
    public String toAddress;
    public String price;
    public int score;
    public String review;
}
