package com.ixtafen.tj.logicpic.activity

import android.animation.ValueAnimator
import kotlinx.android.synthetic.main.index_activity_layout.*

/**
 * Moves the card from where it starts to (translationX, translationY) and scales it to [scale] as the animation
 * runs from 0 to 1, while the list and the title fade out.
 */
class AnimValueListener(
    private val scale: Float,
    private val activity: IndexActivity,
    private val translationX: Float,
    private val translationY: Float,
) : ValueAnimator.AnimatorUpdateListener {
    private val startX = activity.conTempCard.translationX
    private val startY = activity.conTempCard.translationY

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val f = animation.animatedValue as Float
        activity.conTempCard.translationX = startX + (translationX - startX) * f
        activity.conTempCard.translationY = startY + (translationY - startY) * f
        activity.conTempCard.scaleX = 1f + (scale - 1f) * f
        activity.conTempCard.scaleY = activity.conTempCard.scaleX
        activity.recyclerView.alpha = 1f - f
        activity.rlTitle.alpha = 1f - f
    }
}
