/*
 * Supplies the result of ActivityResolver.resolve for the stored activity, using ActivityKeys.y
 * when kind is 0 and ActivityKeys.x for any other kind; each get call resolves anew.
 */
package smaato.richmedia2;

import android.app.Activity;

import com.smaato.sdk.core.util.fi.Supplier;

import keys.ActivityKeys;

public final class ActivitySupplier implements Supplier {
    public final int kind;
    public final Activity activity;

    public ActivitySupplier(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ActivityResolver.resolve(activity, ActivityKeys.y);
            default:
                return ActivityResolver.resolve(activity, ActivityKeys.x);
        }
    }
}
