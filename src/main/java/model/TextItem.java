/*
 * An immutable row of three strings; the constructor assigns title, value and note in argument
 * order, and nothing changes them afterwards.
 */
package model;

/**
 * One row of the performance report: the parameter, its value and a note.
 */
public final class TextItem {
    public final String title;
    public final String value;
    public final String note;

    public TextItem(String title, String value, String note) {
        this.title = title;
        this.value = value;
        this.note = note;
    }
}
