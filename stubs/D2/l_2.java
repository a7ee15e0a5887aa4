// Stand-in for Material's snackbar manager record: a duration and its callback.
package D2;

import java.lang.ref.WeakReference;

public class l_2 {
    public final WeakReference<f_2> a;
    public int b;

    public l_2(int duration, f_2 callback) {
        a = new WeakReference<>(callback);
        b = duration;
    }
}
