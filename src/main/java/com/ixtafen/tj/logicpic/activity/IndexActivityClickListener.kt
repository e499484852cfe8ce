package com.ixtafen.tj.logicpic.activity

import android.view.View
import com.tjbaobao.framework.utils.Tools

class IndexActivityClickListener(val activity: IndexActivity, val mode : Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode) {
            0 -> {
                val indexActivity = activity
                if (!Tools.cantOnclik()) {
                    indexActivity.coinDialog.show()
                }
            }
            1 -> {
                val indexActivity = activity
                if (!Tools.cantOnclik()) {
                    indexActivity.staminaDialog.show()
                }
            }
            else -> activity.onBackClick(view!!)
        }
    }
}
