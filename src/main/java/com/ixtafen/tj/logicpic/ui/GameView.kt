/*
 * Draws and runs a run-length clue picture puzzle (a nonogram) as an Android View: clue strips on
 * the left and top, the cell grid, a small preview of filled cells, and hint animations. loadData
 * must come first; it stores the SudokuInfo whose userData grid every touch, hint and draw step
 * reads and writes, and builds stateArrayBase, the solution's clues, whose match flags
 * updateSudokuState refreshes from userData after each edit. Pixel layout lives in the lazily
 * built CanvasConfig, and touches map back to cells through the same cell pitch. Hints write
 * revealed values that lock cells, and GameListener hears of edits, hints and completion.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Size
import androidx.core.view.ViewCompat
import com.ixtafen.tj.logicpic.model.enums.GameThemeEnum
import com.ixtafen.tj.logicpic.model.ui.SudokuInfo
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.listener.TJAnimatorListener
import com.tjbaobao.framework.utils.ConstantUtil
import com.tjbaobao.framework.utils.ImageUtil
import com.tjbaobao.framework.utils.Tools
import kotlin.math.floor

class GameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    /**
     * Progress from 0 to 1 of the row or column sweep, set by startTintAnim and read by
     * drawAnimTint to size the filled band; completeAnimProgress plays the same role for the
     * finished-picture squares in drawCompleteAnim.
     */
    private var tintAnimProgress = 0f
    private var completeAnimProgress = 0f

    /**
     * 当前选择的point是否可以涂色的标志
     */
    private var lastTouchState = 1

    /**
     * 当前选择的point 坐标
     */
    private var lastRow = -1
    /**
     * Together with lastRow, the cell last edited by the current press or drag; both go back to -1
     * on ACTION_UP or ACTION_CANCEL so the next press always edits its cell.
     */
    private var lastCol = -1

    /**
     * 数据是否修改过
     */
    private var isChange = false

    /**
     * 数据加载完毕
     */
    private var isLoadData = false

    /**
     * 是否已经完成了游戏
     */
    private var isComplete = false

    /**
     * 是否正在完成
     */
    var isCompleteIng = false

    /**
     * 记录当前的数谜信息
     */
    lateinit var sudokuInfo: SudokuInfo
        /**
         * Only loadData assigns it; onDraw and onTouchEvent check isInitialized first, but the
         * other public methods such as tipRandom, rePlay and the checks read it directly and so
         * need loadData to have run.
         */
        private set

    /**
     * 点阵信息
     */
    private var bitmapDataArray: Array<IntArray>? = null

    /**
     * 监听游戏进度改变
     */
    var listener: GameListener? = null

    /**
     * 记录当前的数谜的数字分布信息
     */
    private lateinit var stateArrayBase: StateArray

    /**
     * 用于处理闪光的信息
     */
    private val animInfoList: MutableList<AnimInfo> = ArrayList()

    /**
     * 控制画笔模式
     */
    var isPaintModel = true
        set(paintModel) {
            field = paintModel
            // The mode only affects later edits: changeTouchNum stores the touch value negated
            // when it is false, so an empty cell becomes NUM_TINT_FILL instead of NUM_TINT.
            ViewCompat.postInvalidateOnAnimation(this)
        }

    /**
     * 课程标志
     */
    var isCourse: Boolean = false
        set(course) {
            field = course
            // Course mode makes changeTouchNum undo wrong edits with an error flash, makes drawBox
            // skip wrong cells, and adds the completion icon to solved clue strips, hence the
            // redraw.
            ViewCompat.postInvalidateOnAnimation(this)
        }

    /**
     * 空盒子点亮动画
     */
    private var isChooseColumn = false
    /**
     * isChooseColumn is the row/column pick mode toggled by tipColumn; isChooseColumnAnim stays
     * true from the pick until the sweep's fade-out ends, and drawAnimTint draws only while it is
     * set.
     */
    private var isChooseColumnAnim = false

    /**
     * 是否正在复习
     */
    var isReplay = false

    /**
     * 完成一行对信息
     */
    private val bitmapCompleter = BitmapFactory.decodeResource(resources, R.drawable.ic_tutorial_correct)

    /**
     * 颜色
     */
    private var colorOn = Color.parseColor("#008EFF")
    /**
     * Default colours; initTheme replaces most of them. Cell bitmaps are painted from these values
     * on first draw and reused while not recycled, so a theme reaches the cells only if applied
     * before that draw.
     */
    private var colorOnFill = Color.parseColor("#008EFF")
    private var colorOnShadow = Color.parseColor("#005297")
    private var colorTip = Color.parseColor("#FFDA00")
    private var colorTipShadow = Color.parseColor("#AB7300")
    private val stateTextColorOff = -0x1
    private var stateTextColorOn = 0xFF68BCFF.toInt()
    private var stateRectColorOff = 0xFF005297.toInt()
    private var stateRectColorOn = 0xFF68BCFF.toInt()
    private var stateTextCompleteColor = 0xFF005297.toInt()
    private var rectColorOff = 0xFF005297.toInt()
    private val rectColorOn = -0x1
    private var rectColorOffBg = 0xFF00284B.toInt()
    private var rectColorOnBg = 0xFF006CCA.toInt()
    private var canvasColor = 0xFF68BCFF.toInt()
    private var canvasColorBg = 0xFF006CCA.toInt()

    /**
     * 游戏中的bitmap信息
     */
    private val bitmapCloseWhite = BitmapFactory.decodeResource(context.resources, R.drawable.ic_game_blank)
    /**
     * Decoded once at construction; bitmapGameTint is the brush drawn at the leading edge of the
     * sweep in drawAnimTint.
     */
    private val bitmapGameFind = BitmapFactory.decodeResource(context.resources, R.drawable.ic_game_find_effect)
    private val bitmapGameTint = BitmapFactory.decodeResource(context.resources, R.drawable.ic_game_brush_effect)
    private val bitmapGameBomb = BitmapFactory.decodeResource(context.resources, R.drawable.ic_game_bomb_effect)

    /**
     * 静态图片
     */
    private var bitmapRectClose: Bitmap? = null
    /**
     * Per-cell bitmaps, each cellSize by cellSize pixels, painted once on first need and then
     * blitted for every cell of that kind; they are rebuilt only when null or recycled, so they
     * keep the cell size and colours of their first painting.
     */
    private var bitmapRectAnimInfo: Bitmap? = null
    private var bitmapRectCloseFill: Bitmap? = null
    private var bitmapRectOn: Bitmap? = null
    private var bitmapRectOnFill: Bitmap? = null
    private var bitmapRectOff: Bitmap? = null
    private var bitmapRectError: Bitmap? = null

    /**
     * 画笔
     */
    private val paintRect = Paint()
    /**
     * paintRect is shared by all shape drawing, so every caller sets its colour first; setting a
     * colour also resets the alpha, which is why drawAnimTint sets alpha after colour.
     */
    private val paintStateText = Paint()
    private val paintAnim = Paint()
    private val paintTintWhite = Paint()
    private val paintTintYellow = Paint()

    init {
        paintRect.isAntiAlias = true
        paintStateText.isAntiAlias = true
        paintStateText.textAlign = Paint.Align.CENTER
        // isInEditMode is true only in the IDE layout preview, where the default typeface is kept.
        if (!isInEditMode) {
            paintStateText.typeface = AppConstantUtil.typeface
        }
        // SRC_IN keeps the source bitmap's alpha and replaces its colour, so the blank icon drawn
        // through paintTintWhite in drawRectClose becomes a white shape of the same outline.
        paintTintWhite.colorFilter = PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN)
        paintTintYellow.colorFilter = PorterDuffColorFilter(Color.parseColor("#FFDA00"), PorterDuff.Mode.SRC_IN)
        paintAnim.isAntiAlias = true
    }

    /**
     * 区域块
     */
    private val rect = Rect()
    private val rectF = RectF()
    /**
     * Touch filters read by onTouchEvent: when canTouchRectFList has entries a touch must fall
     * inside one of them, and a hit in cantTouchRectFList rejects the touch even then; both lists
     * empty means the whole view accepts touches.
     */
    var canTouchRectFList: MutableList<RectF> = ArrayList()
    var cantTouchRectFList: MutableList<RectF> = ArrayList()

    /**
     * 整个canvas的基准
     */
    val canvasConfig: CanvasConfig by lazy {
        // Built on first access from the view's current width and height and the loaded puzzle,
        // then never rebuilt, so it needs layout and loadData done before its first read; later
        // size changes keep the first layout.
        CanvasConfig()
    }

    /**
     * 用于显示刷画动画
     */
    private var chooseColumnAnimAlpha = 1f
    /**
     * Pixel band of the row or column picked in chooseColumn; whether it is wider than tall tells
     * drawAnimTint which way to sweep.
     */
    private var rectFTint = RectF()
    private var rectFBomb = RectF()

    /**
     * 炸弹效果
     */
    private var chooseBombAnimAlpha = 1f
    /**
     * Pick mode for the 3x3 reveal, toggled by tipBomb and cleared after one successful pick in
     * chooseBomb; while set, onDraw shows drawRectBomb instead of the normal grid.
     */
    private var isChooseBomb = false
    private var isChooseBombAnim = false

    /**
     * 引导状态
     */
    private var isTipRunning = false

    /**
     * One flashing cell: x and y are the cell's top-left pixel, alpha runs from 255 to 0 while it
     * fades, and isError picks the error block instead of the tip block in drawAnimInfo.
     */
    class AnimInfo {
        var x = 0f
        var y = 0f

        @Size(max = 255, min = 0)
        var alpha = 0

        /**
         * 用于表示当前的动画元素是不是错误块闪烁
         */
        var isError = false
    }

    /**
     * All pixel geometry of the board. The grid is a topStateWidth by leftStateHeight rectangle at
     * boardLeft, boardTop; the left clue strip sits leftStateWidth wide to its left and the top
     * strip topStateHeight tall above it, each stateGap away from the grid, and the preview square
     * fills the corner between them. Every value is fixed when the object is built.
     */
    inner class CanvasConfig {
        var boardSize: Float
        var boardOffsetX: Float
        var boardOffsetY: Float
        var preMapLeft: Float
        var preMapTop: Float
        var preMapRight: Float
        var preMapBottom: Float
        var leftStateX: Float
        var topStateY: Float
        var leftStateWidth: Float
        var leftStateInnerSize: Float
        var topStateHeight: Float
        var topStateInnerSize: Float
        var stateGap: Float

        /**
         * 横纵空隙
         * [.leftStateInnerSize]
         * [.topStateInnerSize]
         */
        var stateInset: Float
        var topStateWidth: Float
        var leftStateHeight: Float
        var cellGap: Float
        var cellSize: Float
        var boardLeft: Float
        var boardTop: Float
        var cornerRadius: Float
        var stateCornerRadius: Float
        var shadowOffset: Float

        init {
            /**
             * 画板占总画布的大小
             */
            val gameBoardPercent = lerpBySize(GAME_CANVAS_SCALE, 0.98f)

            /**
             * 格子区域占画板的比例
             */
            val stateBoardPercent = lerpBySize(0.75f, 0.85f)

            /**
             * 格子间隔占宽度的比例
             */
            val cellPercent = lerpBySize(0.025f, 0.003f)

            /**
             * 状态区与格子区的间距占格子的比例
             */
            val preMapPercent = lerpBySize(0.1f, 0.05f)
            // Caps the left strip, and so the preview square, at 18% of the view width.
            val preMapMaxWidth = width * 0.18f

            /**
             * 绘制的画板大小
             */
            boardSize = Math.min(width, height) * gameBoardPercent

            //画板的位置
            boardOffsetX = (width - boardSize) / 2f
            boardOffsetY = (height - boardSize) / 2f
            // The longer grid side gets stateBoardPercent of boardSize and fixes cellSize; the
            // other side is built from the same pitch. Example with a 1000 by 1600 view, a 10 by
            // 10 puzzle and maxSize() of 10: boardSize is 965, boardOffsetY 317.5, the square grid
            // takes the else branch, leftStateHeight is 772, cellGap 0.014 × 772 ≈ 10.8 and
            // cellSize (772 − 11 × 10.8) / 10 ≈ 65.3.
            if (sudokuInfo.sizeCol > sudokuInfo.sizeRow) {
                //左右更大
                topStateWidth = boardSize * stateBoardPercent
                cellGap = cellPercent * topStateWidth
                cellSize = (topStateWidth - cellGap * (sudokuInfo.sizeCol + 1)) / sudokuInfo.sizeCol
                leftStateHeight = (cellGap + cellSize) * sudokuInfo.sizeRow + cellGap
            } else {
                leftStateHeight = boardSize * stateBoardPercent
                cellGap = cellPercent * leftStateHeight
                cellSize =
                    (leftStateHeight - cellGap * (sudokuInfo.sizeRow + 1)) / sudokuInfo.sizeRow
                topStateWidth = (cellGap + cellSize) * sudokuInfo.sizeCol + cellGap
            }
            stateInset = cellSize * 0.05f
            stateGap = cellSize * preMapPercent
            // The left strip takes the room beside the grid, capped by preMapMaxWidth. Continuing
            // the example, stateGap is 65.3 × 0.075 ≈ 4.9, the room is 965 − 772 − 4.9 ≈ 188, and
            // the 180 cap wins.
            leftStateWidth = Math.min(preMapMaxWidth, boardSize - topStateWidth - stateGap)
            // Centres strips plus grid horizontally inside the board square, shifted by
            // boardOffsetX.
            leftStateX = (boardSize - topStateWidth - stateGap - leftStateWidth) / 2f + boardOffsetX
            // Clue boxes are the cell size less stateInset on each side, so each left box sits
            // centred in its row's band and each top box in its column's band.
            leftStateInnerSize = cellSize - stateInset * 2f
            val availableHeight = boardSize - leftStateHeight - stateGap
            // The top strip may grow past the room left in the board square, up to lerpBySize(1,
            // 1.2) times that room but never beyond the room plus both vertical margins. In the
            // example the room is ≈188, the target ≈207, topStateHeight max(180, 207) = 207, and
            // topStateY (965 − 772 − 4.9 − 207) / 2 + 317.5 ≈ 308, above the board square's top
            // edge.
            val targetHeight = Math.min(availableHeight + boardOffsetY * 2f, availableHeight * lerpBySize(1f, 1.2f))
            topStateHeight = Math.max(leftStateWidth, targetHeight)
            topStateY = (boardSize - leftStateHeight - stateGap - topStateHeight) / 2f + boardOffsetY
            topStateInnerSize = cellSize - stateInset * 2f
            boardLeft = leftStateX + leftStateWidth + stateGap
            boardTop = topStateY + topStateHeight + stateGap
            stateCornerRadius = cellSize * 0.2f
            this.cornerRadius = stateCornerRadius
            shadowOffset = cellSize * 0.08f

            //整体内容区域的位置
            preMapLeft = leftStateX
            preMapTop = topStateY
            preMapRight = leftStateX + leftStateWidth + stateGap + topStateWidth
            preMapBottom = topStateY + topStateHeight + stateGap + leftStateHeight

            //游戏数字大小配置
            paintStateText.textSize = Math.max(cellSize * 0.4f, 30f)
        }

        /**
         * Linear in sudokuInfo.maxSize(): returns s at 5 and l at 15, and extrapolates outside
         * that range. For example lerpBySize(0.75, 0.85) at 10 gives 0.1 / 10 × 5 + 0.75 = 0.8.
         */
        fun lerpBySize(s: Float, l: Float): Float {
            return (l - s) / 10.0f * (sudokuInfo.maxSize() - 5) + s
        }

        /**
         * Top pixel of row i: each row takes one pitch of cellSize + cellGap, with a gap before
         * the first row. drawBox, the hint code and the touch mapping all use this same pitch.
         */
        fun rowY(i: Int): Float {
            return (cellSize + cellGap) * i + boardTop + cellGap
        }

        fun columnX(col: Int): Float {
            return (cellSize + cellGap) * col + boardLeft + cellGap
        }

        fun rowBottom(row: Int): Float {
            return rowY(row) + cellSize
        }

        fun columnRight(col: Int): Float {
            return columnX(col) + cellSize
        }

        /**
         * 某个格子的区域，纵向偏移size
         */
        fun cellRect(row: Int, col: Int, size: Int): RectF {
            val left = columnX(col)
            val top = rowY(row)
            val width = cellSize
            return RectF(left, top + size, left + width, top + width + size)
        }

        /**
         * Pixel anchor for one left clue number: col counts slots from the right end of the row's
         * slot array, x steps left from the strip's right edge by col slot widths, and y is the
         * row's bottom edge plus offset. The slot width is this number's scaled text width or an
         * equal share of the strip, whichever is wider.
         */
        fun stateTextPoint(row: Int, col: Int, offset: Int): PointF {
            val list = stateArrayBase.leftStates[row]
            val stateItem = list[list.size - 1 - col]
            val textPadding = leftStateWidth * 0.05f
            val itemWidth = Math.max(
                paintStateText.measureText(stateItem.count.toString()) * if (stateItem.count > 9) 1.2f else 1.5f,
                (canvasConfig.leftStateWidth - textPadding * 2) / list.size
            )
            val x: Float = leftStateX + leftStateWidth - col * itemWidth - itemWidth / 2f - textPadding
            val y = rowY(row) + cellSize
            return PointF(x, y + offset)
        }
    }

    private fun addHideAnim(animInfo: AnimInfo) {
        // Second half of a cell flash: alpha falls from 255 to 0 over 280 ms, then the end
        // listener removes the AnimInfo and clears isTipRunning, which lets tipRandom run again.
        val valueAnimator = ValueAnimator.ofInt(255, 0)
        valueAnimator.duration = 280
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.addUpdateListener {
            animInfo.alpha = it.animatedValue as Int
            ViewCompat.postInvalidateOnAnimation(this)
        }
        valueAnimator.addListener(object : TJAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                synchronized(animInfoList) {
                    animInfo.alpha = 0
                    animInfoList.remove(animInfo)
                    ViewCompat.postInvalidateOnAnimation(this@GameView)
                    isTipRunning = false
                }
            }
        })
        valueAnimator.start()
    }

    private fun addShowAnim(animInfo: AnimInfo) {
        // The flash shows at full alpha at once, holds for 380 ms through the view's Handler, then
        // fades in addHideAnim, so each flash lasts about 660 ms; the alpha 0 that callers set is
        // replaced here.
        animInfoList.add(animInfo)
        animInfo.alpha = 255
        ViewCompat.postInvalidateOnAnimation(this)
        handler.postDelayed({ addHideAnim(animInfo) }, 380)
    }

    private fun changeTouchNum(x: Float, y: Float, i: Int) {
        // floor keeps points left of or above the grid negative, where truncation would turn −0.5
        // into 0; the gap before each cell counts as part of that cell. Example: with a 76 px
        // pitch, 40 px past boardLeft is column 0 and 80 px past is column 1.
        val col =
            floor(((x - canvasConfig.boardLeft) / (canvasConfig.cellSize + canvasConfig.cellGap)).toDouble()).toInt()
        val row =
            floor(((y - canvasConfig.boardTop) / (canvasConfig.cellSize + canvasConfig.cellGap)).toDouble()).toInt()
        // Only the first event inside a new cell position edits it, so a drag lingering in one
        // cell does not re-apply the value.
        if (lastRow != row || lastCol != col) {
            lastRow = row
            lastCol = col
            changeTouchNum(row, col, i)
            listener?.onCellChanged(row, col, i)
        }
    }

    /**
     * 修改指定格子的状态，课程模式下填错会还原并闪烁
     */
    private fun changeTouchNum(row: Int, col: Int, state: Int) {
        // Cells revealed by hints (NUM_ERROR, NUM_ERROR_FILL) are locked and ignored. state comes
        // from getTouchNum: 1 stores NUM_TINT in paint mode or NUM_TINT_FILL in mark mode, and 0
        // clears the cell in both modes since −0 is 0.
        if (row >= 0 && row < sudokuInfo.sizeRow && col >= 0 && col < sudokuInfo.sizeCol) {
            val userData = sudokuInfo.userData
            val lastState = userData[row][col]
            if (lastState != NUM_ERROR_FILL && lastState != NUM_ERROR) {
                userData[row][col] = if (!isPaintModel) -state else state
                // A cell is right only if it holds NUM_TINT where the solution is 1 or
                // NUM_TINT_FILL where it is 0, so in course mode clearing a cell also counts as
                // wrong and is undone.
                val isWrong = if (sudokuInfo.data[row][col] == 1) {
                    userData[row][col] != NUM_TINT
                } else {
                    userData[row][col] != NUM_TINT_FILL
                }
                if (isCourse && isWrong) {
                    userData[row][col] = lastState
                    // Same value as columnX(col) and rowY(row): col cells plus col + 1 gaps past
                    // the board's edge.
                    val cellLeft = canvasConfig.boardLeft + col * canvasConfig.cellSize + canvasConfig.cellGap * (col + 1)
                    val cellTop = canvasConfig.boardTop + row * canvasConfig.cellSize + canvasConfig.cellGap * (row + 1)
                    val animInfo = AnimInfo()
                    animInfo.x = cellLeft
                    animInfo.y = cellTop
                    animInfo.isError = true
                    addShowAnim(animInfo)
                }
                // Clue matches are refreshed after every accepted edit, even an undone one; this
                // is where finishing the puzzle by hand is detected.
                updateSudokuState()
                ViewCompat.postInvalidateOnAnimation(this)
            }
        }
    }

    private fun chooseBomb(x: Float, y: Float) {
        val row =
            floor(((y - canvasConfig.boardTop) / (canvasConfig.cellSize + canvasConfig.cellGap)).toDouble()).toInt()
        val col =
            floor(((x - canvasConfig.boardLeft) / (canvasConfig.cellSize + canvasConfig.cellGap)).toDouble()).toInt()
        val sudokuInfo = sudokuInfo
        if (row >= 0 && col >= 0 && row < sudokuInfo.sizeRow && col < sudokuInfo.sizeCol) {
            val userInput = sudokuInfo.userData[row][col]
            if (userInput != NUM_ERROR && userInput != NUM_ERROR_FILL) {
                val cellLeft = canvasConfig.boardLeft + col * canvasConfig.cellSize + canvasConfig.cellGap * (col + 1)
                val cellTop = canvasConfig.boardTop + row * canvasConfig.cellSize + canvasConfig.cellGap * (row + 1)
                rectFBomb.set(cellLeft, cellTop, cellLeft + canvasConfig.cellSize, cellTop + canvasConfig.cellSize)
                // left, top, right and bottom are 1 where a neighbour exists on that side. The
                // loops take a three-cell span pushed inward at an edge: in a 10-row grid row 0
                // gives rows 0..2, row 9 gives 7..9 and row 5 gives 4..6; columns work the same
                // way.
                val left = if (col < 1) 0 else 1
                val top = if (row < 1) 0 else 1
                val right = if (col < sudokuInfo.sizeCol - 1) 1 else 0
                val bottom = if (row < sudokuInfo.sizeRow - 1) 1 else 0
                //3x3 区域，靠边时向内平移
                for (i in row - top - (if (bottom == 1) 0 else 1)..row + bottom + (if (top == 1) 0 else 1)) {
                    for (j in col - left - (if (right == 1) 0 else 1)..col + right + (if (left == 1) 0 else 1)) {
                        // Each cell not yet revealed becomes NUM_ERROR_FILL where the solution is
                        // 0 or NUM_ERROR where it is 1 and gets a tip flash; cells already
                        // revealed are left alone.
                        val solution = sudokuInfo.data[i][j]
                        val cellInput = sudokuInfo.userData[i][j]
                        if (cellInput != NUM_ERROR_FILL && cellInput != NUM_ERROR) {
                            if (solution == 0) {
                                sudokuInfo.userData[i][j] = NUM_ERROR_FILL
                            } else if (solution == 1) {
                                sudokuInfo.userData[i][j] = NUM_ERROR
                            }
                            val cellLeft2 = canvasConfig.boardLeft + j * canvasConfig.cellSize + canvasConfig.cellGap * (j + 1)
                            val cellTop2 = canvasConfig.boardTop + i * canvasConfig.cellSize + canvasConfig.cellGap * (i + 1)
                            val animInfo = AnimInfo()
                            animInfo.x = cellLeft2
                            animInfo.y = cellTop2
                            animInfo.alpha = 0
                            addShowAnim(animInfo)
                            isChange = true
                        }
                    }
                }
                // The mode ends only after a pick on a cell not yet revealed; a tap on a revealed
                // cell or off the grid leaves the mode on.
                isChooseBomb = false
                ViewCompat.postInvalidateOnAnimation(this)
                listener?.onBombChosen()
                updateSudokuState()
            }
        }
    }

    private fun chooseColumn(x: Float, y: Float) {
        // A tap in the left clue strip beside the grid picks a row, one in the top strip above the
        // grid picks a column; taps elsewhere change nothing and keep the pick mode on.
        if (x > canvasConfig.leftStateX && x < canvasConfig.boardLeft && y > canvasConfig.boardTop && y < canvasConfig.boardTop + canvasConfig.leftStateHeight) {
            val row = floor(
                ((y - canvasConfig.boardTop) / (canvasConfig.cellSize + canvasConfig.cellGap)).toDouble()
            ).toInt()
            if (row >= 0 && row < sudokuInfo.sizeRow) {
                // A row whose cells are all revealed is not offered: drawStateLeft does not
                // highlight it and the tap is ignored, so the mode stays on.
                if (stateArrayBase.isRowFilled(row)) {
                    return
                }
                val top = (canvasConfig.cellSize + canvasConfig.cellGap) * row + canvasConfig.boardTop + canvasConfig.cellGap
                rectFTint.set(canvasConfig.boardLeft, top, canvasConfig.boardLeft + canvasConfig.topStateWidth, top + canvasConfig.cellSize)
                // The reveal runs in the end action, 580 ms later, so the grid changes only after
                // the band has swept across it.
                startTintAnim {
                    val sudokuInfo = sudokuInfo
                    for (i in 0 until sudokuInfo.sizeCol) {
                        val userInput = sudokuInfo.userData[row][i]
                        val solution = sudokuInfo.data[row][i]
                        if (userInput != NUM_ERROR_FILL && userInput != NUM_ERROR) {
                            if (solution == 0) {
                                sudokuInfo.userData[row][i] = NUM_ERROR_FILL
                            } else if (solution == 1) {
                                sudokuInfo.userData[row][i] = NUM_ERROR
                            }
                            isChange = true
                        }
                    }
                }
                // The pick mode ends at once, before the reveal, while isChooseColumnAnim keeps
                // drawAnimTint drawing through the sweep and its fade.
                isChooseColumn = false
                isChooseColumnAnim = true
                listener?.onColumnChosen()
            }
        } else if (x > canvasConfig.boardLeft && x < canvasConfig.boardLeft + canvasConfig.topStateWidth && y > canvasConfig.topStateY && y < canvasConfig.boardTop) {
            val col = floor(
                ((x - canvasConfig.boardLeft) / (canvasConfig.cellSize + canvasConfig.cellGap)).toDouble()
            ).toInt()
            if (col >= 0 && col < sudokuInfo.sizeCol) {
                if (stateArrayBase.isColumnFilled(col)) {
                    return
                }
                val left = (canvasConfig.cellSize + canvasConfig.cellGap) * col + canvasConfig.boardLeft + canvasConfig.cellGap
                rectFTint.set(left, canvasConfig.boardTop, left + canvasConfig.cellSize, canvasConfig.boardTop + canvasConfig.leftStateHeight)
                startTintAnim {
                    val sudokuInfo = sudokuInfo
                    for (i in 0 until sudokuInfo.sizeRow) {
                        val userInput = sudokuInfo.userData[i][col]
                        val solution = sudokuInfo.data[i][col]
                        if (userInput != NUM_ERROR_FILL && userInput != NUM_ERROR) {
                            if (solution == 0) {
                                sudokuInfo.userData[i][col] = NUM_ERROR_FILL
                            } else if (solution == 1) {
                                sudokuInfo.userData[i][col] = NUM_ERROR
                            }
                            isChange = true
                        }
                    }
                }
                isChooseColumn = false
                isChooseColumnAnim = true
                listener?.onColumnChosen()
            }
        }
    }

    /**
     * 填格子动画
     */
    private fun startTintAnim(endAction: () -> Unit) {
        // Three steps run in order: progress goes from 0 to 1 over 580 ms, then endAction writes
        // the revealed cells and updateSudokuState refreshes clues, then the band fades from alpha
        // 1 to 0 over another 580 ms before isChooseColumnAnim is cleared.
        chooseColumnAnimAlpha = 1f
        val tintAnim = ValueAnimator.ofFloat(0f, 1f)
        tintAnim.duration = 580
        tintAnim.addUpdateListener {
            tintAnimProgress = it.animatedValue as Float
            ViewCompat.postInvalidateOnAnimation(this)
        }
        tintAnim.addListener(object : TJAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                endAction()
                updateSudokuState()
                startAlphaAnim(1f, 0f, { chooseColumnAnimAlpha = it }) {
                    isChooseColumnAnim = false
                    ViewCompat.postInvalidateOnAnimation(this@GameView)
                }
            }
        })
        tintAnim.start()
    }

    /**
     * 完成的标志操作
     */
    private fun complete() {
        // isComplete blocks further touches and random tips until rePlay. A puzzle already marked
        // complete reports onComplete(true) at once; one finished just now plays the 380 ms
        // picture reveal, waits one more second, then reports onComplete(false). isCompleteIng
        // stays true until the report.
        isCompleteIng = true
        val baseIsComplete = sudokuInfo.isComplete
        if (baseIsComplete) {
            isComplete = true
            sudokuInfo.isComplete = true
            isCompleteIng = false
            listener?.onComplete(baseIsComplete)
        } else {
            isComplete = true
            sudokuInfo.isComplete = true
            startCompleteCanvasAnim {
                postDelayed({
                    listener?.onComplete(baseIsComplete)
                    isCompleteIng = false
                }, 1000)
            }
        }
    }

    /**
     * 绘制提示块
     * @param alpha 透明度
     */
    private fun drawAnim(canvas: Canvas, x: Float, y: Float, alpha: Int) {
        // Tip block: a colorTip face over a colorTipShadow base, the face stopping shadowOffset
        // short of the bottom so the base shows as a lip. paintAnim's alpha lets flashes fade.
        val corner = canvasConfig.cornerRadius
        val offset = canvasConfig.shadowOffset
        if (bitmapRectAnimInfo == null || bitmapRectAnimInfo!!.isRecycled) {
            bitmapRectAnimInfo = Bitmap.createBitmap(canvasConfig.cellSize.toInt(), canvasConfig.cellSize.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmapRectAnimInfo!!)
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize)
            paintRect.color = colorTipShadow
            canvas.drawRoundRect(rectF, corner, corner, paintRect)
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize - offset)
            paintRect.color = colorTip
            canvas.drawRoundRect(rectF, corner, corner, paintRect)
        }
        if (ImageUtil.isOk(bitmapRectAnimInfo)) {
            paintAnim.alpha = alpha
            canvas.drawBitmap(bitmapRectAnimInfo!!, x, y, paintAnim)
        }
    }

    /**
     * 错误块
     */
    private fun drawRectError(canvas: Canvas, x: Float, y: Float, alpha: Int) {
        val corner = canvasConfig.cornerRadius
        val offset = canvasConfig.shadowOffset
        // Same raised shape as the filled block, with a rectColorOnBg base and a fixed error
        // colour face; course mode flashes it over a wrongly edited cell through addShowAnim.
        if (bitmapRectError == null || bitmapRectError!!.isRecycled) {
            bitmapRectError = Bitmap.createBitmap(canvasConfig.cellSize.toInt(), canvasConfig.cellSize.toInt(), Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmapRectError!!)
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize)
            paintRect.color = rectColorOnBg
            bitmapCanvas.drawRoundRect(rectF, corner, corner, paintRect)
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize - offset)
            paintRect.color = Color.parseColor("#E93838")
            bitmapCanvas.drawRoundRect(rectF, corner, corner, paintRect)
        }
        if (ImageUtil.isOk(bitmapRectError)) {
            paintAnim.alpha = alpha
            canvas.drawBitmap(bitmapRectError!!, x, y, paintAnim)
        }
    }

    /**
     * 空白块
     */
    private fun drawRectOff(canvas: Canvas, x: Float, y: Float) {
        val corner = canvasConfig.cornerRadius
        val offset = canvasConfig.shadowOffset
        // Here the face starts shadowOffset below the top, the opposite of the raised blocks, so
        // empty cells look sunken.
        if (bitmapRectOff == null || bitmapRectOff!!.isRecycled) {
            bitmapRectOff = Bitmap.createBitmap(canvasConfig.cellSize.toInt(), canvasConfig.cellSize.toInt(), Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmapRectOff!!)
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize)
            paintRect.color = rectColorOffBg
            bitmapCanvas.drawRoundRect(rectF, corner, corner, paintRect)
            rectF.set(0f, offset, canvasConfig.cellSize, canvasConfig.cellSize)
            paintRect.color = rectColorOff
            bitmapCanvas.drawRoundRect(rectF, corner, corner, paintRect)
        }
        if (ImageUtil.isOk(bitmapRectOff)) {
            canvas.drawBitmap(bitmapRectOff!!, x, y, null)
        }
    }

    /**
     * 涂色块
     */
    private fun drawRectOn(canvas: Canvas, x: Float, y: Float) {
        val corner = canvasConfig.cornerRadius
        val offset = canvasConfig.shadowOffset
        if (bitmapRectOn == null || bitmapRectOn!!.isRecycled) {
            bitmapRectOn = Bitmap.createBitmap(canvasConfig.cellSize.toInt(), canvasConfig.cellSize.toInt(), Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmapRectOn!!)
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize)
            paintRect.color = rectColorOnBg
            bitmapCanvas.drawRoundRect(rectF, corner, corner, paintRect)
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize - offset)
            paintRect.color = rectColorOn
            bitmapCanvas.drawRoundRect(rectF, corner, corner, paintRect)
        }
        if (ImageUtil.isOk(bitmapRectOn)) {
            canvas.drawBitmap(bitmapRectOn!!, x, y, null)
        }
    }

    /**
     * 提示填充的涂色块，四角带圆点
     */
    private fun drawRectOnFill(canvas: Canvas, x: Float, y: Float) {
        // Built by drawing the filled block into its own bitmap, which also creates bitmapRectOn,
        // then adding four colorOnFill dots. Each dot sits three radii (15% of the cell) in from
        // its corner, and the bottom pair is raised by shadowOffset to stay on the face.
        if (bitmapRectOnFill == null || bitmapRectOnFill!!.isRecycled) {
            bitmapRectOnFill = Bitmap.createBitmap(canvasConfig.cellSize.toInt(), canvasConfig.cellSize.toInt(), Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmapRectOnFill!!)
            bitmapCanvas.drawFilter = AppConstantUtil.paintFlagsDrawFilter
            drawRectOn(bitmapCanvas, 0f, 0f)
            val radius = canvasConfig.cellSize * 0.05f
            paintRect.color = colorOnFill
            val inset = 3f * radius
            bitmapCanvas.drawCircle(inset, inset, radius, paintRect)
            bitmapCanvas.drawCircle(canvasConfig.cellSize - inset, inset, radius, paintRect)
            bitmapCanvas.drawCircle(inset, canvasConfig.cellSize - inset - canvasConfig.shadowOffset, radius, paintRect)
            bitmapCanvas.drawCircle(canvasConfig.cellSize - inset, canvasConfig.cellSize - inset - canvasConfig.shadowOffset, radius, paintRect)
        }
        if (ImageUtil.isOk(bitmapRectOnFill)) {
            canvas.drawBitmap(bitmapRectOnFill!!, x, y, null)
        }
    }

    /**
     * 标记块
     */
    private fun drawRectClose(canvas: Canvas, x: Float, y: Float) {
        val corner = canvasConfig.cornerRadius
        val offset = canvasConfig.shadowOffset
        val padding = canvasConfig.cellSize * 0.05f
        // The blank icon is drawn into the face through paintTintWhite. Trimming shadowOffset / 2
        // from each side makes its box as wide as it is tall, both cellSize − shadowOffset − 2 ×
        // padding, so the icon stays square.
        if (bitmapRectClose == null || bitmapRectClose!!.isRecycled) {
            bitmapRectClose = Bitmap.createBitmap(canvasConfig.cellSize.toInt(), canvasConfig.cellSize.toInt(), Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmapRectClose!!)
            bitmapCanvas.drawFilter = AppConstantUtil.paintFlagsDrawFilter
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize)
            paintRect.color = colorOnShadow
            bitmapCanvas.drawRoundRect(rectF, corner, corner, paintRect)
            rectF.set(0f, 0f, canvasConfig.cellSize, canvasConfig.cellSize - offset)
            paintRect.color = colorOnFill
            bitmapCanvas.drawRoundRect(rectF, corner, corner, paintRect)
            rect.set(0, 0, bitmapCloseWhite.width, bitmapCloseWhite.height)
            val halfOffset = offset / 2f
            rectF.set(halfOffset + padding, padding, canvasConfig.cellSize - halfOffset - padding, canvasConfig.cellSize - offset - padding)
            bitmapCanvas.drawBitmap(bitmapCloseWhite, rect, rectF, paintTintWhite)
        }
        if (ImageUtil.isOk(bitmapRectClose)) {
            canvas.drawBitmap(bitmapRectClose!!, x, y, null)
        }
    }

    /**
     * 提示填充的标记块，四角带圆点
     */
    private fun drawRectCloseFill(canvas: Canvas, x: Float, y: Float) {
        // Same corner dots as drawRectOnFill, but white and laid over the marked block.
        if (bitmapRectCloseFill == null || bitmapRectCloseFill!!.isRecycled) {
            bitmapRectCloseFill = Bitmap.createBitmap(canvasConfig.cellSize.toInt(), canvasConfig.cellSize.toInt(), Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmapRectCloseFill!!)
            bitmapCanvas.drawFilter = AppConstantUtil.paintFlagsDrawFilter
            drawRectClose(bitmapCanvas, 0f, 0f)
            val radius = canvasConfig.cellSize * 0.05f
            paintRect.color = Color.WHITE
            val inset = 3f * radius
            bitmapCanvas.drawCircle(inset, inset, radius, paintRect)
            bitmapCanvas.drawCircle(canvasConfig.cellSize - inset, inset, radius, paintRect)
            bitmapCanvas.drawCircle(inset, canvasConfig.cellSize - inset - canvasConfig.shadowOffset, radius, paintRect)
            bitmapCanvas.drawCircle(canvasConfig.cellSize - inset, canvasConfig.cellSize - inset - canvasConfig.shadowOffset, radius, paintRect)
        }
        if (ImageUtil.isOk(bitmapRectCloseFill)) {
            canvas.drawBitmap(bitmapRectCloseFill!!, x, y, null)
        }
    }

    /**
     * Maps theme colours onto the palette: shadows, empty-cell faces and several strip colours all
     * take colorDeep, marks take colorIcon, and both canvas colours become transparent so whatever
     * lies behind the view shows through the board.
     */
    fun initTheme(theme: GameThemeEnum) {
        colorOn = theme.color
        colorOnShadow = theme.colorDeep
        colorTip = theme.colorTip
        stateTextColorOn = colorOn
        stateRectColorOff = colorOnShadow
        stateRectColorOn = theme.colorIconLine
        stateTextCompleteColor = colorOnShadow
        rectColorOff = colorOnShadow
        rectColorOffBg = theme.colorShadowDeep
        rectColorOnBg = colorOnShadow
        canvasColor = Color.TRANSPARENT
        canvasColorBg = Color.TRANSPARENT
        colorOnFill = theme.colorIcon
        ViewCompat.postInvalidateOnAnimation(this)
    }

    fun loadData(sudokuInfo: SudokuInfo) {
        // Reading baseSudokuState builds the solution's clues, marks them against the current
        // userData and may call complete(), so a puzzle that loads solved or marked complete
        // finishes here, before the first draw.
        this.sudokuInfo = sudokuInfo
        stateArrayBase = baseSudokuState
        isLoadData = true
        ViewCompat.postInvalidateOnAnimation(this)
    }

    public override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until loadData has run. Layers go back to front: board background, clue
        // strips, then the bomb pick view, the finished picture or the normal grid, then flashes,
        // the preview and the sweep band on top.
        if (this::sudokuInfo.isInitialized && isLoadData) {
            canvas.drawFilter = AppConstantUtil.paintFlagsDrawFilter
            val dataArray = sudokuInfo.userData

            //画板底色
            rectF.set(
                canvasConfig.boardLeft, canvasConfig.boardTop, canvasConfig.boardLeft + canvasConfig.topStateWidth,
                canvasConfig.boardTop + canvasConfig.leftStateHeight + canvasConfig.shadowOffset
            )
            // A canvasColorBg rect shadowOffset taller goes under the canvasColor rect, leaving a
            // lip at the bottom.
            paintRect.color = canvasColorBg
            canvas.drawRoundRect(rectF, canvasConfig.cornerRadius, canvasConfig.cornerRadius, paintRect)
            rectF.set(
                canvasConfig.boardLeft, canvasConfig.boardTop, canvasConfig.boardLeft + canvasConfig.topStateWidth,
                canvasConfig.boardTop + canvasConfig.leftStateHeight
            )
            paintRect.color = canvasColor
            canvas.drawRoundRect(rectF, canvasConfig.cornerRadius, canvasConfig.cornerRadius, paintRect)
            drawStateLeft(canvas)
            drawStateTop(canvas)
            // Bomb pick mode wins over the finished picture, which wins over the normal grid.
            if (isChooseBomb) {
                drawRectBomb(canvas, dataArray)
            } else if (sudokuInfo.isComplete) {
                drawCompleteAnim(canvas)
            } else {
                drawBox(canvas, dataArray)
            }
            drawAnimInfo(canvas)
            drawPreMap(canvas)
            drawAnimTint(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event is consumed, including rejected ones and all events after completion, so
        // nothing behind the view receives them.
        if (isComplete) {
            return true
        }
        if (this::sudokuInfo.isInitialized && isLoadData) {
            val x = event.x
            val y = event.y
            var canTouch: Boolean
            // A touch must lie in some canTouchRectFList rect when that list has entries, and any
            // cantTouchRectFList rect containing it then rejects it.
            if (canTouchRectFList.isNotEmpty()) {
                canTouch = false
                for (touchRect in canTouchRectFList) {
                    if (touchRect.contains(x, y)) {
                        canTouch = true
                    }
                }
            } else {
                canTouch = true
            }
            if (cantTouchRectFList.isNotEmpty()) {
                for (touchRect in cantTouchRectFList) {
                    if (touchRect.contains(x, y)) {
                        canTouch = false
                    }
                }
            }
            if (!canTouch) {
                return true
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The drag value is cleared first so a press used for a row, column or bomb
                    // pick does not let the following moves edit cells.
                    lastTouchState = -1
                    if (isChooseColumn) {
                        chooseColumn(x, y)
                    } else if (isChooseBomb) {
                        chooseBomb(x, y)
                    } else {
                        // getTouchNum gives 1 on an empty cell and 0 on an edited one, and that
                        // value is kept for the drag: a drag starting on an empty cell fills every
                        // cell it enters, one starting on a filled or marked cell clears them, and
                        // −1 (revealed or off the grid) disables it.
                        val touchNum = getTouchNum(x, y)
                        lastTouchState = touchNum
                        if (touchNum >= 0) {
                            changeTouchNum(x, y, touchNum)
                            isChange = true
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves reuse the press's value; lastTouchState stays −1 after a pick or a
                    // press outside editable cells, so such drags do nothing.
                    if (!isChooseColumn && lastTouchState >= 0) {
                        changeTouchNum(x, y, lastTouchState)
                        isChange = true
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Resetting the last cell lets the next press edit the same cell again.
                    lastRow = -1
                    lastCol = -1
                }
            }
        }
        return true
    }

    /**
     * 左上角预览图
     */
    private fun drawPreMap(canvas: Canvas) {
        /**
         * 正方形边长
         */
        val bigSize = canvasConfig.leftStateWidth

        /**
         * 平面起点
         */
        val x: Float = canvasConfig.leftStateX
        // The preview square is leftStateWidth on each side and ends stateGap above the grid,
        // filling the corner between the two clue strips. The indexed assignment calls
        // RectF.set(left, top, right, bottom) with the assigned value as bottom.
        val y = canvasConfig.boardTop - bigSize - canvasConfig.stateGap
        rectF[x, y, x + bigSize] = bigSize + y
        paintRect.color = stateRectColorOff
        canvas.drawRoundRect(rectF, canvasConfig.cornerRadius, canvasConfig.cornerRadius, paintRect)
        val gap = rectF.width() * 0.1f
        val miniGap = rectF.width() * 0.02f
        val smallWidth: Float
        val smallHeight: Float
        // The longer puzzle side fills the square less a 10% margin each side; the other keeps the
        // grid's proportions. Example: 10 columns by 5 rows in a 180 px square gives 144 by 72,
        // miniGap 3.6, cells (144 − 11 × 3.6) / 10 ≈ 10.4 px, and offsetY 54 to centre it.
        if (sudokuInfo.sizeCol > sudokuInfo.sizeRow) {
            smallWidth = rectF.width() - gap * 2f
            smallHeight = smallWidth * sudokuInfo.sizeRow / sudokuInfo.sizeCol
        } else {
            smallHeight = rectF.height() - gap * 2f
            smallWidth = smallHeight * sudokuInfo.sizeCol / sudokuInfo.sizeRow
        }
        val singleSize = (smallWidth - miniGap * (sudokuInfo.sizeCol + 1)) / sudokuInfo.sizeCol
        val offsetX: Float = (rectF.width() - smallWidth) / 2f
        val offsetY: Float = (rectF.height() - smallHeight) / 2f
        val dataArray: Array<IntArray> = sudokuInfo.userData
        for (i in dataArray.indices) {
            val row = dataArray[i]
            for (j in row.indices) {
                val temp = row[j]
                // Only filled cells, user filled or revealed, appear as white squares; marks and
                // empty cells leave the background.
                if (temp == NUM_TINT || temp == NUM_ERROR) {
                    val singleX = x + j * (miniGap + singleSize) + miniGap + offsetX
                    val singleY = y + i * (miniGap + singleSize) + miniGap + offsetY
                    rectF[singleX, singleY, singleX + singleSize] = singleY + singleSize
                    paintRect.color = Color.WHITE
                    canvas.drawRect(rectF, paintRect)
                }
            }
        }
    }

    /**
     * 左侧状态
     */
    private fun drawStateLeft(canvas: Canvas) {
        val leftStates = stateArrayBase.leftStates
        for (i in leftStates.indices) {
            val lineLevel = leftStates[i]

            /**
             * 起点Y
             */
            val y: Float = canvasConfig.boardTop + (canvasConfig.leftStateInnerSize + canvasConfig.stateInset) * i + (canvasConfig.stateInset + canvasConfig.cellGap) * (i + 1)
            // y equals rowY(i) + stateInset, so each clue box is its row's band shrunk by
            // stateInset top and bottom.
            rectF[canvasConfig.leftStateX, y, canvasConfig.leftStateX + canvasConfig.leftStateWidth] = y + canvasConfig.leftStateInnerSize
            val matched = stateArrayBase.isLineSolved(lineLevel)
            // During a row/column pick every row with cells not yet revealed is drawn in colorTip
            // with stateRectColorOff text to show it can be tapped; this overrides the solved
            // colouring.
            val isRowPickable = isChooseColumn && !stateArrayBase.isRowFilled(i)
            if (isRowPickable) {
                paintRect.color = colorTip
            } else {
                paintRect.color = if (matched) stateRectColorOn else stateRectColorOff
            }
            canvas.drawRoundRect(rectF, canvasConfig.stateCornerRadius, canvasConfig.stateCornerRadius, paintRect)
            if (matched && isCourse && ImageUtil.isOk(bitmapCompleter)) {
                val newSize = canvasConfig.leftStateInnerSize * 0.7f
                val paddingX: Float = (canvasConfig.leftStateInnerSize - newSize) * 0.5f
                rect[0, 0, bitmapCompleter.width] = bitmapCompleter.height
                rectF[canvasConfig.leftStateX, y + paddingX, canvasConfig.leftStateX + newSize] = y + newSize + paddingX
                canvas.drawBitmap(bitmapCompleter, rect, rectF, null)
            }
            val textPadding = canvasConfig.leftStateWidth * 0.05f
            var lastNonZero = 0
            var lastSize = 0f
            // Slots run from the last index, the rightmost run, to the first, and numbers are laid
            // out leftwards from the strip's right edge, lastSize being the running offset; zero
            // slots are skipped. Each width is the wider of an equal share of the strip per slot
            // and 1.5 times the text of the larger of this number and its right neighbour (1.2
            // times for two digits). Example: a 200 px strip, 10 px padding and 6 slots give a 30
            // px share, wider than 1.5 × a 16 px digit.
            for (j in lineLevel.indices) {
                val stateItem = lineLevel[lineLevel.size - 1 - j]
                if (lastNonZero == 0 && stateItem.count != 0) {
                    lastNonZero = stateItem.count
                }
                val max = Math.max(stateItem.count, lastNonZero)
                val itemWidth: Float = Math.max(
                    paintStateText.measureText(max.toString()) * if (max > 9) 1.2f else 1.5f,
                    (canvasConfig.leftStateWidth - textPadding * 2) / lineLevel.size
                )
                if (stateItem.count > 0) {
                    val x: Float = canvasConfig.leftStateX + canvasConfig.leftStateWidth - lastSize - itemWidth / 2f - textPadding
                    val textY: Float = y + canvasConfig.leftStateInnerSize / 2f
                    // Text colour order: pick-mode highlight, then the whole-line solved colour,
                    // then the per-number match colour, else stateTextColorOff.
                    if (isRowPickable) {
                        paintStateText.color = stateRectColorOff
                    } else if (matched) {
                        paintStateText.color = stateTextCompleteColor
                    } else if (stateItem.isMatched) {
                        paintStateText.color = stateTextColorOn
                    } else {
                        paintStateText.color = stateTextColorOff
                    }
                    drawTextCenter(canvas, stateItem.count, x, textY, paintStateText)
                    lastSize += itemWidth
                    lastNonZero = stateItem.count
                }
            }
        }
    }

    /**
     * 上侧状态
     */
    private fun drawStateTop(canvas: Canvas) {
        val topStates = stateArrayBase.topStates
        for (i in topStates.indices) {
            val topLevel = topStates[i]
            // x equals columnX(i) + stateInset, so each top box is its column's band shrunk at
            // both sides.
            val x: Float = canvasConfig.boardLeft + (canvasConfig.topStateInnerSize + canvasConfig.stateInset) * i + (canvasConfig.stateInset + canvasConfig.cellGap) * (i + 1)
            rectF[x, canvasConfig.topStateY, x + canvasConfig.topStateInnerSize] = canvasConfig.topStateY + canvasConfig.topStateHeight
            val matched = stateArrayBase.isLineSolved(topLevel)
            val isColumnPickable = isChooseColumn && !stateArrayBase.isColumnFilled(i)
            if (isColumnPickable) {
                paintRect.color = colorTip
            } else {
                paintRect.color = if (matched) stateRectColorOn else stateRectColorOff
            }
            canvas.drawRoundRect(rectF, canvasConfig.stateCornerRadius, canvasConfig.stateCornerRadius, paintRect)
            if (matched && isCourse && ImageUtil.isOk(bitmapCompleter)) {
                val newSize = canvasConfig.topStateInnerSize * 0.7f
                val paddingX: Float = (canvasConfig.topStateInnerSize - newSize) * 0.5f
                rect[0, 0, bitmapCompleter.width] = bitmapCompleter.height
                rectF[x + paddingX, canvasConfig.topStateY, x + newSize + paddingX] = canvasConfig.topStateY + newSize
                canvas.drawBitmap(bitmapCompleter, rect, rectF, null)
            }
            val metrics = paintStateText.fontMetrics
            val textPadding = canvasConfig.topStateHeight * 0.05f
            // Numbers stack upwards from the strip's bottom, one itemHeight each: the font's line
            // height or an equal share of the strip per slot, whichever is larger.
            val itemHeight: Float = Math.max(
                metrics.bottom - metrics.top,
                (canvasConfig.topStateHeight - textPadding * 2) / topLevel.size
            )
            var index = 0
            for (j in topLevel.indices) {
                val stateItem = topLevel[topLevel.size - 1 - j]
                if (stateItem.count > 0) {
                    val textY: Float = canvasConfig.topStateY + canvasConfig.topStateHeight - index * itemHeight - itemHeight / 2f - textPadding
                    val textX = x + canvasConfig.topStateInnerSize / 2f
                    if (isColumnPickable) {
                        paintStateText.color = stateRectColorOff
                    } else if (matched) {
                        paintStateText.color = stateTextCompleteColor
                    } else if (stateItem.isMatched) {
                        paintStateText.color = stateTextColorOn
                    } else {
                        paintStateText.color = stateTextColorOff
                    }
                    drawTextCenter(canvas, stateItem.count, textX, textY, paintStateText)
                    index++
                }
            }
        }
    }

    private fun drawTextCenter(canvas: Canvas, count: Int, x: Float, y: Float, paint: Paint) {
        val fontMetrics = paint.fontMetrics
        val base = fontMetrics.bottom
        // Places the baseline so the text's vertical middle sits on y, with horizontal centring
        // from the CENTER alignment set in init. Example: top −30 and bottom 8 give a baseline at
        // y + 38 / 2 − 8 = y + 11.
        val baselineY = (base - fontMetrics.top) / 2 - base + y
        canvas.drawText(count.toString(), x, baselineY, paint)
    }

    /**
     * 画板
     */
    private fun drawBox(canvas: Canvas, matrix: Array<IntArray>) {
        for (i in matrix.indices) {
            val row = matrix[i]
            for (j in row.indices) {
                val single = row[j]
                val x: Float = canvasConfig.boardLeft + j * canvasConfig.cellSize + canvasConfig.cellGap * (j + 1)
                val y: Float = canvasConfig.boardTop + i * canvasConfig.cellSize + canvasConfig.cellGap * (i + 1)
                // flag tells whether the stored value is the right one for that cell; in course
                // mode a wrong fill or mark is not drawn at all, leaving only the board background
                // there.
                val flag =
                    if (sudokuInfo.data[i][j] == 1) sudokuInfo.userData[i][j] == NUM_TINT else sudokuInfo.userData[i][j] == NUM_TINT_FILL
                // Revealed cells use the dotted blocks and the user's own fills and marks the
                // plain ones.
                when (single) {
                    NUM_ERROR_FILL -> drawRectCloseFill(canvas, x, y)
                    NUM_TINT_FILL -> if (flag || !isCourse) drawRectClose(canvas, x, y)
                    NUM_BASE -> drawRectOff(canvas, x, y)
                    NUM_TINT -> if (flag || !isCourse) drawRectOn(canvas, x, y)
                    NUM_ERROR -> drawRectOnFill(canvas, x, y)
                }
            }
        }
    }

    /**
     * 引导块的绘制
     */
    private fun drawRectBomb(canvas: Canvas, matrix: Array<IntArray>) {
        for (i in matrix.indices) {
            val row = matrix[i]
            for (j in row.indices) {
                val single = row[j]
                val x: Float = canvasConfig.boardLeft + j * canvasConfig.cellSize + canvasConfig.cellGap * (j + 1)
                val y: Float = canvasConfig.boardTop + i * canvasConfig.cellSize + canvasConfig.cellGap * (i + 1)
                // During a bomb pick every cell not yet revealed shows as the full-alpha tip
                // block, marking where a tap takes effect; revealed cells keep their dotted look.
                if (single == NUM_ERROR || single == NUM_ERROR_FILL) {
                    if (single == NUM_ERROR) {
                        drawRectOnFill(canvas, x, y)
                    } else {
                        drawRectCloseFill(canvas, x, y)
                    }
                } else {
                    drawAnim(canvas, x, y, 255)
                }
            }
        }
    }

    /**
     * 炸弹动画
     */
    private fun drawAnimBomb(canvas: Canvas) {
        if (isChooseBombAnim) {
            rect[0, 0, bitmapGameBomb.width] = bitmapGameBomb.height
            paintAnim.alpha = (chooseBombAnimAlpha * 255).toInt()
            val offsetX: Float = rectFBomb.height() * 1.5f * 0.5f
            rectF[rectFBomb.left - offsetX, rectFBomb.top - offsetX, rectFBomb.right + canvasConfig.cellSize + offsetX] = rectFBomb.bottom + rectF.height() + offsetX
            canvas.drawBitmap(bitmapGameBomb, rect, rectF, null)
        }
    }

    /**
     * 灯光闪烁
     */
    private fun drawAnimInfo(canvas: Canvas) {
        // Flashes draw over the grid; each AnimInfo leaves the list when addHideAnim ends its
        // fade.
        for (animInfo in animInfoList) {
            drawAnimInfo(canvas, animInfo)
        }
    }

    private fun drawAnimInfo(canvas: Canvas, animInfo: AnimInfo) {
        if (animInfo.isError) {
            drawRectError(canvas, animInfo.x, animInfo.y, animInfo.alpha)
        } else {
            drawAnim(canvas, animInfo.x, animInfo.y, animInfo.alpha)
        }
    }

    /**
     * 刷刷上色动画
     */
    private fun drawAnimTint(canvas: Canvas) {
        if (isChooseColumnAnim) {
            paintRect.color = colorTip
            // A row band is wider than tall and grows left to right; a column band grows top to
            // bottom. The band's alpha is set after its colour because Paint.setColor also
            // replaces alpha.
            if (rectFTint.width() > rectFTint.height()) {
                //宽大于高 则是要画横着的
                rectF[rectFTint.left, rectFTint.top, rectFTint.left + rectFTint.width() * tintAnimProgress] = rectFTint.bottom
                paintRect.alpha = (chooseColumnAnimAlpha * 255).toInt()
                canvas.drawRoundRect(rectF, canvasConfig.cornerRadius, canvasConfig.cornerRadius, paintRect)
                rect[0, 0, bitmapGameTint.width] = bitmapGameTint.height
                val offsetHalf: Float = rectF.height() * 1.5f * 0.5f
                // For a row band the brush square measures 2.5 cell sizes on each side and starts
                // 0.75 band height behind the fill's leading edge; all arguments, including the
                // old rectF.height() in the bottom value, are read before set runs.
                rectF[rectF.right - offsetHalf, rectF.top - offsetHalf, rectF.right + canvasConfig.cellSize + offsetHalf] = rectF.top + rectF.height() + offsetHalf
                paintAnim.alpha = (chooseColumnAnimAlpha * 255).toInt()
                canvas.drawBitmap(bitmapGameTint, rect, rectF, paintAnim)
            } else {
                rectF.set(rectFTint.left, rectFTint.top, rectFTint.right, rectFTint.top + rectFTint.height() * tintAnimProgress)
                paintRect.alpha = (chooseColumnAnimAlpha * 255).toInt()
                canvas.drawRoundRect(rectF, canvasConfig.cornerRadius, canvasConfig.cornerRadius, paintRect)
                rect[0, 0, bitmapGameTint.width] = bitmapGameTint.height
                val offsetHalf: Float = rectF.width() * 1.5f * 0.5f
                rectF[rectF.left - offsetHalf, rectF.bottom - offsetHalf, rectF.left + rectF.width() + offsetHalf] = rectF.bottom + canvasConfig.cellSize + offsetHalf
                // The column case turns the same brush a quarter turn about its centre; save and
                // restore keep the rotation off later drawing.
                canvas.save()
                canvas.rotate(90f, rectF.centerX(), rectF.centerY())
                paintAnim.alpha = (chooseColumnAnimAlpha * 255).toInt()
                canvas.drawBitmap(bitmapGameTint, rect, rectF, paintAnim)
                canvas.restore()
            }
        }
    }

    /**
     * 完成状态下的像素图动画
     */
    private fun drawCompleteAnim(canvas: Canvas) {
        // The finished picture is read once from the PNG named by sudokuInfo.code under
        // ConstantUtil.getImageFilesPath() and copied pixel by pixel into bitmapDataArray. When
        // decoding gives null the array stays null, nothing is drawn in the grid area, and the
        // decode is tried again on the next frame.
        if (bitmapDataArray == null) {
            val code = sudokuInfo.code
            val bitmap =
                BitmapFactory.decodeFile(ConstantUtil.getImageFilesPath() + code + ".png")
            if (bitmap != null && !bitmap.isRecycled) {
                val width = bitmap.width
                val height = bitmap.height
                bitmapDataArray = Array(height) { IntArray(width) }
                for (h in 0 until height) {
                    for (w in 0 until width) {
                        bitmapDataArray!![h][w] = bitmap.getPixel(w, h)
                    }
                }
            }
        }
        val array = bitmapDataArray
        if (array != null) {
            for (i in array.indices) {
                for (j in array[i].indices) {
                    val color = array[i][j]
                    var totalSize: Float =
                        canvasConfig.cellSize + canvasConfig.cellGap
                    // Each pixel becomes a square one full pitch wide times completeAnimProgress,
                    // centred in its cell slot, so squares grow from cell centres until neighbours
                    // touch. Example: a 70 px pitch at progress 0.5 gives a 35 px square inset
                    // 17.5 px on each side.
                    totalSize *= completeAnimProgress
                    val cutSize: Float = (canvasConfig.cellSize + canvasConfig.cellGap - totalSize) / 2f
                    val x: Float = canvasConfig.boardLeft + j * (canvasConfig.cellSize + canvasConfig.cellGap) + canvasConfig.cellGap / 2f + cutSize
                    val y: Float = canvasConfig.boardTop + i * (canvasConfig.cellSize + canvasConfig.cellGap) + canvasConfig.cellGap / 2f + cutSize
                    paintRect.color = color
                    canvas.drawRect(x, y, x + totalSize, y + totalSize, paintRect)
                }
            }
        }
    }

    /**
     * 拿到所有可以提示的格子
     */
    private fun findCanTipRandomNum(): List<Cell> {
        // Every cell not yet revealed, including cells the user has already set right.
        val list: MutableList<Cell> = ArrayList()
        val userData = sudokuInfo.userData
        for (row in userData.indices) {
            val dataRow = userData[row]
            for (col in dataRow.indices) {
                if (dataRow[col] != NUM_ERROR_FILL && dataRow[col] != NUM_ERROR) {
                    list.add(Cell(row, col))
                }
            }
        }
        return list
    }

    /**
     * 拿到最终状态
     */
    private val baseSudokuState: StateArray
        get() {
            // Clues come from the solution, and updateFrom marks each slot against the runs of the
            // current userData. Reading this property can call complete(); loadData is its only
            // reader here.
            val userState = getSudokuStateArray(sudokuInfo.userData)
            val dataState = getSudokuStateArray(sudokuInfo.data)
            dataState.updateFrom(userState)
            if (sudokuInfo.isComplete || dataState.isSolved()) {
                complete()
            }
            return dataState
        }

    /**
     * 获得状态信息
     */
    private fun getSudokuStateArray(matrix: Array<IntArray>): StateArray {
        val sizeRow = sudokuInfo.sizeRow
        val sizeCol = sudokuInfo.sizeCol
        val stateArray = StateArray(sizeRow, sizeCol)

        //row
        for (i in 0 until sizeRow) {
            var lastColSum = 0
            var index = 0
            for (j in 0 until sizeCol) {
                // A cell counts as filled when its value is positive, which covers NUM_TINT,
                // NUM_ERROR and 1 in the solution; marks and empty cells split runs. Example: a
                // row 1, 1, 0, 2, −1 gives runs 2 and 1 in slots 0 and 1, and the other slots keep
                // 0.
                if (matrix[i][j] > 0) {
                    lastColSum++
                    if (j == sizeCol - 1) {
                        // Closes a run that reaches the last column, where no later empty cell
                        // would close it.
                        stateArray.setRowState(i, index, lastColSum)
                        index++
                        lastColSum = 0
                    }
                } else {
                    if (lastColSum > 0) {
                        stateArray.setRowState(i, index, lastColSum)
                        index++
                    }
                    lastColSum = 0
                }
            }
        }

        //col
        for (j in 0 until sizeCol) {
            // Columns are counted the same way, top to bottom, into topStates.
            var lastColSum = 0
            var index = 0
            for (i in 0 until sizeRow) {
                if (matrix[i][j] > 0) {
                    lastColSum++
                    if (i == sizeRow - 1) {
                        stateArray.setColumnState(j, index, lastColSum)
                        index++
                        lastColSum = 0
                    }
                } else {
                    if (lastColSum > 0) {
                        stateArray.setColumnState(j, index, lastColSum)
                        index++
                    }
                    lastColSum = 0
                }
            }
        }
        return stateArray
    }

    private fun getTouchNum(x: Float, y: Float): Int {
        val row =
            floor(((y - canvasConfig.boardTop) / (canvasConfig.cellSize + canvasConfig.cellGap)).toDouble()).toInt()
        val col =
            floor(((x - canvasConfig.boardLeft) / (canvasConfig.cellSize + canvasConfig.cellGap)).toDouble()).toInt()
        if (row >= 0 && row < sudokuInfo.sizeRow && col >= 0 && col < sudokuInfo.sizeCol) {
            val userInput = sudokuInfo.userData.get(row).get(col)
            // The value a press will apply: 1 to fill an empty cell, 0 to clear an edited one, −1
            // for a revealed cell or a point off the grid.
            return if (userInput == NUM_ERROR_FILL || userInput == NUM_ERROR) -1 else if (userInput == NUM_BASE) 1 else 0
        }
        return -1
    }

    /**
     * 是否有更新数据
     */
    fun save(): Boolean {
        // Returns true once per batch of edits and clears the flag, so a caller saving progress
        // writes only after something changed.
        if (isChange) {
            isChange = false
            return true
        }
        return false
    }

    /**
     * Feeds each animated value from begin to end to listener over 580 ms with a redraw; endAction
     * runs once when the animator ends.
     */
    private fun startAlphaAnim(begin: Float, end: Float, listener: (Float) -> Unit, endAction: () -> Unit) {
        val valueAnimator = ValueAnimator.ofFloat(begin, end)
        valueAnimator.duration = 580
        valueAnimator.addUpdateListener {
            listener(it.animatedValue as Float)
            ViewCompat.postInvalidateOnAnimation(this)
        }
        valueAnimator.addListener(object : TJAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                endAction()
            }
        })
        valueAnimator.start()
    }

    private fun startCompleteCanvasAnim(endAction: () -> Unit) {
        // Drives completeAnimProgress from 0 to 1 over 380 ms, fast at first then slowing, and
        // calls endAction at the end.
        val tintAnim = ValueAnimator.ofFloat(0f, 1f)
        tintAnim.duration = 380
        tintAnim.interpolator = DecelerateInterpolator()
        tintAnim.addUpdateListener {
            completeAnimProgress = it.animatedValue as Float
            ViewCompat.postInvalidateOnAnimation(this)
        }
        tintAnim.addListener(object : TJAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                endAction()
            }
        })
        tintAnim.start()
    }

    /**
     * 更新游戏状态
     * 包括左侧和上侧文字状态以及数组状态
     */
    private fun updateSudokuState() {
        // Recounts the user's runs and compares them slot by slot with the solution's. Completion
        // is judged only by these clue counts, so a grid whose runs match in every row and column
        // counts as solved even where its cells differ from data.
        val sudokuStateArray = getSudokuStateArray(sudokuInfo.userData)
        stateArrayBase.updateFrom(sudokuStateArray)
        if (stateArrayBase.isSolved()) {
            complete()
        }
    }

    /**
     * 检测多个指定点是否填好了
     */
    fun checkPoint(vararg pointArray: Point): Boolean {
        // Checks every point without stopping at the first failure; Point.x is used as the row and
        // Point.y as the column.
        var flag = true
        for (point in pointArray) {
            if (!checkPoint(point.x, point.y)) {
                flag = false
            }
        }
        return flag
    }

    /**
     * 检测指定坐标是否正确
     */
    fun checkPoint(row: Int, col: Int): Boolean {
        val data = sudokuInfo.data[row][col]
        val userData = sudokuInfo.userData[row][col]
        // A revealed cell counts as correct as well as the user's own right fill or mark; an empty
        // cell is never correct.
        return if (data == 1) {
            userData == NUM_TINT || userData == NUM_ERROR
        } else {
            userData == NUM_TINT_FILL || userData == NUM_ERROR_FILL
        }
    }

    /**
     * 左侧提示是否满足
     */
    fun checkStateLeft(row: Int, col: Int): Boolean {
        // Unlike the other checks this reads one clue slot: col is an index into leftStates[row],
        // where slot 0 holds the leftmost run.
        if (row >= 0 && row < stateArrayBase.leftStates.size) {
            val list = stateArrayBase.leftStates[row]
            return list[col].isMatched
        }
        return false
    }

    /**
     * 上侧提示是否满足
     */
    fun checkStateTop(col: Int): Boolean {
        if (col >= 0 && col < stateArrayBase.topStates.size) {
            val list = stateArrayBase.topStates[col]
            // A column is solved when every solution slot with a run is matched and no slot's
            // count differs from the user's.
            return stateArrayBase.isLineSolved(list)
        }
        return false
    }

    /**
     * 左侧提示是否满足
     */
    fun checkStateLeft(index: Int): Boolean {
        if (index >= 0 && index < stateArrayBase.leftStates.size) {
            val list = stateArrayBase.leftStates[index]
            return stateArrayBase.isLineSolved(list)
        }
        return false
    }

    /**
     * 重填
     */
    fun rePlay() {
        // Resets every cell to NUM_BASE and clears completion, play time and isUseStrength on
        // sudokuInfo, then refreshes clue matches directly rather than through updateSudokuState,
        // so completion is not checked here. The cached picture pixels in bitmapDataArray are
        // kept.
        isReplay = true
        for (i in sudokuInfo.userData.indices) {
            val row = sudokuInfo.userData[i]
            for (j in row.indices) {
                sudokuInfo.userData[i][j] = NUM_BASE
            }
        }
        sudokuInfo.isComplete = false
        sudokuInfo.playTime = 0
        sudokuInfo.isUseStrength = false

        /**
         * 刷新状态
         */
        val sudokuStateArray = getSudokuStateArray(sudokuInfo.userData)
        stateArrayBase.updateFrom(sudokuStateArray)
        isComplete = false
        isCompleteIng = false
        ViewCompat.postInvalidateOnAnimation(this)
    }

    fun rootFinish() {
        // Runs only when GameCoinUtil.can allows one unit of COIN_TYPE_STRENGTH. The solution's 1s
        // become NUM_TINT and its 0s NUM_BASE, so every clue matches and updateSudokuState calls
        // complete().
        if (GameCoinUtil.can(GameCoinUtil.COIN_TYPE_STRENGTH, 1)) {
            for (i in sudokuInfo.data.indices) {
                val row = sudokuInfo.data[i]
                for (j in row.indices) {
                    sudokuInfo.userData[i][j] = row[j]
                }
            }
            isChange = true
            updateSudokuState()
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun tint(row: Int, col: Int, state: Int) {
        // Writes state into the cell as given; unlike touch edits it does not refresh clue
        // matches, check completion or set isChange.
        if (row >= 0 && row < sudokuInfo.sizeRow && col >= 0 && col < sudokuInfo.sizeCol) {
            sudokuInfo.userData[row][col] = state
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun tipColumn() {
        // Toggles row/column pick mode; turning it on ends bomb pick mode, so at most one pick
        // mode is on at a time.
        if (!isChooseColumn) {
            isChooseColumn = true
            isChooseBomb = false
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            isChooseColumn = false
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun tipBomb() {
        // Mirror of tipColumn for the 3x3 pick.
        if (!isChooseBomb) {
            isChooseBomb = true
            isChooseColumn = false
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            isChooseBomb = false
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Most cells one random tip reveals.
     */
    private val maxTipTime = 3

    fun tipRandom(): Boolean {
        if (isComplete) {
            return false
        }
        if (isTipRunning) {
            return false
        }
        // Held true until a flash's fade ends in addHideAnim, so further random tips are refused
        // while earlier flashes show; both pick modes are cancelled.
        isTipRunning = true
        isChooseBomb = false
        isChooseColumn = false
        val cellList = findCanTipRandomNum()
        if (cellList.isEmpty()) {
            return false
        }
        // Each round draws random indices until it hits a cell still unrevealed, so the revealed
        // cells are distinct; the list is not shrunk, but since times never exceeds its size each
        // loop ends. Example: two candidate cells give two rounds, and the second retries until it
        // draws the other cell.
        val times = Math.min(cellList.size, maxTipTime)
        for (i in 0 until times) {
            var tipIsOk = false
            while (!tipIsOk) {
                val randomIndex = (Math.random() * cellList.size).toInt()
                val cell = cellList[randomIndex]
                val animInfo = AnimInfo()
                val row = cell.row
                val col = cell.col
                val cellLeft = canvasConfig.boardLeft + col * canvasConfig.cellSize + canvasConfig.cellGap * (col + 1)
                val cellTop = canvasConfig.boardTop + row * canvasConfig.cellSize + canvasConfig.cellGap * (row + 1)
                animInfo.x = cellLeft
                animInfo.y = cellTop
                animInfo.alpha = 0
                val solution = sudokuInfo.data[row][col]
                val cellInput = sudokuInfo.userData[row][col]
                if (cellInput != NUM_ERROR_FILL && cellInput != NUM_ERROR) {
                    if (solution == 0) {
                        sudokuInfo.userData[row][col] = NUM_ERROR_FILL
                    } else if (solution == 1) {
                        sudokuInfo.userData[row][col] = NUM_ERROR
                    }
                    addShowAnim(animInfo)
                    isChange = true
                    tipIsOk = true
                }
            }
        }
        // One clue refresh after all reveals; it may complete the puzzle.
        updateSudokuState()
        isChange = true
        listener?.onRandomTip()
        return true
    }

    /**
     * onCellChanged gets the touch value (1 fill, 0 clear) before the mark-mode sign is applied,
     * for each new cell position a press or drag enters. onComplete receives whether the puzzle
     * was already marked complete when complete() ran.
     */
    interface GameListener {
        /**
         * 游戏完成
         * @param isReplay 是否复习
         */
        fun onComplete(isReplay: Boolean)

        fun onRandomTip()
        fun onColumnChosen()
        fun onCellChanged(row: Int, col: Int, value: Int)
        fun onBombChosen()
    }

    class Cell(val row: Int, val col: Int)
    /**
     * One clue slot: count is a run length, 0 for an unused slot. isMatched is true when the
     * user's run in the same slot has the same nonzero length; isMismatched when the two lengths
     * differ.
     */
    inner class StateItem {
        var count = 0
        var isMatched = false
        var isMismatched = false
    }

    /**
     * leftStates holds one slot array per row and topStates one per column; slot 0 is the first
     * run from the left or top. The same type holds both the solution's clues, whose flags are
     * set, and the user's run counts, whose flags are not read.
     */
    inner class StateArray(row: Int, col: Int) {
        var topStates: Array<Array<StateItem>> = makeStates(col, row)
        var leftStates: Array<Array<StateItem>> = makeStates(row, col)

        private fun makeStates(row: Int, length: Int): Array<Array<StateItem>> {
            // Each of the row lines gets length / 2 + 1 clue slots, room for every run of a line of
            // that length. For example, 10 gives 6 slots and 4 gives 3. Unused slots keep count 0.
            return Array(row) { Array(length / 2 + 1) { StateItem() } }
        }

        /**
         * Replaces the slot with a new StateItem rather than editing the old one.
         */
        fun setRowState(row: Int, index: Int, count: Int, matched: Boolean = false) {
            val stateItem = StateItem()
            stateItem.count = count
            stateItem.isMatched = matched
            leftStates[row][index] = stateItem
        }

        fun setColumnState(col: Int, index: Int, count: Int, matched: Boolean = false) {
            val stateItem = StateItem()
            stateItem.count = count
            stateItem.isMatched = matched
            topStates[col][index] = stateItem
        }

        /**
         * Solved when no slot of any row or column fails the rule used in isLineSolved.
         */
        fun isSolved(): Boolean {
            for (stateArray in topStates) {
                for (stateItem in stateArray) {
                    if ((!stateItem.isMatched && stateItem.count > 0) || stateItem.isMismatched) {
                        return false
                    }
                }
            }
            for (stateArray in leftStates) {
                for (stateItem in stateArray) {
                    if ((!stateItem.isMatched && stateItem.count > 0) || stateItem.isMismatched) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * 对一行的验证
         */
        fun isLineSolved(array: Array<StateItem>): Boolean {
            // A line fails when a slot with a run is unmatched or any slot's counts differ, which
            // also catches an extra user run where the solution slot is 0.
            for (stateItem in array) {
                if ((!stateItem.isMatched && stateItem.count > 0) || stateItem.isMismatched) {
                    return false
                }
            }
            return true
        }

        /**
         * 行是否填充完毕
         */
        fun isRowFilled(row: Int): Boolean {
            // True only when every cell in the row has been revealed by a hint; cells the user set
            // right do not count.
            val sudokuInfo = sudokuInfo
            for (i in 0 until sudokuInfo.sizeCol) {
                val userInput = sudokuInfo.userData[row][i]
                if (userInput != NUM_ERROR && userInput != NUM_ERROR_FILL) {
                    return false
                }
            }
            return true
        }

        fun isColumnFilled(col: Int): Boolean {
            val sudokuInfo = sudokuInfo
            for (i in 0 until sudokuInfo.sizeRow) {
                val userInput = sudokuInfo.userData[i][col]
                if (userInput != NUM_ERROR && userInput != NUM_ERROR_FILL) {
                    return false
                }
            }
            return true
        }

        private fun syncStates(base: Array<Array<StateItem>>, check: Array<Array<StateItem>>) {
            for (i in base.indices) {
                val stateItems = base[i]
                for (j in stateItems.indices) {
                    val pair = stateItems[j]
                    val stateItem = check[i][j]
                    // Compares by slot index, so runs must match in order. Example: solution runs
                    // 3, 1 against user runs 3 gives slot 0 matched and slot 1 mismatched (1
                    // against 0); user runs 1, 3 mismatch both. Slots that are 0 on both sides get
                    // neither flag.
                    pair.isMatched = pair.count == stateItem.count && pair.count != 0
                    pair.isMismatched = pair.count != stateItem.count
                }
            }
        }

        /**
         * Rewrites this array's flags from the other's counts and returns this for chaining.
         */
        fun updateFrom(sudokuStateArray: StateArray): StateArray {
            syncStates(topStates, sudokuStateArray.topStates)
            syncStates(leftStates, sudokuStateArray.leftStates)
            return this
        }
    }

    companion object {
        /**
         * Share of the smaller view side the board square takes when lerpBySize is at its low end.
         */
        private const val GAME_CANVAS_SCALE = 0.95f
        /**
         * Cell values in userData: NUM_BASE is an empty cell, NUM_TINT and NUM_TINT_FILL are the
         * user's fill and mark (the mark being the fill negated), and NUM_ERROR and NUM_ERROR_FILL
         * are what hints write for solution 1 and 0, which lock the cell.
         */
        const val NUM_BASE = 0
        const val NUM_TINT_FILL = -1
        const val NUM_TINT = 1
        const val NUM_ERROR = 2
        const val NUM_ERROR_FILL = -2
        private val STATE_MAX_WIDTH = Tools.dpToPx(72f)

        /** Fades out a flash that addShowAnim showed (MultiTaskRunnable kind 10). */
        @JvmStatic
        fun startHideAnim(view: GameView, animInfo: AnimInfo) = view.addHideAnim(animInfo)
    }
}
