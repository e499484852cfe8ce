/*
 * Plays GameView directly, without GameActivity. newBoard turns strings into a SudokuInfo, show
 * attaches a GameView with a recording listener, and touch or drag send events to cell centres
 * taken from canvasConfig. The listener appends one string per callback to events, so tests check
 * the exact order and number of complete, find, tint and bomb calls. Cells a tool reveals become
 * NUM_ERROR where the solution is filled and NUM_ERROR_FILL where it is empty, and touch cannot
 * change them.
 */
package com.ixtafen.tj.logicpic.ui

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import com.ixtafen.tj.logicpic.model.ui.SudokuInfo
import com.ixtafen.tj.logicpic.utils.PaperUtil
import com.tjbaobao.framework.base.BaseApplication
import io.paperdb.Paper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The board as GameActivity joins it: a GameView in a window, given the listener and a SudokuInfo, played by touch.
 */
@RunWith(GameTestRunner::class)
@Config(application = BaseApplication::class)
class GameViewTest {
    private lateinit var activity: Activity
    /**
     * Cleared with each new instance, so each test sees only its own callbacks.
     */
    private val events = mutableListOf<String>()

    private val listener = object : GameView.GameListener {
        override fun onComplete(isReplay: Boolean) { events += "complete $isReplay" }
        override fun onRandomTip() { events += "find" }
        override fun onColumnChosen() { events += "tint" }
        // Cell changes are not recorded, so events holds only the rule outcomes.
        override fun onCellChanged(row: Int, col: Int, value: Int) {}
        override fun onBombChosen() { events += "bomb" }
    }

