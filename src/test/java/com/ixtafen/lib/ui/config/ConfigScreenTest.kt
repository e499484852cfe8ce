/*
 * Fills ConfigStore with two keys, one of them saved twice, and registers a description, then
 * builds the online-config activity. It checks that each key is listed once, in order, with its
 * description, and that a row's value stays hidden until the row is tapped and then shows the
 * later save.
 */
package com.ixtafen.lib.ui.config

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.lib.config.ConfigRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.Shadows.shadowOf
import storage.ConfigStore

/** The console's online-config screen: every stored key with what it is for, its value shown on a tap. */
@RunWith(GameTestRunner::class)
class ConfigScreenTest {
    @Test
    fun listsTheStoredKeysAndExpandsTheTappedOne() {
        ConfigStore.save("ABTest", "{}")
        ConfigStore.save("level_step", "3")
        // The second save replaces the first: the key is listed once and the expanded row shows 4.
        ConfigStore.save("level_step", "4")
        ConfigRegistry.descriptions["level_step"] = "关卡步长"
        // Expansion state lives in the adapter's companion, so it outlives a single screen; -1
        // starts with no row expanded.
        IIxtafenConfigActivity.ConfigAdapter.selectedPosition = -1

        val screen = Robolectric.buildActivity(IIxtafenConfigActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Reads every position without scrolling, so all rows must be laid out at once or the !!
        // throws.
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        val keys = rows.map { text(it, R.id.tvKey) }
        assertEquals(listOf("ABTest", "level_step"), keys.filter { it == "ABTest" || it == "level_step" })
        val row = rows[keys.indexOf("level_step")]
        // ABTest's description comes from the screen itself; the test registers none for it.
        assertEquals("AB测试配置", text(rows[keys.indexOf("ABTest")], R.id.tvValue1))
        assertEquals("关卡步长", text(row, R.id.tvValue1))
        assertEquals(View.GONE, row.findViewById<View>(R.id.llValue).visibility)

        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Fetched again after the click, because the rebind can give the position a different
        // view.
        val expanded = list.findViewHolderForAdapterPosition(keys.indexOf("level_step"))!!.itemView
        assertEquals(View.VISIBLE, expanded.findViewById<View>(R.id.llValue).visibility)
        assertEquals("4", text(expanded, R.id.tvValue2))
    }
}
