// Stand-in for AppLovin SDK (ad service, not rebuilt): the settings of MAX's own consent flow, which
// the stand-in never shows.
package com.applovin.sdk;

import android.net.Uri;

public class AppLovinTermsAndPrivacyPolicyFlowSettings {
    public void setEnabled(boolean enabled) {
    }

    public void setPrivacyPolicyUri(Uri uri) {
    }

    public void setTermsOfServiceUri(Uri uri) {
    }

    public void setDebugUserGeography(AppLovinSdkConfiguration.ConsentFlowUserGeography geography) {
    }
}