    @Before
    fun setUp() {
        // Paper needs a context before its books are used, as savedBoardReloadsTheSame does
        // through PaperUtil.
        Paper.init(BaseApplication.getContext())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** '#' is a filled cell of the solution. */
    private fun newBoard(vararg rows: String) = SudokuInfo().apply {
        // For example, "#.#" becomes [1, 0, 1].
        data = rows.map { row -> row.map { if (it == '#') 1 else 0 }.toIntArray() }.toTypedArray()
        sizeRow = rows.size
        sizeCol = rows[0].length
        // The player's cells start at all zero.
        userData = Array(sizeRow) { IntArray(sizeCol) }
        code = "level"
    }

    /**
     * The data is loaded before the view joins the window, and idle(0) runs only the tasks already
     * due.
     */
    private fun show(info: SudokuInfo) = GameView(activity).apply {
        listener = this@GameViewTest.listener
        loadData(info)
        activity.setContentView(this)
        idle(0)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun GameView.touch(action: Int, x: Float, y: Float) =
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun GameView.drag(vararg cells: Pair<Int, Int>) {
        // The first cell is sent as DOWN and the rest as MOVE, so a single pair is a tap and
        // several make a stroke. The UP at 0,0 ends it.
        cells.forEachIndexed { i, (row, col) ->
            val x = canvasConfig.columnX(col) + canvasConfig.cellSize / 2
            val y = canvasConfig.rowY(row) + canvasConfig.cellSize / 2
            touch(if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y)
        }
        touch(MotionEvent.ACTION_UP, 0f, 0f)
    }

    private fun GameView.fillSolution() {
        val info = sudokuInfo
        for (r in 0 until info.sizeRow) for (c in 0 until info.sizeCol) {
            // Only solution cells that are still NUM_BASE get a tap, so cells already filled are
            // not toggled off again.
            if (info.data[r][c] == 1 && info.userData[r][c] == GameView.NUM_BASE) drag(r to c)
        }
    }

    @Test
    fun boardIsSolvedWhenEveryLineRunsAsItsClues() {
        val view = show(newBoard("#.#", "###", "..#"))
        // Fills the whole middle row as one stroke.
        view.drag(1 to 0, 1 to 1, 1 to 2)
        view.drag(0 to 0)
        view.drag(0 to 2)
        // One filled cell, (2,2), is still missing, so no completion may be reported.
        idle(2000)
        assertEquals(emptyList<String>(), events)
        view.drag(2 to 2)
        idle(2000)
        assertEquals(listOf("complete false"), events)
        assertTrue(view.sudokuInfo.isComplete)
        // Once the board is solved, a touch on an empty cell leaves it at 0.
        view.drag(2 to 0)
        assertEquals(0, view.sudokuInfo.userData[2][0])
    }

    @Test
    fun marksCountAsEmpty() {
        val view = show(newBoard("#.", ".#"))
        // Out of paint mode, a tap sets a mark (NUM_TINT_FILL) rather than a fill.
        view.isPaintModel = false
        view.drag(0 to 1)
        view.drag(1 to 1)
        assertEquals(GameView.NUM_TINT_FILL, view.sudokuInfo.userData[1][1])
        view.isPaintModel = true
        // With (1,1) marked instead of filled, filling (0,0) does not solve the board: a mark
        // counts as empty.
        view.drag(0 to 0)
        idle(2000)
        assertEquals(emptyList<String>(), events)
        // In paint mode, the first tap on a mark clears it to NUM_BASE and the second tap fills
        // it.
        view.drag(1 to 1)
        assertEquals(GameView.NUM_BASE, view.sudokuInfo.userData[1][1])
        view.drag(1 to 1)
        idle(2000)
        assertEquals(listOf("complete false"), events)
        // The mark on a cell outside the solution stays after completion.
        assertEquals(GameView.NUM_TINT_FILL, view.sudokuInfo.userData[0][1])
    }

    @Test
    fun findRevealsThreeCellsThatTouchCannotChange() {
        val view = show(newBoard("#.#", ".#.", "#.#"))
        // tipRandom returns true once the reveal is made.
        assertTrue(view.tipRandom())
        // Cells that are no longer 0 are the revealed ones; nothing else has been touched yet.
        val revealed = (0 until 9).map { it / 3 to it % 3 }.filter { (r, c) -> view.sudokuInfo.userData[r][c] !in listOf(0) }
        assertEquals(3, revealed.size)
        revealed.forEach { (r, c) ->
            assertEquals(if (view.sudokuInfo.data[r][c] == 1) GameView.NUM_ERROR else GameView.NUM_ERROR_FILL, view.sudokuInfo.userData[r][c])
            // A touch on a revealed cell must leave it as it was.
            view.drag(r to c)
            assertEquals(if (view.sudokuInfo.data[r][c] == 1) GameView.NUM_ERROR else GameView.NUM_ERROR_FILL, view.sudokuInfo.userData[r][c])
        }
        assertEquals(listOf("find"), events)
    }

    @Test
    fun tintRevealsTheChosenRowOrColumn() {
        val view = show(newBoard("#..", "#.#", "..#"))
        val c = view.canvasConfig
        view.tipColumn()
        // Touches row 1's clue to the left of the board. Row 1 is "#.#", so it becomes NUM_ERROR,
        // NUM_ERROR_FILL, NUM_ERROR.
        view.touch(MotionEvent.ACTION_DOWN, (c.leftStateX + c.boardLeft) / 2, c.rowY(1) + c.cellSize / 2)
        idle(700)
        assertArrayEquals(intArrayOf(GameView.NUM_ERROR, GameView.NUM_ERROR_FILL, GameView.NUM_ERROR), view.sudokuInfo.userData[1])
        assertArrayEquals(intArrayOf(0, 0, 0), view.sudokuInfo.userData[0])
        view.tipColumn()
        // Touches column 2's clue above the board. Column 2 is ".", "#", "#" from top to bottom,
        // so it becomes NUM_ERROR_FILL, NUM_ERROR, NUM_ERROR.
        view.touch(MotionEvent.ACTION_DOWN, c.columnX(2) + c.cellSize / 2, (c.topStateY + c.boardTop) / 2)
        idle(700)
        assertEquals(listOf(GameView.NUM_ERROR_FILL, GameView.NUM_ERROR, GameView.NUM_ERROR), view.sudokuInfo.userData.map { it[2] })
        assertEquals(listOf("tint", "tint"), events)
    }

    @Test
    fun tintOnAWideBoardTakesTheWholeLastRow() {
        val view = show(newBoard("#.#.", ".##."))
        val c = view.canvasConfig
        view.tipColumn()
        // The y sits just above the bottom edge of row 1, within the gap allowance, and must still
        // choose row 1 on this 2-by-4 board.
        view.touch(MotionEvent.ACTION_DOWN, (c.leftStateX + c.boardLeft) / 2, c.rowY(1) + c.cellSize - c.cellGap / 2)
        idle(700)
        assertArrayEquals(intArrayOf(GameView.NUM_ERROR_FILL, GameView.NUM_ERROR, GameView.NUM_ERROR, GameView.NUM_ERROR_FILL), view.sudokuInfo.userData[1])
        assertEquals(listOf("tint"), events)
    }

    @Test
    fun bombRevealsTheThreeByThreeBlockShiftedInsideTheBoard() {
        val view = show(newBoard("#..#", ".#..", "..#.", "#..#"))
        // Fills (3,3) before the bomb, to show that a cell outside the block keeps its value.
        view.drag(3 to 3)
        val filled = view.sudokuInfo.userData[3][3]
        view.tipBomb()
        // the bomb's tap, then a drag out of the block: the drag changes no cell
        view.drag(0 to 0, 3 to 0)
        for (r in 0 until 4) for (c in 0 until 4) {
            val expected = when {
                // Row 3 and column 3 lie outside the block: (3,3) keeps its fill and every other
                // cell there stays 0.
                r == 3 && c == 3 -> filled
                r > 2 || c > 2 -> 0
                view.sudokuInfo.data[r][c] == 1 -> GameView.NUM_ERROR
                else -> GameView.NUM_ERROR_FILL
            }
            assertEquals("cell $r,$c", expected, view.sudokuInfo.userData[r][c])
        }
        assertEquals(listOf("bomb"), events)
    }

    @Test
    fun replayClearsTheBoardAndItCanBeSolvedAgain() {
        val view = show(newBoard("#.", "##"))
        view.fillSolution()
        idle(2000)
        view.rePlay()
        // rePlay sets isReplay and clears isComplete and every cell, so the same board can be
        // solved again.
        assertTrue(view.isReplay)
        assertFalse(view.sudokuInfo.isComplete)
        assertTrue(view.sudokuInfo.userData.all { row -> row.all { it == 0 } })
        view.fillSolution()
        idle(2000)
        assertEquals(listOf("complete false", "complete false"), events)
    }

    @Test
    fun savedBoardReloadsTheSame() {
        val view = show(newBoard("#.#", ".#.", "#.#"))
        // save returns false when nothing has changed since load.
        assertFalse(view.save())
        view.drag(0 to 0, 0 to 1)
        view.isPaintModel = false
        view.drag(2 to 1)
        assertTrue(view.save())
        // A second save with no changes in between returns false again.
        assertFalse(view.save())
        // Writes and reads the board through the same book and key, and shows the copy as a new
        // view.
        PaperUtil(PaperUtil.BOOK_GAME_CONFIG).write("level", view.sudokuInfo)
        val reloaded = show(PaperUtil(PaperUtil.BOOK_GAME_CONFIG).read<SudokuInfo>("level"))
        assertArrayEquals(view.sudokuInfo.userData, reloaded.sudokuInfo.userData)
        assertArrayEquals(view.sudokuInfo.data, reloaded.sudokuInfo.data)

        // (0,1) was filled by the earlier stroke but is empty in the solution, so this tap clears
        // it before the solution is filled.
        reloaded.isPaintModel = true
        reloaded.drag(0 to 1)
        reloaded.fillSolution()
        idle(2000)
        PaperUtil(PaperUtil.BOOK_GAME_CONFIG).write("level", reloaded.sudokuInfo)
        // Showing a board that was saved complete reports completion again, with the flag true.
        show(PaperUtil(PaperUtil.BOOK_GAME_CONFIG).read<SudokuInfo>("level"))
        assertEquals(listOf("complete false", "complete true"), events)
    }

    @Test
    fun boardWithAShortSideTakesEveryRunOfItsLongLines() {
        // On a 2-by-7 board, the rows hold 3 runs and 1 run, all of which must be checked.
        val view = show(newBoard("#.#.#..", "......#"))
        view.fillSolution()
        idle(2000)
        assertEquals(listOf("complete false"), events)
    }

    @Test
    fun lineWithMoreThanFiveRunsIsCheckedOnAllOfThem() {
        // Row 0's runs are 1,1,1,1,1,2 and row 1's runs are 1,1,1,1,1,2, each with six runs; every
        // other row is empty.
        val rows = Array(14) { ".............." }
        rows[0] = "#.#.#.#.#.##.."
        rows[1] = "#.#.#.#.#...##"
        val view = show(newBoard(*rows))
        // The same runs in every column and in the first five runs of each row, but not in the last ones.
        view.drag(0 to 0); view.drag(0 to 2); view.drag(0 to 4); view.drag(0 to 6); view.drag(0 to 8)
        view.drag(1 to 0); view.drag(1 to 2); view.drag(1 to 4); view.drag(1 to 6); view.drag(1 to 8)
        // Row 0 gets (0,10) and (0,12) instead of the run 10-11, and row 1 gets (1,11) and (1,13)
        // instead of 12-13. Each of columns 10 to 13 still holds a single 1-run, but each row now
        // has seven runs where its clue has six.
        view.drag(0 to 10); view.drag(0 to 12); view.drag(1 to 11); view.drag(1 to 13)
        idle(2000)
        assertEquals(emptyList<String>(), events)
        // Clearing (0,12), filling (0,11), clearing (1,11) and filling (1,12) makes both rows
        // match their clues.
        view.drag(0 to 12); view.drag(0 to 11); view.drag(1 to 11); view.drag(1 to 12)
        idle(2000)
        assertEquals(listOf("complete false"), events)
    }
}
