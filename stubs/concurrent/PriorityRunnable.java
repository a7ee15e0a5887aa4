// Stand-in for Firebase's CustomThreadFactory internals: the priority and StrictMode policy of a thread.
package concurrent;

import android.os.StrictMode;

public class PriorityRunnable {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
