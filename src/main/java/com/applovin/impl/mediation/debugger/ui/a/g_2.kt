/*
 * Routes a dialog dismiss event to one of six actions chosen by the tag a. Tags 1 to 3 call
 * onResult on the matching tools dialog's listener, while tags 0 and 4 and any other tag pass b
 * and the dialog to static handlers.
 */
package com.applovin.impl.mediation.debugger.ui.a

import android.content.DialogInterface
import com.ixtafen.tj.logicpic.dialog.ToolsBombDialog
import com.ixtafen.tj.logicpic.dialog.ToolsFindDialog
import com.ixtafen.tj.logicpic.dialog.ToolsTintDialog
import com.draratix.android.sdk.jsAlertDialog.f_2
import com.tjbaobao.framework.dialog.TJDialog

/** Dismiss listener that runs one of several actions, chosen by [a]. */
class g_2(@JvmField val b: Any?, @JvmField val a: Int): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (a) {
            0 -> a_2.c(b as a_2, dialog)
            // A null listener turns the dismiss into a no-op for tags 1 to 3.
            1 -> (b as ToolsBombDialog).listener?.onResult()
            2 -> (b as ToolsFindDialog).listener?.onResult()
            3 -> (b as ToolsTintDialog).listener?.onResult()
            4 -> f_2.a(b as f_2, dialog)
            else -> TJDialog.handleDismiss(b as TJDialog, dialog)
        }
    }
}
