package com.ixtafen.lib.billing.core.listener;

import androidx.annotation.NonNull;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;

/** The answer to one billing call: its result and what it returned (purchases, products or a purchase token). */
public interface EasyCallBack<T> {
    void callback(@NonNull BillingEasyResult result, T t);
}
