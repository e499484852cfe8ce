// Stand-in for Amazon Publisher Services (ad service, not rebuilt): a slot's size in dp.
package com.amazon.device.ads;

public class DTBAdSize {
    public DTBAdSize(int width, int height, String slotUUID) {
    }
}
