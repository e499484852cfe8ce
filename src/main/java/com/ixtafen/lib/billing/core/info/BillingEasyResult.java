package com.ixtafen.lib.billing.core.info;

/** The outcome of a billing call: success, and the store's response code and message. */
public class BillingEasyResult {
    public final boolean isSuccess;
    public final int code;
    public final String msg;

    public BillingEasyResult(boolean isSuccess, int code, String msg) {
        this.isSuccess = isSuccess;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "code=" + code + " msg=" + msg;
    }
}
