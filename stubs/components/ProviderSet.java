// Stand-in for Firebase components' LazySet: providers collected until their values are wanted.
package components;

import inject.ValueProvider;

import java.util.Set;

public class ProviderSet {
    public Set<Object> values;
    public Set<ValueProvider> providers;
}
