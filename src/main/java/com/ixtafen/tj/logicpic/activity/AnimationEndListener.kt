package com.ixtafen.tj.logicpic.activity

import android.animation.Animator
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.ui.RoundImageView
import com.tjbaobao.framework.listener.TJAnimatorListener

/**
 * When the board has faded out after the complete dialog, the finished picture's card and the share, replay and
 * next buttons come in.
 */
class AnimationEndListener(private val activity: GameActivity) : TJAnimatorListener() {
    override fun onAnimationEnd(animation: Animator?) {
        activity.findViewById<View>(R.id.llBottom).visibility = View.INVISIBLE
        activity.findViewById<View>(R.id.shareAnimLayout).run {
            findViewById<RoundImageView>(R.id.ivImage).setImageBitmap(BitmapFactory.decodeFile(GameActivity.getImagePath(activity.code)))
            findViewById<TextView>(R.id.tvName).text = activity.levelName
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f)
        }
        activity.findViewById<View>(R.id.llShare).visibility = View.VISIBLE
        activity.updateRateStars()
    }
}
