// Stand-in for a library result listener (Firebase App Check / Play services internals).
package callbacks;

public interface ResultListener {
    void onResult(Object result);
}
