/*
 * Plays a list of drawable frames in an image view. start loads the frame ids and runs a timer
 * task that decodes one bitmap per run and posts it to the view. Once the task runs past the last
 * frame, it stops itself and posts onEnd, unless loop is on. frameIds is locked because start and
 * stop change it while the timer task reads it. stop halts the timer and empties the list.
 */
package com.ixtafen.tj.logicpic.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

import com.logic.nono.pixel.R
import com.tjbaobao.framework.utils.BaseTimerTask

import java.util.ArrayList

/**
 * 帧动画View
 */
class FrameAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttrs) {

    companion object {

        val tutorialHandFrames = listOf(
            R.drawable.tutorial_hand_000,
            R.drawable.tutorial_hand_001,
            R.drawable.tutorial_hand_002,
            R.drawable.tutorial_hand_003,
            R.drawable.tutorial_hand_004,
            R.drawable.tutorial_hand_005,
            R.drawable.tutorial_hand_006,
            R.drawable.tutorial_hand_007,
            R.drawable.tutorial_hand_008,
            R.drawable.tutorial_hand_009,
        )

        val tutorialHandShortFrames = listOf(
            R.drawable.tutorial_hand_000,
            R.drawable.tutorial_hand_001,
            R.drawable.tutorial_hand_002,
            R.drawable.tutorial_hand_003,
            R.drawable.tutorial_hand_004,
            R.drawable.tutorial_hand_005,
        )

        val unlockFrames = listOf(
            R.drawable.unlock_000,
            R.drawable.unlock_001,
            R.drawable.unlock_002,
            R.drawable.unlock_003,
            R.drawable.unlock_004,
            R.drawable.unlock_005,
            R.drawable.unlock_006,
        )
    }

    private val frameIds = ArrayList<Int>()
    var animationListener:AnimationListener?=null
    private val timerTask = FrameTimerTask()
    var loop = false

    /**
     * The period is 1000 / playFps with integer division, so 16 fps gives 62 ms and 10 frames take
     * about 620 ms; playFps 0 throws ArithmeticException.
     */
    fun start(list: List<Int>, playFps:Int = 16, function: () -> Unit = {}) {
        timerTask.frameIndex = 0
        synchronized(frameIds) {
            frameIds.clear()
            frameIds.addAll(list)
        }
        timerTask.startTimer(0,1000L/playFps)
        // Set after the timer starts, replacing whatever listener was assigned before.
        animationListener = FrameEndCallback(function)
    }

    private inner class FrameTimerTask : BaseTimerTask() {
        var frameIndex = 0
        override fun run() {
            // Past the end, with loop on, the index wraps to 0; otherwise getOrNull below yields
            // null and ends the run.
            if(frameIndex >= frameIds.size){
                if(loop){
                    frameIndex = 0
                }
            }
            val frameId = synchronized(frameIds) { frameIds.getOrNull(frameIndex) }
            if(frameId != null){
                // Decode off the UI thread, then show the frame on the next animation tick
                val bitmap = BitmapFactory.decodeResource(this@FrameAnimationView.resources, frameId)
                ViewCompat.postOnAnimation(this@FrameAnimationView) {
                    setImageBitmap(bitmap)
                }
                frameIndex++
            }else{
                stopTimer()
                // onEnd goes through the view's handler, which is null while the view is detached,
                // so in that case no end callback is delivered.
                this@FrameAnimationView.handler?.post {
                    animationListener?.onEnd()
                }
            }
        }
    }

    fun stop(){
        timerTask.stopTimer()
        timerTask.frameIndex = 0
        synchronized(frameIds) {
            frameIds.clear()
        }
        animationListener?.onStart()
    }

    interface AnimationListener{
        fun onStart()
        fun onEnd()
    }
}
