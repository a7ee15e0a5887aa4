/*
 * A mutable row holder. The no-argument constructor leaves every field null for History to fill
 * one at a time, while the seven-argument constructor copies its arguments in the declared order.
 */
package app.ui;

/**
 * One order in progress, a row of ItemListAdapter kind 1. Home builds it with the constructor and
 * History fills the fields of a blank one. price must be a plain integer string, and
 * subscriptionStatus "1" marks a priority order.
 */
public final class OrderItem {
    public String transactionId;
    public String toAddress;
    /** The service name with the schedule below it in parentheses. */
    public String detail;
    public String price;
    public String date;
    /** Milliseconds as text; the list is sorted on it. */
    public String timestamp;
    public String subscriptionStatus;

    public OrderItem() {
    }

    /**
     * The argument order matches the field order; swapping two String arguments still compiles, so
     * callers must keep the order.
     */
    public OrderItem(String transactionId, String toAddress, String detail, String price, String date,
            String timestamp, String subscriptionStatus) {
        this.transactionId = transactionId;
        this.toAddress = toAddress;
        this.detail = detail;
        this.price = price;
        this.date = date;
        this.timestamp = timestamp;
        this.subscriptionStatus = subscriptionStatus;
    }
}
