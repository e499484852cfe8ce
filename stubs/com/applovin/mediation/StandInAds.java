// Stand-in helper for the AppLovin MAX stand-ins (not a MAX class): loads on the main thread with no
// network; an ad unit that a test lists in failingAdUnitIds fails to load with no fill.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.function.Consumer;
import java.util.concurrent.CopyOnWriteArraySet;

public final class StandInAds {
    /** set by tests only */
    public static final Set<String> failingAdUnitIds = new CopyOnWriteArraySet<>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    /** Posts the load's outcome: onLoaded, or onFailed with a no-fill error for a failing unit. */
    public static void load(String adUnitId, Runnable onLoaded, Consumer<MaxError> onFailed) {
        post(() -> {
            if (failingAdUnitIds.contains(adUnitId)) {
                onFailed.accept(new MaxError(MaxError.NO_FILL, "No Fill"));
            } else {
                onLoaded.run();
            }
        });
    }
}
