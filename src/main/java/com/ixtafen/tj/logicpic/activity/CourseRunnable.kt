package com.ixtafen.tj.logicpic.activity

import android.graphics.RectF
import android.view.View
import android.widget.TextView
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.ui.CourseLayerBgView

/**
 * The first step of a tool's tutorial (0 tint, 1 find, 2 bomb): the overlay leaves only the tool's button open,
 * with its tip and the pointing hand. Using the tool goes on in GameActivity.
 */
class CourseRunnable(private val activity: GameActivity, private val index: Int) : Runnable {
    override fun run() {
        val courseLayout = activity.findCachedViewById(R.id.courseLayout) ?: return
        val tool = activity.findViewById<View>(arrayOf(R.id.ivToolsTint, R.id.ivToolsFind, R.id.ivToolsBomb)[index])
        val location = IntArray(2)
        val origin = IntArray(2)
        tool.getLocationInWindow(location)
        courseLayout.getLocationInWindow(origin)
        val left = (location[0] - origin[0]).toFloat()
        val top = (location[1] - origin[1]).toFloat()
        val rectF = RectF(left, top, left + tool.width, top + tool.height)
        courseLayout.findViewById<CourseLayerBgView>(R.id.courseLayerBgView).run {
            oval = true
            clearRects()
            addRectF(rectF)
        }
        courseLayout.findViewById<TextView>(R.id.tvTip).text = activity.getString(
            arrayOf(com.logic.nono.pixel.R.string.game_course_2_tip, com.logic.nono.pixel.R.string.game_course_1_tip,
                com.logic.nono.pixel.R.string.game_course_3_tip)[index])
        activity.showTutorialDown(rectF.left, rectF.top - rectF.height())
    }
}
