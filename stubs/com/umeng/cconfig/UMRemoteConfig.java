package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

/**
 * Stand-in for Umeng's cloud config (com.umeng.umsdk:abtest), whose values come from Umeng's
 * servers. With no server nothing is fetched, so no key has a value.
 */
public class UMRemoteConfig {
    private static UMRemoteConfig instance;
    private RemoteConfigSettings settings;
    private OnConfigStatusChangedListener listener;

    public static synchronized UMRemoteConfig getInstance() {
        if (instance == null) instance = new UMRemoteConfig();
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    /** makes the fetched values current (there are none) and tells the listener */
    public void activeFetchConfig() {
        if (listener != null) listener.onActiveComplete();
    }

    public String getConfigValue(String key) {
        return null;
    }
}
