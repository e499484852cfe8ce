// Stand-in for Amazon Publisher Services (ad service, not rebuilt): a bid for a slot.
package com.amazon.device.ads;

public class DTBAdResponse {
}
