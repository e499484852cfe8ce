/*
 * Defers the listener's openLevel call for the given holder, info and position as a Runnable;
 * every mode makes that same call.
 */
package com.ixtafen.tj.logicpic.activity

import com.ixtafen.tj.logicpic.adapter.IndexAdapter
import com.ixtafen.tj.logicpic.model.list.IndexInfo

class ItemClickRunnable(val listener: IndexActivity.OnItemClickListener, val holder: IndexAdapter.Holder, val info: IndexInfo, val position: Int, val mode : Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> listener.openLevel(holder, info, position)
            else -> listener.openLevel(holder, info, position)
        }
    }
}
