// Stand-in for Amazon Publisher Services (ad service, not rebuilt).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
