// Stand-in for AppLovin SDK (ad service, not rebuilt): what initialisation found.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }
}
