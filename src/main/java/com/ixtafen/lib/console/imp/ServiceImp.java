package com.ixtafen.lib.console.imp;

import com.ixtafen.lib.console.info.ServiceStatus;

/** A service row of the console: asked for its status each time the console opens. */
public interface ServiceImp {
    ServiceStatus onGetStatus();
}
