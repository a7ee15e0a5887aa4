// Stand-in for Firebase's Deferred.DeferredHandler: told when a provider becomes available.
package inject;

public interface DeferredHandler {
    void handle(ValueProvider provider);
}
