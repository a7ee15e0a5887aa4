// Stand-in for a library object told by the receiver that something changed.
package listener;

public class ChangeListener {
    public void onChange() {
    }
}
