package com.ixtafen.lib.console.imp;

import com.ixtafen.lib.console.info.CheckStatus;

import java.util.List;

/** A check list of the console: one status per checked item. */
public interface CheckImp {
    List<CheckStatus> onGetStatus();
}
