// Stand-in for the Vungle SDK (ad service, not rebuilt): the activity tracker it starts early; the
// stand-in has no ads to show on an activity.
package com.vungle.warren.utility;

import android.content.Context;

public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
