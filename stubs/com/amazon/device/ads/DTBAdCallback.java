// Stand-in for Amazon Publisher Services (ad service, not rebuilt).
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
