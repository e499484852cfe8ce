/*
 * Remembers, per class name, whether Class.forName succeeded, so later checks for the same name
 * skip the lookup.
 */
package sdk.availability;

import java.util.HashMap;
import java.util.Map;

public class ClassPresenceCache {
    /**
     * Public, static and unsynchronized; both hits (true) and misses (false) are stored.
     */
    public static final Map<String, Boolean> cache = new HashMap<>();

    public static boolean isClassAvailable(final String className) {
        // 优先从缓存中获取
        if (cache.containsKey(className)) {
            Boolean aBoolean = cache.get(className);
            if (aBoolean != null) {
                return aBoolean;
            }
        }

        try {
            // Only ClassNotFoundException is cached as false; other errors thrown while loading
            // propagate and nothing is stored.
            Class.forName(className);
            cache.put(className, true);
            return true;
        } catch (ClassNotFoundException e) {
            cache.put(className, false);
        }
        return false;
    }
}
