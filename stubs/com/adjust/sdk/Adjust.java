package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which sends to Adjust's servers.
 * Nothing is sent: the events and ad revenue the app tracks are kept on the device, in this process.
 */
public class Adjust {
    public static final List<AdjustEvent> events = new ArrayList<>();
    public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
    public static AdjustConfig config;
    private static final AdjustInstance defaultInstance = new AdjustInstance();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /** sessions are only timed for the server, which is absent */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
    }

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }
}
