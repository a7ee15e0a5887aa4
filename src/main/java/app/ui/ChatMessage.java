/*
 * A plain holder whose public fields text and sender are written and read under those names; both
 * stay null when it is built with no arguments.
 */
package app.ui;

/**
 * One chat message as it is stored under the order's chat node of the Realtime Database: the text
 * and who sent it ("Driver" for this app).
 */
public final class ChatMessage {
    public String text;
    public String sender;

    /** Needed to read a message back from the database. */
    public ChatMessage() {
    }

    public ChatMessage(String text, String sender) {
        this.text = text;
        this.sender = sender;
    }
}
