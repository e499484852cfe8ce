/*
 * Function object that builds a new GameView.CanvasConfig for the given view on each call.
 */
package com.ixtafen.tj.logicpic.ui

class GameViewCanvasConfigFactory(private val view: GameView) : () -> GameView.CanvasConfig {
    override fun invoke() = view.CanvasConfig()
}
