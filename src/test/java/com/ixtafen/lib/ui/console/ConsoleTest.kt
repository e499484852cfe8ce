/*
 * Exercises the debug console's launcher and the plugin screens it registers, under Robolectric.
 * One test resolves the console's deep link, checks that the activity finishes itself during
 * create unless it gets the expected token, and checks that the plugins are registered. The others
 * build each plugin activity and read its rows once a worker has loaded them, or click its views.
 * awaitLoader waits for that background loading, and findList finds a screen's list without
 * knowing its id.
 */
package com.ixtafen.lib.ui.console

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.ads.R
import com.ixtafen.lib.console.IxtafenConsole
import com.ixtafen.lib.console.info.CheckStatus
import com.ixtafen.lib.ui.console.layout.CheckListLayout
import com.ixtafen.lib.ui.console.layout.PluginLayout
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity
import com.ixtafen.lib.ui.console.plugins.CheckListActivity
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The debug console's gate and the plugin screens it registers itself. */
@RunWith(GameTestRunner::class)
class ConsoleTest {
    /** Runs the main looper until the plugin's worker has delivered what [done] waits for. */
    private fun awaitLoader(done: () -> Boolean) {
        // At most 200 checks 10 ms apart, about two seconds, and it never fails. The loop does not
        // run the looper, so done must turn true from the worker's own thread; the single idle
        // afterwards runs whatever the worker posted to the UI.
        for (i in 0 until 200) {
            if (done()) break
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth first: each view is tested before its children, and a whole subtree before the next
     * sibling, so the first RecyclerView in that order is returned.
     */
    private fun List<View>.findList(): RecyclerView? =
        firstNotNullOfOrNull { it as? RecyclerView ?: (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt).findList() } }

    @Test
    fun theDeepLinkOpensTheConsoleWhichClosesWithoutTheRightToken() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixtafen://console?token=guess"))
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!
        assertEquals(IIxtafenConsoleActivity::class.java.name, resolved.activityInfo.name)
        // A plain intent, a link with no token and a link with the wrong token each get finish
        // called during create.
        for (intent in listOf(Intent(), Intent(Intent.ACTION_VIEW, Uri.parse("ixtafen://console")), link)) {
            assertTrue(Robolectric.buildActivity(IIxtafenConsoleActivity::class.java, intent).create().get().isFinishing)
        }
        assertTrue(IxtafenConsole.getAllPlugin().keys.containsAll(listOf("SDK版本", "查看Key", "在线配置", "AB测试")))
    }

    @Test
    fun theSdkVersionPluginListsTheLibrariesByGroup() {
        val screen = Robolectric.buildActivity(SdkVersionActivity::class.java).setup().get()
        awaitLoader { screen.rows.lastOrNull() == "    YF-Analytics" }
        assertEquals("【风眼系列】", screen.rows.first())
        // Group headers are the rows that start with the bracket character; these two must be the
        // only headers, in this order.
        assertEquals(listOf("【风眼系列】", "【分析系列】"), screen.rows.filter { it.startsWith("【") })
        assertEquals(screen.rows.size, screen.r.itemCount)
    }

    @Test
    fun theCheckListPluginShowsEveryCheckedItemErrorsFirst() {
        // Sorted on screen to 2, then 0, then the four 1s, so item2 comes first.
        val states = listOf(1, 0, 2, 1, 1, 1)
        IxtafenConsole.registerCheckList { states.mapIndexed { i, state -> CheckStatus("item$i", "event$i", state) } }
        val screen = Robolectric.buildActivity(CheckListActivity::class.java).setup().get()
        awaitLoader { screen.q.size == states.size }
        assertEquals(listOf(2, 0, 1, 1, 1, 1), screen.q.map { it.state })
        val list = listOf(screen.window.decorView).findList()!!
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView as CheckListLayout
        // A check-list row shows its name and its event on two lines.
        assertEquals("item2\nevent2", first.text.toString())
    }

    @Test
    fun theKeysTileOpensTheScreenOfTheAdUnitIdsTheAdsSdkReads() {
        val console = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A tile given a class starts that activity when clicked; Robolectric records the intent
        // instead of launching it, and the intent is then used to build the screen.
        PluginLayout(console).apply { setClass(BaseInfoActivity::class.java) }.performClick()
        val started = shadowOf(console).nextStartedActivity
        assertEquals(BaseInfoActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(BaseInfoActivity::class.java, started).setup().get()
        val ids = listOf(R.string.sdkX_videoId, R.string.sdkX_interstitialId, R.string.sdkX_bannerId).map(screen::getString)
        // Each row is the SDK's key name, a colon and the id read from the ads module's string
        // resources.
        assertEquals(listOf("max_video_key", "max_interstitial_key", "max_banner_key").zip(ids) { k, v -> "$k: $v" }, screen.rows)
    }

    @Test
    fun eachPluginScreensBackViewFinishesIt() {
        for (type in listOf(BaseInfoActivity::class.java, CheckListActivity::class.java, SdkVersionActivity::class.java)) {
            val screen = Robolectric.buildActivity(type).setup().get()
            val content = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            // The first child of each screen's root view is taken to be its back control.
            content.getChildAt(0).performClick()
            assertTrue(screen.isFinishing)
        }
    }
}
