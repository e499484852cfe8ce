package com.ixtafen.lib.console.imp;

/** A switch row of the console: shows isOpen and is told when the user flips it. */
public interface SwitchImp {
    boolean isOpen();

    void onSwitch(boolean open);
}
