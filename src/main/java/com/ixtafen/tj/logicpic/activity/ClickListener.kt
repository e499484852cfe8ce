/*
 * Each instance is bound to one mode, so this one class serves every button on the board screen.
 * The GameView is looked up on each click. Tool buttons check their GameCoinUtil count, then call
 * the board's tip method or open the matching shop dialog.
 */
package com.ixtafen.tj.logicpic.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.ui.GameView
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.tjbaobao.framework.utils.Tools

/**
 * The board screen's buttons: 0 debug solve (is_root), 1 the fill/mark tag, 2 back, 3 pause, 4/5 fill/mark,
 * 6/7/8 the find/tint/bomb tools (their shop when none is left; in the tint / bomb tutorial, its next step),
 * 9 next, 10 replay, 11 the app's settings.
 */
class ClickListener(private val activity: GameActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // When the framework's click throttle returns true, the click does nothing.
        if (Tools.cantOnclik()) return
        val gameView = activity.findViewById<GameView>(R.id.gameView)
        when (mode) {
            0 -> gameView.rootFinish()
            // Mode 1 flips the current mode: fill becomes mark and mark becomes fill.
            1 -> paint(gameView, !gameView.isPaintModel)
            2, 9 -> activity.onBackPressed()
            3 -> {
                // The timer stops before the pause dialog opens; DialogListener.onDismiss starts
                // it again on an unfinished board.
                activity.timerTask.stopTimer()
                activity.pauseDialog.show()
            }
            // Mode 4 passes true (fill) and mode 5 passes false (mark).
            4, 5 -> paint(gameView, mode == 4)
            6 -> if (GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_FIND) > 0) gameView.tipRandom() else activity.toolsFindDialog.show()
            7 -> if (GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_TINT) > 0) {
                gameView.tipColumn()
                // The tint tutorial moves on only while courseType is 2; the bomb tool below does
                // the same with 3.
                if (activity.courseType == 2) activity.showCourse2Tutorial()
            } else activity.toolsTintDialog.show()
            8 -> if (GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_BOMB) > 0) {
                gameView.tipBomb()
                if (activity.courseType == 3) activity.showCourse3Tutorial()
            } else activity.toolsBombDialog.show()
            10 -> {
                // The listener is set before each show, so the replay dialog's continue button
                // reaches DialogListener.replay.
                activity.replayDialog.setOnTJDialogListener(DialogListener(activity))
                activity.replayDialog.show()
            }
            11 -> activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
        }
    }

    private fun paint(gameView: GameView, isPaint: Boolean) {
        gameView.isPaintModel = isPaint
        // The board's mode and the buttons' selected look are changed together so they stay in
        // step.
        activity.setPaintSelected(isPaint)
    }
}
