package com.ixtafen.ad.core;

/**
 * The house ad card's switches.
 */
public class IxtafenAdConfig {
    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }
}
