package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), whose values come from
 * Google's servers. With no server a fetch brings nothing, so every key reads as a static empty
 * value, and the callers fall back to their stored or default values.
 */
public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<>(null);
    }

    public Task<Void> fetch() {
        return new Task<>(null);
    }

    /** @return whether newly fetched values were activated: never, as nothing is fetched */
    public Task<Boolean> activate() {
        return new Task<>(false);
    }

    /** The internal step of activate() that the first commit's dispatcher i_2 names beside its own mode. */
    public static Task<Boolean> g(FirebaseRemoteConfig config, Task<?> fetched, Task<?> active, Task<?> defaults) {
        return config.activate();
    }

    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }
}
