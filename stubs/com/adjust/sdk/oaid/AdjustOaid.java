package com.adjust.sdk.oaid;

/**
 * Stand-in for Adjust's OAID plugin (com.adjust.sdk:adjust-android-oaid): it lets the Adjust SDK
 * add the device OAID to what it sends; with nothing sent, there is nothing to read.
 */
public class AdjustOaid {
    public static void readOaid() {
    }
}
