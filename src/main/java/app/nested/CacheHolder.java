/*
 * Maps string keys to Entry objects in a mutable map that starts empty; Entry and Marker store no
 * fields.
 */
package app.nested;

import java.util.HashMap;
import java.util.Map;

public class CacheHolder {
    public final Map<String, Entry> entries = new HashMap<>();

    public static class Entry {
        public Entry() {
            new Marker();
        }
    }

    public static class Marker {
        public Marker() {
            new HashMap<>();
        }
    }
}
