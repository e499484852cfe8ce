package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's set-up (com.umeng.umsdk:common): it only opens the connection to Umeng's
 * servers, which is absent here, so each call is a no-op.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
