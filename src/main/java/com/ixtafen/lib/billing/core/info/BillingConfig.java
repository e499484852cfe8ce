package com.ixtafen.lib.billing.core.info;

/** Whether paid purchases are consumed (consumable products) or acknowledged (the others) once delivered. */
public class BillingConfig {
    public boolean isAutoConsume = true;
    public boolean isAutoAcknowledge = true;
}
