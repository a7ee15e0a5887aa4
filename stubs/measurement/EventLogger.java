// Stand-in for the measurement library's logger: its warning (o) and verbose (t) channels.
package measurement;

public class EventLogger {
    public final Channel o = new Channel();
    public final Channel t = new Channel();

    public static final class Channel {
        public void a(String message) {
        }
    }
}
