// Stand-in for AppLovin SDK (ad service, not rebuilt): settings given before initialisation.
package com.applovin.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class AppLovinSdkSettings {
    private final AppLovinTermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings = new AppLovinTermsAndPrivacyPolicyFlowSettings();
    private boolean creativeDebuggerEnabled = true;
    private List<String> initializationAdUnitIds = Collections.emptyList();

    public AppLovinSdkSettings(Context context) {
    }

    /**
     * The argument is ignored here, while AppLovin's SDK uses it to turn its own exception handler
     * on or off.
     */
    public void setExceptionHandlerEnabled(boolean enabled) {
    }

    public boolean isCreativeDebuggerEnabled() { return creativeDebuggerEnabled; }
    public void setCreativeDebuggerEnabled(boolean enabled) { creativeDebuggerEnabled = enabled; }
    public List<String> getInitializationAdUnitIds() { return initializationAdUnitIds; }
    public void setInitializationAdUnitIds(List<String> adUnitIds) { initializationAdUnitIds = adUnitIds; }
    public AppLovinTermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() { return termsAndPrivacyPolicyFlowSettings; }
}
