package com.google.firebase.remoteconfig;

/** Stand-in for a Firebase Remote Config value (see FirebaseRemoteConfig): a string and its source. */
public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    public FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    public long asLong() {
        return value.isEmpty() ? 0L : Long.parseLong(value.trim());
    }

    public double asDouble() {
        return value.isEmpty() ? 0.0 : Double.parseDouble(value.trim());
    }

    /**
     * Unlike Firebase, "1", "yes" or "on" read false here, and nothing throws.
     */
    public boolean asBoolean() {
        return Boolean.parseBoolean(value.trim());
    }

    public int getSource() {
        return source;
    }
}
