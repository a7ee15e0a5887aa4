// Stand-in for Play services' ObjectWrapper: wraps an object as an IObjectWrapper and unwraps it.
package com.google.android.gms.dynamic;

public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    public static <T> T unwrap(IObjectWrapper wrapper) {
        @SuppressWarnings("unchecked")
        T object = ((ObjectWrapper<T>) wrapper).wrapped;
        return object;
    }
}
