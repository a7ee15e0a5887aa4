// Stand-in for AndroidX ActivityResultCallback: receives the result of a launched screen.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
