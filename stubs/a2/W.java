// Stand-in for the measurement library's logger: its warning (o) and verbose (t) channels.
package a2;

public class W {
    public final Channel o = new Channel();
    public final Channel t = new Channel();

    public static final class Channel {
        public void a(String message) {
        }
    }
}
