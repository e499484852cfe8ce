/*
 * Runs the given lambda when a frame animation ends; start is ignored.
 */
package com.ixtafen.tj.logicpic.ui

class FrameEndCallback(private val callback: () -> Unit) : FrameAnimationView.AnimationListener{
    override fun onStart() {

    }
    override fun onEnd() {
        callback.invoke()
    }

}
