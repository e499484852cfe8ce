package com.ixtafen.tj.logicpic.activity

import android.content.DialogInterface

/**
 * A tool shop (0 find, 1 tint, 2 bomb) has closed: the tool counters show what it sold.
 */
class DismissListener(private val activity: GameActivity, val index: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.updateToolCounts()
    }
}
