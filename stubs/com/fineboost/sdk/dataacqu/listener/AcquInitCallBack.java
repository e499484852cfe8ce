package com.fineboost.sdk.dataacqu.listener;

/** Stand-in for the YF data agent's start callback (see YFDataAgent). */
public interface AcquInitCallBack {
    void onInitSuccess();

    void onInitFailed(String reason);
}
