/*
 * Holds int constants for raw resource files; every value shares high half 0x7f12, so none equals
 * an ID in R$layout.
 */
package com.ixtafen.lib.console;

public final class R$raw {
    private R$raw() {}

    public static final int ew_policy_cn_policy = 0x7f120006;
    public static final int ew_policy_cn_terms = 0x7f120007;
    public static final int ew_policy_gp_policy = 0x7f120008;
    public static final int ew_policy_gp_terms = 0x7f120009;
    public static final int html_player_vast = 0x7f12000a;
}
