/*
 * Sets LinkMovementMethod on the title view after base setup, so link spans in the title respond
 * to taps.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.ixtafen.tj.logicpic.R.id
import com.logic.nono.pixel.R

class MusicDialog(context: Context) : BaseGameDialog(context, R.layout.dialog_music_layout) {

    override fun onInitView(baseView: View) {
        super.onInitView(baseView)
        findViewById<TextView>(id.fw_dialog_win_title).movementMethod = LinkMovementMethod.getInstance()
    }

}
