package com.adjust.sdk.imei;

/**
 * Stand-in for Adjust's IMEI plugin (com.adjust.sdk:adjust-android-imei): it lets the Adjust SDK
 * add the device IMEI to what it sends; with nothing sent, there is nothing to read.
 */
public class AdjustImei {
    public static void readImei() {
    }
}
