/*
 * When an animation ends, runs the action, then calls the GameView's startAlphaAnim from 1 to 0,
 * storing reported values in chooseColumnAnimAlpha. A second block updates sudoku state and clears
 * isChooseColumnAnim.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.Animator

import com.tjbaobao.framework.listener.TJAnimatorListener

class StartTintAnimListener(
    private val action: () -> Unit,
    private val view: GameView
) : TJAnimatorListener(){
    override fun onAnimationEnd(animation: Animator) {
        action.invoke()
        view.startAlphaAnim(1F,0F,{
            view.chooseColumnAnimAlpha = it
        }){
            view.updateSudokuState()
            view.isChooseColumnAnim = false
        }
    }
}
