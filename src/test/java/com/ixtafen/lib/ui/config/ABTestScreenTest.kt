/*
 * Drives the AB-test console screen under Robolectric. Two entries are put into IxtafenABTest's
 * in-memory map, the activity is built and laid out, and level_ab's one parameter row is edited
 * through its dialog. After the confirm, the test reads the new value back from ConfigRegistry's
 * store, from both history keys, from getValueInfo and from the redrawn row.
 */
package com.ixtafen.lib.ui.config

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ixtafen.lib.config.ConfigRegistry
import com.ixtafen.lib.config.IxtafenABTest
import com.ixtafen.lib.config.abtest.info.ABValueInfo
import com.ixtafen.tj.logicpic.GameTestRunner
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The console's AB screen: a parameter edited in its dialog is applied, kept in both AB stores and read back. */
@RunWith(GameTestRunner::class)
class ABTestScreenTest {
    @Test
    fun anEditedParameterIsAppliedKeptAndReadBack() {
        // Put in before the activity is built, so the screen's list includes it; its single
        // parameter becomes row 0 of the entry's inner list.
        IxtafenABTest.abValueMap["level_ab"] = ABValueInfo("level_ab", "").apply { parameterMap["step"] = "3" }
        // a value kept without its parameters
        IxtafenABTest.abValueMap["old_ab"] = IxtafenABTest.gson.fromJson("""{"name":"old_ab","position":1}""", ABValueInfo::class.java)
        val screen = Robolectric.buildActivity(IABTestActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val values = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Assumes an entry's index in screen.values equals its adapter position.
        val old = values.findViewHolderForAdapterPosition(screen.values.indexOfFirst { it.name == "old_ab" }) as ABTestAdapter.ABTestViewHolder
        assertEquals("无效", old.validView.text.toString())
        val index = screen.values.indexOfFirst { it.name == "level_ab" }
        // A function rather than a value, so each call finds the inner row as it is bound now,
        // including after the edit redraws it.
        fun parameterRow() = (values.findViewHolderForAdapterPosition(index) as ABTestAdapter.ABTestViewHolder)
            .recyclerView.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        parameterRow().performClick()

        val dialog = ShadowDialog.getLatestDialog() as ABTestEditDialog
        assertEquals("3", dialog.editText.text.toString())
        dialog.editText.setText("5")
        dialog.findViewById<TextView>(R.id.btConfirm).performClick()
        // Moves the paused main looper's clock on by a second, so delayed work posted by the
        // confirm button runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals("5", ConfigRegistry.store.get("step"))
        // Each history key holds a Gson map from entry name to ABValueInfo; the anonymous
        // TypeToken subclass carries the generic type to fromJson.
        for (key in listOf("ab_test_admin_history", "ab_test_ab_history_v3")) {
            val kept: Map<String, ABValueInfo> = IxtafenABTest.gson.fromJson(ConfigRegistry.store.get(key),
                object : TypeToken<Map<String, ABValueInfo>>() {}.type)
            assertEquals("5", kept["level_ab"]!!.parameterMap["step"])
        }
        assertEquals("5", IxtafenABTest.getValueInfo("level_ab").parameterMap["step"])
        assertEquals("step = 5", parameterRow().text)
    }
}
