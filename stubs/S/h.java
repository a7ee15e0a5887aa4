// Stand-in for a library object told by the receiver that something changed.
package S;

public class h {
    public void k() {
    }
}
