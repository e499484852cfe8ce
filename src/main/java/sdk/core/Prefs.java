/*
 * Caches SharedPreferences values in memory, with one Prefs per file name kept in a static map. A
 * read checks the values map first and, on a miss, reads the file with the caller's default and
 * caches that result. A write updates the map at once and queues the disk commit on SdkExecutor,
 * so reads see new values before they reach disk. The static accessors all go through the static
 * instance and need it to be set first.
 */
package sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import config.AnalyticsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps SharedPreferences with an in-memory cache. The static getters and putters use the static
 * instance, which AnalyticsConfig.init sets. The instance methods act on this.
 */
public class Prefs {
    public static Prefs instance;
    /**
     * One Prefs per file name, filled only by getInstance and never emptied here.
     */
    public static final Map<String, Prefs> instances = new HashMap();
    public final SharedPreferences preferences;
    // In-memory cache of read and written values; writes reach disk on the SDK executor.
    public final Map<String, Object> values = new HashMap();

    public Prefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Opens the file in mode 0, which is Context.MODE_PRIVATE, only on the first call for a name;
     * later calls return the same object and so share its values cache.
     */
    public static Prefs getInstance(Context context, String preferenceKey) {
        if (instances.containsKey(preferenceKey)) {
            return (Prefs) instances.get(preferenceKey);
        }
        Prefs instance = new Prefs(context.getSharedPreferences(preferenceKey, 0));
        instances.put(preferenceKey, instance);
        return instance;
    }

    public static int getInt(String key, int defValue) {
        return instance.readInt(key, defValue);
    }

    /**
     * Same read-through as readInt but on the static instance; a key must keep one type, since
     * whatever is cached under it is cast to Float.
     */
    public static float getFloat(String key, float defValue) {
        Object value = instance.values.get(key);
        if (value == null) {
            value = Float.valueOf(instance.preferences.getFloat(key, defValue));
            if (value != null) {
                instance.values.put(key, value);
            } else {
                instance.values.remove(key);
            }
        }
        return ((Float) value).floatValue();
    }

    public static String getString(String key, @Nullable String defValue) {
        return instance.readString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return instance.readBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        Object value = instance.values.get(key);
        if (value == null) {
            value = Long.valueOf(instance.preferences.getLong(key, defValue));
            if (value != null) {
                instance.values.put(key, value);
            } else {
                instance.values.remove(key);
            }
        }
        return ((Long) value).longValue();
    }

    public static void putLong(String key, long value) {
        if (Long.valueOf(value) != null) {
            instance.values.put(key, Long.valueOf(value));
        } else {
            instance.values.remove(key);
        }
        // Captures the current instance so the queued commit writes to this file even if instance
        // is reassigned before the task runs.
        final Prefs prefs = instance;
        SdkExecutor.execute(() -> prefs.preferences.edit().putLong(key, value).commit());
    }

    public static void putInt(String key, int value) {
        instance.writeInt(key, value);
    }

    public static void putFloat(String key, float value) {
        if (Float.valueOf(value) != null) {
            instance.values.put(key, Float.valueOf(value));
        } else {
            instance.values.remove(key);
        }
        // When called from an IxtafenSdk worker, SdkExecutor runs this task inline and the
        // synchronous commit blocks that thread.
        SdkExecutor.execute(new PutFloatTask(instance, key, value));
    }

    /**
     * Maps config.name "demo" to the file ixtafen-demo.
     */
    public static Prefs getForApp(Context context) {
        return getInstance(context, "ixtafen-" + AnalyticsConfig.config.name);
    }

    /**
     * On a miss getInt returns the stored int or defaultValue, and either is cached, so the first
     * default wins until a write. Example: readInt("n", 5) on an empty file returns 5, and a later
     * readInt("n", 9) still returns 5.
     */
    public int readInt(String key, int defaultValue) {
        Object value = this.values.get(key);
        if (value == null) {
            value = Integer.valueOf(this.preferences.getInt(key, defaultValue));
            if (value != null) {
                this.values.put(key, value);
            } else {
                this.values.remove(key);
            }
        }
        return ((Integer) value).intValue();
    }

    /**
     * A null result is removed rather than cached, so with a null default a missing key is looked
     * up in the file on every call and null is returned.
     */
    public String readString(String key, @Nullable String defaultValue) {
        Object value = this.values.get(key);
        if (value == null) {
            value = this.preferences.getString(key, defaultValue);
            if (value != null) {
                this.values.put(key, value);
            } else {
                this.values.remove(key);
            }
        }
        return value != null ? (String) value : null;
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        Object value = this.values.get(key);
        if (value == null) {
            value = Boolean.valueOf(this.preferences.getBoolean(key, defaultValue));
            if (value != null) {
                this.values.put(key, value);
            } else {
                this.values.remove(key);
            }
        }
        return ((Boolean) value).booleanValue();
    }

    /**
     * The map changes before the commit is queued, so a read right after this call returns val
     * while the disk write is still pending.
     */
    public void writeInt(String key, int val) {
        if (Integer.valueOf(val) != null) {
            this.values.put(key, Integer.valueOf(val));
        } else {
            this.values.remove(key);
        }
        SdkExecutor.execute(() -> preferences.edit().putInt(key, val).commit());
    }

    /**
     * A null val drops the cached entry, and putString with null removes the key from the file on
     * commit, so later reads fall back to their default.
     */
    public void writeString(String key, @Nullable String val) {
        if (val != null) {
            this.values.put(key, val);
        } else {
            this.values.remove(key);
        }
        SdkExecutor.execute(() -> preferences.edit().putString(key, val).commit());
    }

    public void writeBoolean(String key, boolean val) {
        if (Boolean.valueOf(val) != null) {
            this.values.put(key, Boolean.valueOf(val));
        } else {
            this.values.remove(key);
        }
        SdkExecutor.execute(() -> preferences.edit().putBoolean(key, val).commit());
    }
}
