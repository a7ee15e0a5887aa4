// Stand-in for AndroidX concurrent's ResolvableFuture: set once with a value or a failure.
package futures;

public class ResolvableFuture {
    public Object value;
    public Throwable failure;

    /**
     * Both setters in this stub always overwrite and return true, while AndroidX's
     * ResolvableFuture accepts only the first completion and returns false after that.
     */
    public boolean set(Object value) {
        this.value = value;
        return true;
    }

    public boolean setException(Throwable failure) {
        this.failure = failure;
        return true;
    }
}
