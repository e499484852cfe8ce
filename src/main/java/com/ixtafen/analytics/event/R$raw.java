/*
 * Holds one raw resource ID, using type byte 0x12 instead of 0x0e.
 */
package com.ixtafen.analytics.event;

public final class R$raw {
    public static final int html_player_vast = 0x7f12000a;
    private R$raw() {
    }
}
