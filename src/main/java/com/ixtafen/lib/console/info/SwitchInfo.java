/*
 * Pairs a switch name with its callback as registered through IxtafenConsole.registerSwitch, for
 * SwitchLayout to show and drive.
 */
package com.ixtafen.lib.console.info;

import com.ixtafen.lib.console.imp.SwitchImp;

/** A console switch row. */
public class SwitchInfo {
    public final String name;
    public final SwitchImp callback;

    public SwitchInfo(String name, SwitchImp callback) {
        this.name = name;
        this.callback = callback;
    }
}
