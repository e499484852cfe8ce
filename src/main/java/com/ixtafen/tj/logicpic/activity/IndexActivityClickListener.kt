/*
 * Opens one of the index screen's dialogs or forwards a back click, chosen by mode: 0 shows the
 * coin dialog, 1 the stamina dialog, and any other mode calls onBackClick.
 */
package com.ixtafen.tj.logicpic.activity

import android.view.View
import com.tjbaobao.framework.utils.Tools

class IndexActivityClickListener(val activity: IndexActivity, val mode : Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode) {
            0 -> {
                if (!Tools.cantOnclik()) {
                    activity.coinDialog.show()
                }
            }
            1 -> {
                if (!Tools.cantOnclik()) {
                    activity.staminaDialog.show()
                }
            }
            else -> activity.onBackClick(view!!)
        }
    }
}
