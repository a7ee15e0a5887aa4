/*
 * Holds either of two row shapes in one class. The three-argument constructor fills only id, title
 * and detail, and the five-argument one fills only type, date, amount, subtitle and kind, leaving
 * the other group null or 0.
 */
package model;

import android.graphics.Bitmap;

/**
 * One list row with an optional picture. The inbox builds it from id, subject and short text and
 * fills bitmap once the row's image has been fetched; the wallet statement builds it from a
 * mutation's type, date, amount and note.
 */
public final class ImageItem {
    public String id;
    public String title;
    public String detail;
    /**
     * Starts null and is only set later by direct assignment, so code that reads it must handle a
     * row without a picture.
     */
    public Bitmap bitmap;

    public String type;
    public String date;
    public String amount;
    public String subtitle;
    public int kind;

    /** An inbox row: the message id, its subject and its short text. */
    public ImageItem(String id, String title, String detail) {
        this.id = id;
        this.title = title;
        this.detail = detail;
    }

    /** A wallet row: mutation type, date, amount and note. */
    public ImageItem(String type, String date, String amount, String subtitle, int kind) {
        this.type = type;
        this.date = date;
        this.amount = amount;
        this.subtitle = subtitle;
        this.kind = kind;
    }
}
