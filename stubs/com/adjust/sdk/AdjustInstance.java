package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's instance (see Adjust): it keeps the install referrer it is given. */
public class AdjustInstance {
    public String referrer;

    public void sendReferrer(String rawReferrer, Context context) {
        referrer = rawReferrer;
    }
}
