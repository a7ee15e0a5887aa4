// Stand-in for Firebase components' Lazy: a value made on first get().
package components;

public interface LazyValue {
    Object get();
}
