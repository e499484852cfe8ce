/*
 * Pause menu dialog. onInitClick hands six option row ids to the base class for click handling.
 * When the view is built, the music, sound and vibration icons are marked selected to mirror the
 * stored settings.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ixtafen.tj.logicpic.R.id
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.logic.nono.pixel.R

class PauseDialog(context: Context) : BaseGameDialog(context,  R.layout.dialog_game_pause_layout) {

    override fun onInitClick(): IntArray? {
        return intArrayOf(
            R.id.llHome,
            R.id.llReplay,
            R.id.llHelp,
            R.id.llMusic,
            R.id.llSound,
            R.id.llVibration
        )
    }

    override fun onInitView(baseView: View) {
        super.onInitView(baseView)
        // Each setting must hold a non-null Boolean, because the as cast throws otherwise.
        val musicSwitch = AppConfigUtil.SETTING_MUSIC_SWITCH.value() as Boolean
        val soundSwitch = AppConfigUtil.SETTING_SOUND_SWITCH.value() as Boolean
        val vibrationSwitch = AppConfigUtil.SETTING_SHOCK_SWITCH.value() as Boolean

        // The selected state follows the setting, so a state-list drawable can show on or off.
        findViewById<AppCompatImageView>(id.ivMusic).let {
            it.isSelected = musicSwitch
        }
        findViewById<AppCompatImageView>(id.ivSound).let {
            it.isSelected = soundSwitch
        }

        findViewById<AppCompatImageView>(id.ivVibration).let {
            it.isSelected = vibrationSwitch
        }
    }

}
