// Stand-in for a piece of Firebase components (its provider that is handed its value later, not public there):
// the fields that the first commit's dispatcher MultiTaskRunnable (mode 12) sets and reads.
package providers;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class LateProvider<T> {
    public static final Provider<Object> NOT_PROVIDED = () -> null;

    @SuppressWarnings("unchecked")
    public volatile Provider<T> delegate = (Provider<T>) (Provider<?>) NOT_PROVIDED;
    /** Told of the provider once it is set; nothing waits until someone sets one. */
    public Deferred.DeferredHandler<T> handler = provider -> {
    };
}
