// Stand-in for Amazon Publisher Services (ad service, not rebuilt): a failed bid.
package com.amazon.device.ads;

public class AdError {
}
