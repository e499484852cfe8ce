package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.ixtafen.lib.config.ConfigRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The config lib's stored values, one entry a key, in the order first saved. With a context they are also
 * kept in the SharedPreferences file "ixtafen_config", so that they outlive the process.
 */
public class ConfigStore {
    public final List<Entry> entries = new ArrayList<>();
    @Nullable
    private final SharedPreferences prefs;

    public ConfigStore(@Nullable Context context) {
        prefs = context == null ? null : context.getSharedPreferences("ixtafen_config", Context.MODE_PRIVATE);
        if (prefs != null) {
            for (Map.Entry<String, ?> stored : prefs.getAll().entrySet()) {
                entries.add(new Entry(stored.getKey(), String.valueOf(stored.getValue())));
            }
        }
    }

    @Nullable
    public synchronized String get(String key) {
        for (Entry entry : entries) {
            if (entry.key.equals(key)) return entry.value;
        }
        return null;
    }

    public synchronized void put(String key, String value) {
        int i = 0;
        while (i < entries.size() && !entries.get(i).key.equals(key)) i++;
        if (i < entries.size()) entries.set(i, new Entry(key, value));
        else entries.add(new Entry(key, value));
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    /** Saves value under key in the config lib's store, ConfigRegistry.store. */
    public static void save(String key, String value) {
        ConfigRegistry.store.put(key, value);
    }

    public static class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
