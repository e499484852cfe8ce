/*
 * Drives the game's activities end to end, joined the way the program joins them. startList builds
 * the launcher list and accepts the policy dialog. open taps a row and takes the Intent the list
 * asks to start, play builds a GameActivity from that Intent, and receive hands the game's result
 * back to the stopped list. Touches reach the GameView at cell centres worked out from its
 * canvasConfig, and idle moves the main looper's clock forward so that posted animations, Rx UI
 * callbacks and dialogs run. The wallet in GameCoinUtil and the level records in ImageDao outlast
 * a single test, so every assertion compares against values read inside its own test.
 */
package com.ixtafen.tj.logicpic.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.PlayStoreForTests
import com.ixtafen.tj.logicpic.GameTestRunner
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.acceptPolicy
import com.ixtafen.tj.logicpic.dialog.BuySuccessDialog
import com.ixtafen.tj.logicpic.ui.GameView
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil.COIN_TYPE_COIN as COIN
import com.ixtafen.tj.logicpic.utils.GameCoinUtil.COIN_TYPE_STRENGTH as STAMINA
import com.tjbaobao.framework.utils.Tools
import database.image.ImageDao
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A sandbox of these tests' own (ProcessStartRunner keys it by the runner's name): the ads SDK starts once a
 * process, and its start (AppLovin's init, posted at the first test) is lost in a shared sandbox whose first test
 * never idles the main looper; then no rewarded video ever loads.
 */
class GameScreensRunner(testClass: Class<*>) : GameTestRunner(testClass)

/** The game's screens as the program joins them: the level list from the start, a board, the shop. */
@RunWith(GameScreensRunner::class)
class GameScreensTest {
    // GameCoinUtil holds on to the wallet of the sandbox's first test (on a device, one per process), so the tests
    // compare balances with what they were before.
    @Before
    fun setUp() {
        // the IO side of RxJavaUtil's tasks runs in place; their UI side still waits for the main looper
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // the click throttle compares with the clock of an earlier test, which Robolectric has set back
        Tools::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000L)
        // Each test starts with the store fake reset, so a purchase is credited only after that
        // test calls PlayStoreForTests.pay(), as the shop and subscription tests check.
        PlayStoreForTests.reset()
    }

    /**
     * Puts back the default schedulers, so the in-place IO scheduler set in setUp lasts for this
     * test only.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Tasks on the main looper run only when it is idled, so every wait in these tests goes
     * through here: the clock moves forward by ms (1000 by default) and everything due by then
     * runs, delayed frames included.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The launcher's controller, kept so that open can pause and stop the list once a game starts
     * over it, and receive can restart and resume it; startList must set it first.
     */
    private lateinit var list: ActivityController<IndexActivity>

    /** The launcher as the program starts it; the player accepts the privacy policy. */
    private fun startList(): IndexActivity {
        list = Robolectric.buildActivity(IndexActivity::class.java).setup()
        val index = list.get()
        // The policy dialog is shown only after the posted start-up work has run.
        idle()
        acceptPolicy(ShadowDialog.getLatestDialog())
        // Runs what acceptance posts before the test reads the list or the wallet.
        idle()
        return index
    }

    /**
     * Scrolls to the row before asking for its holder, because findViewHolderForAdapterPosition
     * returns null for a position that has no bound view. An unknown code gives -1 from
     * indexOfFirst, so the !! fails the test.
     */
    private fun IndexActivity.row(code: String): View {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        val position = infoList.indexOfFirst { it.code == code }
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps a level's row; the card animation ends in the level's screen being asked for, over the list. */
    private fun IndexActivity.open(code: String): Intent {
        row(code).performClick()
        // Two seconds lets the row's card animation end; only then is the game's start requested.
        idle(2000)
        // Taking the request consumes it from the shadow. Pausing and stopping the list afterwards
        // mirrors Android sending it to the background under the game.
        return shadowOf(this).nextStartedActivityForResult.intent.also { list.pause().stop() }
    }

    /**
     * Window focus is given as a device gives it once the game's window shows, and the idle runs
     * the board's first posted work.
     */
    private fun play(intent: Intent): GameActivity =
        Robolectric.buildActivity(GameActivity::class.java, intent).setup().windowFocusChanged(true).get().also { idle() }

    /**
     * The event's down time and event time are both 0 and its meta state is 0; only the action and
     * the position matter to the board.
     */
    private fun GameActivity.touch(action: Int, x: Float, y: Float) =
        findViewById<GameView>(R.id.gameView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /**
     * columnX and rowY give a cell's edges in view coordinates, and adding half a cellSize reaches
     * its middle. The ACTION_UP is sent at 0,0, so the cell is picked by the DOWN event, not by
     * where the finger lifts.
     */
    private fun GameActivity.tap(row: Int, col: Int) {
        val c = findViewById<GameView>(R.id.gameView).canvasConfig
        touch(MotionEvent.ACTION_DOWN, c.columnX(col) + c.cellSize / 2, c.rowY(row) + c.cellSize / 2)
        touch(MotionEvent.ACTION_UP, 0f, 0f)
    }

    private fun GameActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        // 700 ms lets the clicked button's dialog or animation open before the test checks it.
        idle(700)
    }

    /** The board has closed: the list comes back with its result, as Android brings it back. */
    private fun IndexActivity.receive(game: GameActivity, asked: Intent) {
        // Android delivers onActivityResult between onRestart and onResume, so the result is
        // handed over after restart and before resume; the list's refresh then sees the saved
        // level.
        list.restart()
        shadowOf(this).receiveResult(asked, shadowOf(game).resultCode, shadowOf(game).resultIntent)
        list.resume()
        idle()
    }

    @Test
    fun theListShowsTheInstalledLevelsWithTheLaterPagesLocked() {
        val index = startList()
        // Entries of type 2 are not levels; they carry an unlockNum instead.
        val levels = index.infoList.filter { it.getType() != 2 }
        // The level rows must match ImageDao's first page, in the same order.
        assertEquals(ImageDao.findPage(0, 36).map { it.code }, levels.map { it.code })
        // 24 levels are expected: the first 18 open and the last 6 locked.
        assertEquals(List(18) { false } + List(6) { true }, levels.map { it.isLock })
        // There is exactly one type-2 entry, with an unlockNum of 14.
        assertEquals(listOf(14), index.infoList.filter { it.getType() == 2 }.map { it.unlockNum })
        // The position is shown with two digits, and the size as rows X columns.
        assertEquals("01", index.row("level_001").findViewById<TextView>(R.id.tvPosition).text.toString())
        assertEquals("5X5", index.row("level_001").findViewById<TextView>(R.id.tvSize).text.toString())
        // The header shows the same balances the wallet holds.
        assertEquals(GameCoinUtil.get(COIN).toString(), index.findViewById<TextView>(R.id.tvCoin).text.toString())
        assertEquals(GameCoinUtil.get(STAMINA).toString(), index.findViewById<TextView>(R.id.tvStrength).text.toString())
    }

    @Test
    fun aLevelOpensFromItsRowAndItsFirstSaveSpendsOneStamina() {
        val index = startList()
        // Read here, because earlier tests in the sandbox leave their balance behind.
        val stamina = GameCoinUtil.get(STAMINA)
        val asked = index.open("level_002")
        assertEquals(GameActivity::class.java.name, asked.component!!.className)
        assertEquals("level_002", asked.getStringExtra("code"))
        // The "level" extra is the level's number; here level_002 gives 2.
        assertEquals(2, asked.getIntExtra("level", 0))
        val game = play(asked)
        assertEquals(5, game.findViewById<GameView>(R.id.gameView).sudokuInfo.sizeRow)
        // One tap and a back press make the board's first save, which costs one stamina.
        game.tap(0, 0)
        game.onBackPressed()
        assertEquals(stamina - 1, GameCoinUtil.get(STAMINA))
        index.receive(game, asked)
        // After receiving the result, the list marks the level as being played.
        assertTrue(index.infoList.first { it.code == "level_002" }.isPlaying)
        // the board reopens as saved, and a later save is free
        val again = play(asked)
        // The tapped cell (0,0) comes back as NUM_TINT.
        assertEquals(GameView.NUM_TINT, again.sudokuInfo.userData[0][0])
        again.tap(1, 1)
        again.onBackPressed()
        // Stamina is still one below the start after the second save: only the first save is
        // charged.
        assertEquals(stamina - 1, GameCoinUtil.get(STAMINA))
    }

    @Test
    fun solvingABoardCreditsItsRewardAndMarksItFinishedInTheList() {
        val index = startList()
        val before = GameCoinUtil.get(STAMINA) to GameCoinUtil.get(COIN)
        val asked = index.open("level_001")
        val game = play(asked)
        val solution = game.data
        // Taps every cell whose solution value is 1 and leaves the rest alone, which solves the
        // board.
        for (r in solution.indices) for (c in solution[r].indices) if (solution[r][c] == 1) game.tap(r, c)
        // Three seconds lets the completion run its course and the complete dialog appear.
        idle(3000)
        assertTrue(game.completeDialog.isShowing)
        assertTrue(ImageDao.findByCode("level_001")!!.finished)
        // the dialog shows what it credited: stamina (after the board's one) and coins
        fun shown(id: Int) = game.completeDialog.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }
            ?.text?.toString()?.removePrefix("+")?.toInt() ?: 0
        val stamina = shown(R.id.tvStrengths)
        val coins = shown(R.id.tvCoin)
        // At least one of the two rewards must be shown, so the checks below cannot pass with both
        // at 0.
        assertTrue(stamina + coins > 0)
        // Expected balances, worked through: with 10 stamina before, a board charge of 1 and +2
        // shown, stamina ends at 11; coins rise by the shown coin reward.
        assertEquals(before.first - 1 + stamina to before.second + coins, GameCoinUtil.get(STAMINA) to GameCoinUtil.get(COIN))
        index.receive(game, asked)
        assertTrue(index.infoList.first { it.code == "level_001" }.isFinish)
        // The finished level's row shows its llComplete badge.
        assertEquals(View.VISIBLE, index.row("level_001").findViewById<View>(R.id.llComplete).visibility)
    }

    @Test
    fun eachToolUseSpendsOneOfItsKind() {
        (2..4).forEach { GameCoinUtil.set(it, 2) }
        val game = play(startList().open("level_003"))
        // The find tool is used on the click itself, with no cell chosen.
        game.click(R.id.ivToolsFind)
        assertEquals(1, GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_FIND))
        game.click(R.id.ivToolsTint)
        val c = game.findViewById<GameView>(R.id.gameView).canvasConfig
        // The x is halfway between leftStateX and boardLeft, which is inside the clue strip left
        // of the board. The y is the middle of row 1, so the tint takes that row.
        game.touch(MotionEvent.ACTION_DOWN, (c.leftStateX + c.boardLeft) / 2, c.rowY(1) + c.cellSize / 2)
        idle()
        assertEquals(1, GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_TINT))
        game.click(R.id.ivToolsBomb)
        // a cell that neither the find tool (it reveals cells at random) nor the tint has revealed
        val (row, col) = game.sudokuInfo.userData.withIndex()
            .firstNotNullOf { (r, cells) -> cells.indexOfFirst { it == GameView.NUM_BASE }.takeIf { it >= 0 }?.let { r to it } }
        game.tap(row, col)
        idle()
        assertEquals(1, GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_BOMB))
        // Each tool's tag shows the count left, which is "1".
        listOf(R.id.ivToolsFindTag, R.id.ivToolsTintTag, R.id.ivToolsBombTag).forEach {
            assertEquals("1", game.findViewById<TextView>(it).text.toString())
        }
    }

    @Test
    fun replayFromThePauseMenuEmptiesTheBoardAndRestartsTheTime() {
        val game = play(startList().open("level_004"))
        game.tap(0, 0)
        game.tap(1, 1)
        // Three seconds of play, so the timer has a value to reset.
        idle(3000)
        game.click(R.id.ivPause)
        game.pauseDialog.findViewById<View>(R.id.llReplay).performClick()
        idle(700)
        // The replay confirmation clears the board and the timer synchronously, so no idle is
        // needed before the asserts.
        game.replayDialog.findViewById<View>(R.id.fw_dialog_win_bt_continue).performClick()
        assertTrue(game.sudokuInfo.userData.all { row -> row.all { it == GameView.NUM_BASE } })
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.llBottom).visibility)
        // Both the timer's count and its text are back to zero.
        assertEquals(0 to "00'00''", game.timerTask.time to game.findViewById<TextView>(R.id.tvTime).text.toString())
    }

    @Test
    fun aToolDialogClosesOnItsCloseButton() {
        // With no find tools left, clicking the tool opens its dialog instead of using one.
        GameCoinUtil.set(GameCoinUtil.COIN_TYPE_TOOLS_FIND, 0)
        val game = play(startList().open("level_003"))
        game.click(R.id.ivToolsFind)
        assertTrue(game.toolsFindDialog.isShowing)
        game.toolsFindDialog.findViewById<View>(R.id.fw_dialog_win_bt_close).performClick()
        idle()
        assertFalse(game.toolsFindDialog.isShowing)
    }

    @Test
    fun theCoinDialogsVideoRowCreditsAHundredCoinsEachTime() {
        val index = startList()
        // Two rounds show that the video row credits on every use, not only on the first.
        repeat(2) {
            val coins = GameCoinUtil.get(COIN)
            index.findViewById<View>(R.id.tvCoin).performClick()
            idle()
            // llBuy4 is the dialog's video row; the 2000 ms idle lets the rewarded video finish
            // and its credit land.
            index.coinDialog.findViewById<View>(R.id.llBuy4).performClick()
            idle(2000)
            assertEquals(coins + 100, GameCoinUtil.get(COIN))
            val success = ShadowDialog.getLatestDialog() as BuySuccessDialog
            assertTrue(success.isShowing)
            success.dismiss()
            // The header's count is checked only after the success dialog has closed and 3 s have
            // passed.
            idle(3000)
            assertEquals((coins + 100).toString(), index.findViewById<TextView>(R.id.tvCoin).text.toString())
        }
    }

    @Test
    fun theTintTutorialOpensTheCluesToTheToolAndEndsWithItsUse() {
        // With IS_TOOLS_COURSE_1 set to false, level_002 is expected to open with courseType 2.
        AppConfigUtil.IS_TOOLS_COURSE_1.value(false)
        GameCoinUtil.set(GameCoinUtil.COIN_TYPE_TOOLS_TINT, 2)
        val game = play(startList().open("level_002"))
        assertEquals(2, game.courseType)
        game.click(R.id.ivToolsTint)
        // the player's tap on a row's clue, through the tutorial's layer over the board
        val view = game.findViewById<GameView>(R.id.gameView)
        val c = view.canvasConfig
        // The touch is sent to the decor view, so the board's view coordinates are shifted into
        // window coordinates by the view's position in the window.
        val at = IntArray(2).also(view::getLocationInWindow)
        val (x, y) = at[0] + (c.leftStateX + c.boardLeft) / 2 to at[1] + c.rowY(1) + c.cellSize / 2
        // Dispatching from the decor view lets the tutorial's layer above the board see the touch
        // first, as a real finger would.
        game.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        game.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        assertEquals(1, GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_TINT))
        // Using the tool ends the tutorial, which leaves courseType at 0.
        assertEquals(0, game.courseType)
    }

    @Test
    fun aVideoLockedLevelIsBoughtByTheRewardedVideoAndOpens() {
        val index = startList()
        val info = index.infoList.first { it.code == "level_006" }
        // lockType 1 is the video lock; the level starts unbought.
        assertEquals(1, info.lockType)
        assertFalse(info.isBuy)
        // Opening it plays the rewarded video, which buys the level before its start is requested.
        val asked = index.open("level_006")
        assertTrue(ImageDao.findByCode("level_006")!!.bought)
        // The list's own info object is updated too, not just the database row.
        assertTrue(info.isBuy)
        assertEquals("level_006", asked.getStringExtra("code"))
    }

    @Test
    fun theShopShowsThePricesAndCreditsAPaidCoinPackAndNotAnUnpaidOne() {
        // The shop's purchases depend on the billing connection opened by the first screen.
        startList() // the first screen starts billing
        val coins = GameCoinUtil.get(COIN)
        val shop = Robolectric.buildActivity(ShopActivity::class.java).setup()
        idle()
        // The adapter row at position 2 holds the coin packs.
        val coinRow = shop.get().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(2)!!.itemView
        // the store's price, which arrives after the shop has asked for it
        assertEquals("US$0.99", coinRow.findViewById<TextView>(R.id.tvCoinPrice1).text.toString())
        coinRow.findViewById<View>(R.id.btBuy1).performClick()
        idle()
        // Before pay(), the purchase is not credited.
        assertEquals(coins, GameCoinUtil.get(COIN))
        PlayStoreForTests.pay()
        coinRow.findViewById<View>(R.id.btBuy1).performClick()
        idle()
        // The paid first pack adds 1600 coins.
        assertEquals(coins + 1600, GameCoinUtil.get(COIN))
        assertTrue(ShadowDialog.getLatestDialog().let { it is BuySuccessDialog && it.isShowing })
        // Destroying the shop closes its screen's billing work before the next test.
        shop.destroy()
    }

    @Test
    fun theWeeklySubscriptionMakesAVipOnlyWhenPaid() {
        startList()
        val before = GameCoinUtil.get(COIN) to GameCoinUtil.get(STAMINA)
        val sub = Robolectric.buildActivity(SubActivity::class.java).setup().get()
        idle()
        assertEquals(View.VISIBLE, sub.findViewById<View>(R.id.tvPrice).visibility)
        sub.findViewById<View>(R.id.llBuy1).performClick()
        idle()
        assertFalse(AppConfigUtil.isVip())
        // An unpaid subscription attempt leaves both balances unchanged.
        assertEquals(before, GameCoinUtil.get(COIN) to GameCoinUtil.get(STAMINA))
        PlayStoreForTests.pay()
        sub.findViewById<View>(R.id.llBuy1).performClick()
        idle()
        assertTrue(AppConfigUtil.isVip())
        // A paid weekly subscription adds 5000 coins and 100 stamina.
        assertEquals(before.first + 5000 to before.second + 100, GameCoinUtil.get(COIN) to GameCoinUtil.get(STAMINA))
        assertTrue(sub.rewardDialog.isShowing)
    }
}
