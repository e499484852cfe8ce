/*
 * One listener class serves two dialogs. The pause dialog's buttons arrive by view id, and the
 * replay dialog's continue button (fw_dialog_win_bt_continue) resets the board. Closing a dialog
 * restarts the timer only when the board is unfinished and neither dialog is still showing. A
 * solved board therefore keeps its final time.
 */
package com.ixtafen.tj.logicpic.activity

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.ui.GameView
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.tjbaobao.framework.listener.OnTJDialogListener
import com.tjbaobao.framework.utils.Tools

/**
 * The pause menu (home, replay, help and the music / sound / vibration switches) and the replay question. The
 * timer runs again when they close on an unfinished board.
 */
class DialogListener(private val activity: GameActivity) : OnTJDialogListener {
    override fun onBtContinueClick(view: View) {
        when (view.id) {
            com.logic.nono.pixel.R.id.llHome -> {
                activity.pauseDialog.dismiss()
                activity.onBackPressed()
            }
            com.logic.nono.pixel.R.id.llReplay -> {
                activity.pauseDialog.dismiss()
                // The pause dialog closes first, then ClickListener mode 10 opens the replay
                // question with its own DialogListener.
                ClickListener(activity, 10).onClick(view)
            }
            com.logic.nono.pixel.R.id.llHelp -> {
                activity.pauseDialog.dismiss()
                Tools.showToast(activity.getString(com.logic.nono.pixel.R.string.game_help_tip))
            }
            com.logic.nono.pixel.R.id.llMusic -> toggle(AppConfigUtil.SETTING_MUSIC_SWITCH, R.id.ivMusic)
            com.logic.nono.pixel.R.id.llSound -> toggle(AppConfigUtil.SETTING_SOUND_SWITCH, R.id.ivSound)
            com.logic.nono.pixel.R.id.llVibration -> toggle(AppConfigUtil.SETTING_SHOCK_SWITCH, R.id.ivVibration)
            R.id.fw_dialog_win_bt_continue -> replay()
        }
    }

    override fun onDismiss(dialog: DialogInterface?, resultType: Int) {
        // All three checks must pass. If the pause or replay dialog is still open, or the board is
        // complete, the timer stays stopped.
        if (!activity.sudokuInfo.isComplete && !activity.pauseDialog.isShowing && !activity.replayDialog.isShowing) {
            activity.timerTask.startTimer(0, 1000)
        }
    }

    private fun toggle(setting: AppConfigUtil, iconId: Int) {
        // The switch is read as a Boolean, inverted and written back. The dialog's icon then shows
        // the new state through isSelected.
        val on = !setting.value<Boolean>()
        setting.value(on)
        activity.pauseDialog.findViewById<AppCompatImageView>(iconId).isSelected = on
    }

    /** The board starts again: empty, timed from 0, with the play controls back. */
    private fun replay() {
        activity.findViewById<GameView>(R.id.gameView).run {
            rePlay()
            // rePlay clears the board. Alpha returns to 1 because the finish animation faded the
            // board out.
            alpha = 1f
        }
        // The stored time and its label are reset together so the display matches the restarted
        // count.
        activity.timerTask.time = 0
        activity.updateTimeDisplay(0)
        activity.findViewById<View>(R.id.llTimeProgress).alpha = 1f
        activity.findViewById<View>(R.id.ivPause).visibility = View.VISIBLE
        // The completion views (down arrow, share card, share buttons) are hidden again.
        activity.findViewById<View>(R.id.ivDown).visibility = View.INVISIBLE
        activity.findViewById<View>(R.id.shareAnimLayout).visibility = View.INVISIBLE
        activity.findViewById<View>(R.id.llShare).visibility = View.INVISIBLE
        // AnimationEndListener made llBottom INVISIBLE after the fade, so both its alpha and its
        // visibility are restored.
        activity.findViewById<LinearLayoutCompat>(R.id.llBottom).run {
            alpha = 1f
            visibility = View.VISIBLE
        }
    }
}
