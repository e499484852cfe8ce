package com.ixtafen.lib.billing;

import com.ixtafen.lib.billing.core.utils.BillingEasyLog;
import com.ixtafen.lib.console.imp.SwitchImp;

/** The console switch "内购日志": turns the billing info log on and off. */
public class BillingLogSwitch implements SwitchImp {
    @Override
    public boolean isOpen() {
        return BillingEasyLog.isOpen;
    }

    @Override
    public void onSwitch(boolean open) {
        BillingEasyLog.isOpen = open;
    }
}
