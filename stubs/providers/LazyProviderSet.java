// Stand-in for a piece of Firebase components (its set of values filled from providers, not public there):
// the fields that the first commit's dispatcher MultiTaskRunnable (mode 13) reads.
package providers;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

public class LazyProviderSet<T> {
    /** null until the set is first read; providers added before then wait in pendingProviders. */
    public volatile Set<T> values;
    public final Set<Provider<T>> pendingProviders = new HashSet<>();
}
