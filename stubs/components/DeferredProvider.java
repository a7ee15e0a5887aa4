// Stand-in for Firebase components' OptionalProvider: a provider given later, once.
package components;

import inject.DeferredHandler;
import inject.ValueProvider;

public class DeferredProvider {
    public static final ValueProvider NOT_PROVIDED = () -> null;

    public ValueProvider delegate = NOT_PROVIDED;
    public DeferredHandler handler;
}
