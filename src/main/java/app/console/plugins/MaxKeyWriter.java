/*
 * Adapts the activity's g method to a one-argument function. invoke casts its argument to String
 * and calls g with a fixed name chosen by selector and that string, then returns Unit.INSTANCE.
 * Selector 0 uses max_video_key, 1 uses max_interstitial_key, and any other value uses
 * max_banner_key.
 */
package app.console.plugins;

import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity;

import kotlin.Unit;

import app.functions.Function1;

public final class MaxKeyWriter implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                BaseInfoActivity baseInfoActivity = this.activity;
                // Throws ClassCastException if the argument is not a String; null passes the cast
                // unchanged and reaches g.
                String videoKey = (String) obj;
                int i = BaseInfoActivity.t;
                baseInfoActivity.g("max_video_key", videoKey);
                // Function1 must return an object, so Unit.INSTANCE is returned even though
                // nothing is produced.
                return Unit.INSTANCE;
            case 1:
                BaseInfoActivity baseInfoActivity2 = this.activity;
                String interstitialKey = (String) obj;
                int i2 = BaseInfoActivity.t;
                baseInfoActivity2.g("max_interstitial_key", interstitialKey);
                return Unit.INSTANCE;
            default:
                BaseInfoActivity baseInfoActivity3 = this.activity;
                String bannerKey = (String) obj;
                int i3 = BaseInfoActivity.t;
                baseInfoActivity3.g("max_banner_key", bannerKey);
                return Unit.INSTANCE;
        }
    }
    public final int selector;
    public final BaseInfoActivity activity;
    public MaxKeyWriter(BaseInfoActivity baseInfoActivity, int ordinal) {
        this.selector = ordinal;
        this.activity = baseInfoActivity;
    }
}
