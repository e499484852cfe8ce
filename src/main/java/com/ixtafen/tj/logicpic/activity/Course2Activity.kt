package com.ixtafen.tj.logicpic.activity

import com.ixtafen.tj.logicpic.ui.GameView

/**
 * The board tutorial screen that MultiTaskRunnable (task 3) hands the board's canvas config to while the
 * course is at its first step. Nothing in the program starts it.
 */
class Course2Activity : AppActivity() {
    var courseStep = 0
    var canvasConfig: GameView.CanvasConfig? = null

    fun applyCanvasConfig(config: GameView.CanvasConfig, step: Int) {
        canvasConfig = config
        courseStep = step
    }
}
