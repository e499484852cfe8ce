/*
 * Base for the game's dialogs, always using the AppDialog style. When the view is built it applies
 * the app typeface to the whole view tree, gives the close button a press background if the layout
 * has one, and sets the exit animation.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.dialog.TJDialog
import com.tjbaobao.framework.utils.FontManager
import com.tjbaobao.framework.utils.Tools

abstract class BaseGameDialog(context: Context?, layoutId: Int) : TJDialog(context, layoutId, R.style.AppDialog){

    override fun onInitView(baseView: View) {
        FontManager.changeFonts(baseView as ViewGroup, AppConstantUtil.typeface)
        findViewById<View?>(R.id.fw_dialog_win_bt_close)?.let {
            Tools.setOnclickBackground(it,false)
        }
        setWindowAnimExitId(R.anim.app_no_activity_transfer_anim_in)
    }

    /**
     * Null means no click ids here. The shop dialogs below override this with the ids their
     * onClick handles.
     */
    override fun onInitClick(): IntArray? {
        return null
    }
}
