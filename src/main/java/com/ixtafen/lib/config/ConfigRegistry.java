package com.ixtafen.lib.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.AnalyticsConfig;
import storage.ConfigStore;

/**
 * The config lib's shared state: its value store (kept on the device once the SDK has its context) and
 * descriptions of the keys that the config screen has no label of its own for.
 */
public class ConfigRegistry {
    public static final ConfigStore store = new ConfigStore(AnalyticsConfig.context);
    public static final Map<String, String> descriptions = new ConcurrentHashMap<>();
}
