/*
 * Checks three pieces outside any game screen, each against a plain AppCompatActivity: the
 * completion dialog's crediting, the stamina dialog's countdown, and the kotlin.reflect.Y call on
 * a TextView. Wallet types are used by number here; the assertions show type 0 rising by a
 * reward's second value and type 1 by its first.
 */
package com.ixtafen.tj.logicpic.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.ixtafen.tj.logicpic.utils.SoundPoolUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.reflect.Y

@RunWith(GameTestRunner::class)
class GameDialogsTest {
    /**
     * Built in a field initializer, so JUnit's new instance for each test method gets a fresh
     * activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun completeDialogCreditsTheRewardAndTheVideoDoublesIt() {
        // Worked example: with 100 coins and 2 stamina, the reward [1, 30] gives 130 and 3.
        GameCoinUtil.set(0, 100)
        GameCoinUtil.set(1, 2)
        val dialog = GameCompleteDialog(activity, SoundPoolUtil(activity))
        dialog.show()
        dialog.showRewards(false, intArrayOf(1, 30))
        assertEquals(130, GameCoinUtil.get(0))
        assertEquals(3, GameCoinUtil.get(1))
        assertEquals("+30", dialog.findViewById<TextView>(R.id.tvCoin).text.toString())
        // the double-reward video credits the same reward a second time and shows the sum
        dialog.showRewards(true, intArrayOf(1, 30))
        assertEquals(160, GameCoinUtil.get(0))
        assertEquals("+60", dialog.findViewById<TextView>(R.id.tvCoin).text.toString())
    }

    @Test
    fun staminaCountdownShowsAgainOnceStaminaIsBelowTheCap() {
        GameCoinUtil.set(1, 5)
        val dialog = IndexStaminaDialog(activity, BuySuccessDialog(activity), null)
        dialog.show()
        dialog.dismiss()
        // Stamina is lowered between the two shows, so the second show must pick up the lower
        // value.
        GameCoinUtil.set(1, 3)
        dialog.show()
        val title = dialog.findViewById<TextView>(R.id.tvTitle)
        // the countdown ticks on the timer's thread and posts to the main thread
        val end = System.currentTimeMillis() + 3000
        while (title.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, title.visibility)
        dialog.dismiss()
    }

    @Test
    fun counterCountsUpToTheNewBalance() {
        // The start text differs from the target, so the assertion checks a change.
        val counter = TextView(activity).apply { text = "350" }
        counter.Y(1950)
        // After one second of main-looper time, the text is expected to read the target value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("1950", counter.text.toString())
    }
}
