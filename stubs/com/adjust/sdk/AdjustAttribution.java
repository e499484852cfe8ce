package com.adjust.sdk;

/** Stand-in for the attribution that Adjust's servers send (see AdjustConfig). */
public class AdjustAttribution {
    public String adid;
    public String trackerName;
}
