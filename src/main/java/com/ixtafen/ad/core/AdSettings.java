package com.ixtafen.ad.core;

/**
 * The ad card's shared settings; a card pager being built clears enabled.
 */
public class AdSettings {
    public static final AdSettings instance = new AdSettings();
    public static boolean enabled = true;
}
