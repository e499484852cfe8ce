// Stand-in for the Facebook SDK (sign-in and analytics service, not rebuilt): SdkXInitializer starts it
// early; the stand-in has nothing to start.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
