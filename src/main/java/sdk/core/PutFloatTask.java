/*
 * Commits one float under one key to the SharedPreferences file behind a Prefs object after
 * Prefs.putFloat has cached it and queued this task; commit writes synchronously, so run blocks
 * its thread until the write ends.
 */
package sdk.core;

import android.content.SharedPreferences;

public final class PutFloatTask implements Runnable {
    public final String key;
    public final Prefs prefs;
    public final float value;

    public PutFloatTask(final Prefs prefs, final String key, final float value) {
        this.prefs = prefs;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        final Prefs one = this.prefs;
        final String two = this.key;
        final float three = this.value;
        final SharedPreferences.Editor edit = one.preferences.edit();
        edit.putFloat(two, three);
        edit.commit();
    }
}
