/*
 * Runs one puzzle board from launch to completion and keeps its progress. start() packs the level
 * code, JSON-encoded grid, level, theme, name and group into extras, which onInitValues reads
 * back. onInitView then restores the saved SudokuInfo for that code or builds an empty one, hands
 * it to GameView and wires buttons, dialogs and theme colours. While the board is open, the timer
 * runs between onResume and onPause. GameViewListener answers tool use by charging a tool count
 * and moving the tool tutorial on. On completion it stops the timer, saves through saveProgress
 * and shows either the share layout or the scored completion dialog with rating prompt and
 * analytics.
 */
package com.ixtafen.tj.logicpic.activity

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtafen.dialog.rate.RateHelper
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.billing.BillingRestoreCallbackHolder
import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.EasyCallBack
import com.ixtafen.lib.config.MultiTaskRunnable
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.lib.sdk.helper.LifeTimeHelper
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.dialog.BuySuccessDialog
import com.ixtafen.tj.logicpic.dialog.GameCompleteDialog
import com.ixtafen.tj.logicpic.dialog.IndexCoinDialog
import com.ixtafen.tj.logicpic.dialog.PauseDialog
import com.ixtafen.tj.logicpic.dialog.ReplayDialog
import com.ixtafen.tj.logicpic.dialog.RewardVideoClickListener
import com.ixtafen.tj.logicpic.dialog.StarSoundRunnable
import com.ixtafen.tj.logicpic.dialog.ToolsBombDialog
import com.ixtafen.tj.logicpic.dialog.ToolsFindDialog
import com.ixtafen.tj.logicpic.dialog.ToolsTintDialog
import com.ixtafen.tj.logicpic.model.enums.GameThemeEnum
import com.ixtafen.tj.logicpic.model.enums.ListThemeEnum
import com.ixtafen.tj.logicpic.model.ui.SudokuInfo
import com.ixtafen.tj.logicpic.ui.CourseLayerBgView
import com.ixtafen.tj.logicpic.ui.GameView
import com.ixtafen.tj.logicpic.ui.PasterLayout
import com.ixtafen.tj.logicpic.ui.RoundImageView
import com.ixtafen.tj.logicpic.ui.RoundRectLinearLayout
import com.ixtafen.tj.logicpic.ui.StarProgressView
import com.ixtafen.tj.logicpic.utils.AdjustUtil
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.ixtafen.tj.logicpic.utils.GameRateUtil
import com.ixtafen.tj.logicpic.utils.PaperUtil
import com.ixtafen.tj.logicpic.utils.ShareUtil
import com.ixtafen.tj.logicpic.utils.SoundPoolUtil
import com.ixtafen.tj.logicpic.utils.UMengUtil
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.tjbaobao.framework.base.BaseActivity
import com.tjbaobao.framework.database.dao.TbBaseDAO
import com.tjbaobao.framework.listener.OnTJDialogListener
import com.tjbaobao.framework.utils.BaseTimerTask
import com.tjbaobao.framework.utils.ConstantUtil
import com.tjbaobao.framework.utils.FontManager
import com.tjbaobao.framework.utils.RxJavaUtil
import com.tjbaobao.framework.utils.Tools
import database.image.ImageDao
import sdk.core.Prefs
import usage.AppUsage
import java.util.Locale

/**
 * courseType, courseStep and sudokuInfo are shared between the focus handler, GameViewListener and
 * the tutorial methods. Changing one of them changes what the others show, so read them together.
 */
class GameActivity : AppActivity() {
    /**
     * Level group from the "group" extra. GameRateUtil takes it, together with level and board
     * size, both for the progress-bar thresholds and for the final star rate.
     */
    var group: Int = 0
    // 0: no tutorial, 1..3: tutorial of the find, tint or bomb tool
    var courseType: Int = 0
    /**
     * Step of the running tool tutorial: 0 before the tutorial tool is used, 1 after the first
     * use. Both showCourse2Tutorial and showCourse3Tutorial read it. At most one of them can act
     * in a session, because courseType is chosen once on first focus.
     */
    var courseStep = 0
    /**
     * Level index from the "level" extra. GameRateUtil uses it to compute the star thresholds and
     * the star rate.
     */
    var level: Int = 0
    /**
     * Title written into tvName of the share layout when the board is shown finished.
     */
    var levelName: String = ""
    /**
     * The "theme" extra is resolved through GameThemeEnum.findTheme. BLUE's key is the fallback
     * when the extra is absent.
     */
    var theme: GameThemeEnum = GameThemeEnum.BLUE
    /**
     * Each tool dialog is built lazily from the activity on first access. onInitView touches all
     * three to attach dismiss and coin listeners, so they exist from then on.
     */
    val toolsFindDialog: ToolsFindDialog by lazy { ToolsFindDialog(activity) }
    val toolsTintDialog: ToolsTintDialog by lazy { ToolsTintDialog(activity) }
    val toolsBombDialog: ToolsBombDialog by lazy { ToolsBombDialog(activity) }
    val replayDialog: ReplayDialog by lazy { ReplayDialog(activity) }
    val buySuccessDialog: BuySuccessDialog by lazy { BuySuccessDialog(this) }
    /**
     * The coin dialog reports purchases to PurchaseCallback, which credits coins and opens
     * buySuccessDialog for each recognised product.
     */
    val coinDialog: IndexCoinDialog by lazy { IndexCoinDialog(activity, buySuccessDialog, PurchaseCallback()) }
    /**
     * One sound pool for the whole screen, shared with completeDialog for the star sounds and
     * released in onDestroy.
     */
    val soundPool: SoundPoolUtil = SoundPoolUtil(this)
    /**
     * Store of SudokuInfo objects keyed by level code. onInitView reads from it and saveProgress
     * writes back, so a reopened level resumes its board and time.
     */
    val paperUtil: PaperUtil = PaperUtil(PaperUtil.BOOK_GAME_CONFIG)
    val pauseDialog: PauseDialog by lazy { PauseDialog(this) }
    /**
     * Receives the same soundPool, so the star sounds posted by StarSoundRunnable go through the
     * pool owned by this activity.
     */
    val completeDialog: GameCompleteDialog by lazy { GameCompleteDialog(this, soundPool) }

    /**
     * Set in onInitView with ShareCallback. onRequestPermissionsResult forwards permission results
     * to it, so it must be set before any share starts.
     */
    lateinit var shareUtil: ShareUtil
    lateinit var firebaseAnalytics: FirebaseAnalytics

    // Counts the play time in seconds
    val timerTask = GameTimerTask()
    inner class GameTimerTask : BaseTimerTask() {
        // Elapsed play seconds. onInitView seeds it from the saved playTime, updateTimeDisplay
        // renders it, and saveProgress copies it into sudokuInfo.playTime.
        var time = 0
        override fun run() {
            // A counter that reads 0 is reseeded from the saved play time, so a tick never
            // restarts a resumed level from zero unless its saved time is itself 0.
            if (time == 0) {
                time = sudokuInfo.playTime
            }
            // The tick does no view work itself. It posts a MultiTaskRunnable carrying this
            // activity, this task and the value 5 to the activity handler.
            this@GameActivity.handler.post(MultiTaskRunnable(this@GameActivity, this, 5))
        }
    }
    /**
     * Set in onInitView, either from paperUtil or as a new empty board. Every lifecycle callback
     * reads it, so nothing may run before onInitView.
     */
    lateinit var sudokuInfo: SudokuInfo
    /**
     * Level code from the "code" extra. It keys the saved progress, the image file path and the
     * tb_image row.
     */
    lateinit var code: String
    /**
     * Solution grid decoded from the "data" extra. Rows are data.size and columns the length of
     * the first row.
     */
    lateinit var data: Array<IntArray>
    /**
     * Makes the tutorial choice in onWindowFocusChanged run only the first time the window gains
     * focus.
     */
    var firstWindowFocus: Boolean = true

    // Views stay cached after they are removed from the layout
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Looks in viewCache first and otherwise falls back to findViewById. dismissCourse removes
     * courseLayout from conLayout, after which findViewById no longer finds it.
     * clearTutorialAnimations fills the cache before that removal, so later calls still get the
     * same view.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Only a found view is cached. A null result is looked up again on the next call.
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onInitValues(savedInstanceState: Bundle?) {
        // Keys here must match the key array in start(), which passes the values in the same
        // order.
        code = intent.getStringExtra("code") ?: ""
        // Expects the JSON produced by Gson in start(), an array of int rows.
        data = Gson().fromJson<Array<IntArray>>(intent.getStringExtra("data"), Array<IntArray>::class.java)
        level = intent.getIntExtra("level", 0)
        // An unknown key is passed to findTheme as it is. The BLUE key is used only when the extra
        // is missing.
        theme = GameThemeEnum.findTheme(intent.getStringExtra("theme") ?: GameThemeEnum.BLUE.theme)
        levelName = intent.getStringExtra("name") ?: ""
        group = intent.getIntExtra("group", 0)
    }

    override fun onInitView() {
        // The layout must be set first, because every findViewById below depends on it.
        setContentView(com.logic.nono.pixel.R.layout.game_activity_layout)
        // Saved progress, or a new empty board
        val savedInfo = if (paperUtil.contains(code)) paperUtil.read<SudokuInfo>(code) else null
        sudokuInfo = if (savedInfo != null) {
            savedInfo
        } else {
            // A new board copies code and solution and sizes a blank user grid from them. For
            // example, a 10-row grid with 15 columns gives 10 IntArrays of 15 zeros. data must
            // have at least one row, since data[0] is read.
            SudokuInfo().apply {
                code = this@GameActivity.code
                data = this@GameActivity.data
                sizeRow = this@GameActivity.data.size
                sizeCol = this@GameActivity.data[0].size
                userData = Array(sizeRow) { IntArray(sizeCol) { 0 } }
            }
        }
        findViewById<GameView>(R.id.gameView).run {
            // The listener is attached before loadData, so callbacks raised while loading already
            // reach GameViewListener.
            listener = GameViewListener()
            loadData(this@GameActivity.sudokuInfo)
        }
        // The time bar gets a click listener only when AppConstantUtil.isRoot is true.
        if (AppConstantUtil.isRoot) {
            // Each button gets its own ClickListener, told apart by the integer passed with the
            // activity.
            findViewById<RoundRectLinearLayout>(R.id.llTimeProgress).setOnClickListener(ClickListener(this, 0))
        }
        findViewById<TextView>(R.id.tvTime).run {
            FontManager.changeFont(this, AppConstantUtil.typeface)
        }
        findViewById<RoundRectLinearLayout>(R.id.ivBack).setOnClickListener(ClickListener(this, 2))
        findViewById<RoundRectLinearLayout>(R.id.ivPause).setOnClickListener(ClickListener(this, 3))
        findViewById<AppCompatImageView>(R.id.ivPaintBase).setOnClickListener(ClickListener(this, 4))
        findViewById<AppCompatImageView>(R.id.ivPaintClose).setOnClickListener(ClickListener(this, 5))
        findViewById<AppCompatImageView>(R.id.ivToolsFind).setOnClickListener(ClickListener(this, 6))
        findViewById<AppCompatImageView>(R.id.ivToolsTint).setOnClickListener(ClickListener(this, 7))
        findViewById<AppCompatImageView>(R.id.ivToolsBomb).setOnClickListener(ClickListener(this, 8))
        findViewById<RoundRectLinearLayout>(R.id.ivNext).setOnClickListener(ClickListener(this, 9))
        findViewById<RoundRectLinearLayout>(R.id.ivReplay).setOnClickListener(ClickListener(this, 10))
        findViewById<TextView>(R.id.tvTag).setOnClickListener(ClickListener(this, 1))
        pauseDialog.setOnTJDialogListener(DialogListener(this))
        // GameRateUtil returns thresholds for this level, board size and group. The first two
        // become the star marks on the progress bar. rateTimeMax is set to Int.MAX_VALUE so no end
        // limit applies.
        val rateArray = GameRateUtil.getRateArray(level, sudokuInfo.maxSize(), group)
        findViewById<StarProgressView>(R.id.starProgressView).run {
            rateTime1 = rateArray[0]
            rateTime2 = rateArray[1]
            rateTimeMax = Int.MAX_VALUE
        }
        // The timer continues from the saved play time. A completed board never starts the timer,
        // so its final time is drawn once here.
        timerTask.time = sudokuInfo.playTime
        if (sudokuInfo.isComplete) {
            updateTimeDisplay(timerTask.time)
        }
        // When the completion dialog closes, the time bar, board and bottom bar fade to
        // transparent and the download button appears in place of pause. AnimationEndListener runs
        // after the bottom-bar fade ends.
        completeDialog.setOnTJDialogListener(object : OnTJDialogListener {
            override fun onDismiss(di: DialogInterface?, resultType: Int) {
                findViewById<RoundRectLinearLayout>(R.id.llTimeProgress).animate().alpha(0f)
                findViewById<RoundRectLinearLayout>(R.id.ivDown).visibility = View.VISIBLE
                findViewById<RoundRectLinearLayout>(R.id.ivPause).visibility = View.INVISIBLE
                findViewById<GameView>(R.id.gameView).animate().alpha(0f)
                findViewById<LinearLayoutCompat>(R.id.llBottom).animate().alpha(0f)
                    .setListener(AnimationEndListener(this@GameActivity))
            }
        })
        // init() returns the ShareUtil itself, so the configured instance is what is stored.
        shareUtil = ShareUtil(this, ShareCallback()).init()
        // tvName is looked up inside shareAnimLayout, not in the whole window.
        findViewById<View>(R.id.shareAnimLayout).run {
            findViewById<TextView>(R.id.tvName).run {
                FontManager.changeFont(this, AppConstantUtil.typeface)
            }
        }
        findViewById<TextView>(R.id.tvTag).run {
            FontManager.changeFont(this, AppConstantUtil.typeface)
        }

        // The three tool dialogs get DismissListener indices 0, 1 and 2 in the order find, tint,
        // bomb.
        toolsFindDialog.setOnDismissListener(DismissListener(this, 0))
        toolsTintDialog.setOnDismissListener(DismissListener(this, 1))
        toolsBombDialog.setOnDismissListener(DismissListener(this, 2))
        // Each tool dialog opens the coin store through onNeedCoin when the player lacks coins for
        // it.
        toolsFindDialog.coinListener = object : ToolsFindDialog.CoinListener {
            override fun onNeedCoin() {
                coinDialog.show()
            }
        }

        toolsTintDialog.coinListener = object : ToolsTintDialog.CoinListener {
            override fun onNeedCoin() {
                coinDialog.show()
            }
        }

        toolsBombDialog.coinListener = object : ToolsBombDialog.CoinListener {
            override fun onNeedCoin() {
                coinDialog.show()
            }
        }
        // The theme is applied to the board, background, round buttons, share layout and clue tag.
        // Any view added later needs the same call to match.
        findViewById<GameView>(R.id.gameView).run {
            initTheme(theme)
        }
        findViewById<ConstraintLayout>(R.id.conLayout).run {
            setBackgroundColor(theme.color)
        }
        findViewById<RoundRectLinearLayout>(R.id.ivBack).run {
            setTheme(theme)
        }
        findViewById<RoundRectLinearLayout>(R.id.ivPause).run {
            setTheme(theme)
        }
        findViewById<RoundRectLinearLayout>(R.id.llTimeProgress).run {
            setTheme(theme)
        }
        findViewById<RoundRectLinearLayout>(R.id.ivDown).run {
            setTheme(theme)
        }
        findViewById<RoundRectLinearLayout>(R.id.ivReplay).run {
            setTheme(theme)
        }
        findViewById<RoundRectLinearLayout>(R.id.ivNext).run {
            setTheme(theme)
        }
        findViewById<RoundRectLinearLayout>(R.id.ivShare).run {
            setTheme(theme)
        }
        findViewById<View>(R.id.shareAnimLayout).run {
            // The share layout views take a ListThemeEnum found by the same theme key as the game
            // theme.
            findViewById<PasterLayout>(R.id.pasterLayout).setTheme(ListThemeEnum.findTheme(theme.theme))
            findViewById<RoundImageView>(R.id.ivImage).setTheme(ListThemeEnum.findTheme(theme.theme))
        }
        findViewById<TextView>(R.id.tvTag).run {
            setTextColor(theme.colorDeep)
        }

        // Only the four listed themes swap the paint icons. Any other theme keeps the drawables
        // set in the layout.
        when (theme) {
            GameThemeEnum.BLUE -> {
                findViewById<AppCompatImageView>(R.id.ivPaintBase).setImageResource(com.logic.nono.pixel.R.drawable.game_paint_selected_1)
                findViewById<AppCompatImageView>(R.id.ivPaintClose).setImageResource(com.logic.nono.pixel.R.drawable.game_paint_1_selected_1)
            }
            GameThemeEnum.YELLOW -> {
                findViewById<AppCompatImageView>(R.id.ivPaintBase).setImageResource(com.logic.nono.pixel.R.drawable.game_paint_selected_2)
                findViewById<AppCompatImageView>(R.id.ivPaintClose).setImageResource(com.logic.nono.pixel.R.drawable.game_paint_1_selected_2)
            }
            GameThemeEnum.GREEN -> {
                findViewById<AppCompatImageView>(R.id.ivPaintBase).setImageResource(com.logic.nono.pixel.R.drawable.game_paint_selected_3)
                findViewById<AppCompatImageView>(R.id.ivPaintClose).setImageResource(com.logic.nono.pixel.R.drawable.game_paint_1_selected_3)
            }
            GameThemeEnum.RED -> {
                findViewById<AppCompatImageView>(R.id.ivPaintBase).setImageResource(com.logic.nono.pixel.R.drawable.game_paint_selected_4)
                findViewById<AppCompatImageView>(R.id.ivPaintClose).setImageResource(com.logic.nono.pixel.R.drawable.game_paint_1_selected_4)
            }
            else -> {
            }
        }
        // The base paint starts selected. setPaintSelected later keeps exactly one of the two
        // paints selected.
        findViewById<AppCompatImageView>(R.id.ivPaintBase).isSelected = true

        // Used only in onComplete for the "level_end" event.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        BillingRestoreCallbackHolder.init(this)
        // Registers a restore callback for the "inapp-consumable" key after the holder is
        // initialised with this activity. The order matters: init before add.
        BillingRestoreCallbackHolder.add("inapp-consumable", BillingRestoreCallback(this, 0))
    }

    /**
     * Nothing to load here; onInitView does all the setup.
     */
    override fun onLoadData() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The banner container is given the ad helper's banner height once the window is attached,
        // so the layout reserves space before a banner is shown.
        findViewById<FrameLayout>(R.id.bannerAdLayout).run {
            val params = layoutParams
            params.height = IxtafenAd.getBannerHeight(this@GameActivity)
            layoutParams = params
        }
    }

    /**
     * The timer is stopped, dialogs are torn down and the sound pool is released before the base
     * class finishes destruction.
     */
    override fun onDestroy() {
        pauseDialog.destroy()
        timerTask.stopTimer()
        toolsFindDialog.destroy()
        toolsTintDialog.destroy()
        toolsBombDialog.destroy()
        replayDialog.destroy()
        completeDialog.destroy()
        soundPool.release()
        buySuccessDialog.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // A completed board already stopped the timer in onComplete. Only a running game needs
        // stopping here.
        if (!sudokuInfo.isComplete) timerTask.stopTimer()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are passed on to shareUtil, which owns the storage permission flow
        // for sharing.
        shareUtil.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // Back is ignored while GameView reports isCompleteIng, so the completion sequence cannot
        // be cut off.
        if (findViewById<GameView>(R.id.gameView).isCompleteIng) return
        // Saving before super.onBackPressed matters: saveProgress calls setResult, and a result
        // set after finishing would not reach the caller.
        saveProgress()
        super.onBackPressed()
        activity.overridePendingTransition(
            com.logic.nono.pixel.R.anim.app_no_activity_transfer_anim_in,
            com.logic.nono.pixel.R.anim.app_no_activity_transfer_anim_out
        )
    }

    override fun onResume() {
        super.onResume()
        // The timer restarts on every resume, except for a finished board or while the pause
        // dialog is open. Returning to a paused game therefore keeps the clock stopped.
        if (!sudokuInfo.isComplete && !pauseDialog.isShowing) timerTask.startTimer(0, 1000)
        // The banner is only shown while playing and outside the tutorial
        if (courseType == 0 && !findViewById<GameView>(R.id.gameView).isCompleteIng && !sudokuInfo.isComplete) {
            findViewById<FrameLayout>(R.id.bannerAdLayout).run {
                // run is inline, so this return leaves onResume itself. When a banner is shown,
                // the hide block below is skipped.
                if (IxtafenAd.showBanner(this@GameActivity, this)) {
                    visibility = View.VISIBLE
                    return
                }
                visibility = View.GONE
                IxtafenAd.hideBanner(this@GameActivity)
            }
            // Leaves onResume after the play-time branch, so the final hide block runs only in the
            // tutorial or for a completed board.
            return
        }
        findViewById<FrameLayout>(R.id.bannerAdLayout).run {
            visibility = View.GONE
            IxtafenAd.hideBanner(this@GameActivity)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The tutorial is chosen on first focus only. Later focus changes, such as closing a
        // dialog, must not restart it.
        if (firstWindowFocus && hasFocus) {
            firstWindowFocus = false
            // Tutorials run only on a board that has never been saved and is not complete.
            // saveProgress sets isFirstPlay to false, so a reopened level goes straight to
            // dismissCourse.
            if (sudokuInfo.isFirstPlay && !sudokuInfo.isComplete) {
                val tipCourse = AppConfigUtil.IS_TOOLS_COURSE_1.value<Boolean>()
                val findCourse = AppConfigUtil.IS_TOOLS_COURSE_2.value<Boolean>()
                val bombCourse = AppConfigUtil.IS_TOOLS_COURSE_3.value<Boolean>()
                // Order of priority: course 1 (find), then 2 (tint), then 3 (bomb). For example,
                // if flags 2 and 3 are both true, only the tint tutorial starts. Each
                // CourseRunnable is posted with its own index, which differs from courseType.
                if (tipCourse) {
                    courseType = 1
                    handler.post(CourseRunnable(this, 1))
                } else if (findCourse) {
                    courseType = 2
                    handler.post(CourseRunnable(this, 0))
                } else if (bombCourse) {
                    courseType = 3
                    handler.post(CourseRunnable(this, 2))
                } else {
                    dismissCourse()
                }
            } else {
                dismissCourse()
            }
            // Runs after courseType is set, so the tag of the tool under tutorial is already
            // hidden.
            updateToolCounts()
        }
    }

    /**
     * Receives board events from GameView. Tool events spend one tool and may advance a tutorial;
     * completion saves progress and shows the result.
     */
    inner class GameViewListener : GameView.GameListener {
        override fun onComplete(isComplete: Boolean) {
            // The banner is hidden and the timer frozen first, so the time saved and shown is the
            // finishing time.
            IxtafenAd.hideBanner(context)
            timerTask.stopTimer()
            updateTimeDisplay(timerTask.time)
            // isFirstComplete is read and then cleared before saving. The stored board therefore
            // records that the first completion has happened, while the local copy still drives
            // the milestone events below.
            val isFirstComplete = sudokuInfo.isFirstComplete
            sudokuInfo.isFirstComplete = false
            saveProgress()
            // Stops after saving if the activity is already finishing, so no dialog is shown on a
            // closing window.
            if (isFinishing) {
                return
            }
            // When isComplete is true, the screen switches straight to the share layout without
            // the completion dialog, rating prompt or rewards.
            if (isComplete) {
                findViewById<RoundRectLinearLayout>(R.id.llTimeProgress).alpha = 0f
                // The finished picture is read from getImagePath(code). When the file is missing
                // or fails to decode, the image view is left unchanged.
                val bitmap = BitmapFactory.decodeFile(getImagePath(code))
                if (bitmap != null && !bitmap.isRecycled) {
                    findViewById<View>(R.id.shareAnimLayout).findViewById<RoundImageView>(R.id.ivImage).run {
                        setImageBitmap(bitmap)
                    }
                }
                // Views are set to their end state without animation, unlike the fade that follows
                // closing the completion dialog.
                findViewById<RoundRectLinearLayout>(R.id.ivDown).visibility = View.VISIBLE
                findViewById<RoundRectLinearLayout>(R.id.ivPause).visibility = View.INVISIBLE
                findViewById<GameView>(R.id.gameView).alpha = 0f
                findViewById<LinearLayoutCompat>(R.id.llBottom).run {
                    alpha = 0f
                    visibility = View.INVISIBLE
                }
                findViewById<View>(R.id.shareAnimLayout).run {
                    findViewById<AppCompatImageView>(R.id.ivHand1).visibility = View.INVISIBLE
                    findViewById<AppCompatImageView>(R.id.ivHand2).visibility = View.INVISIBLE
                    visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvName).setText(levelName)
                    alpha = 1f
                }
                findViewById<LinearLayoutCompat>(R.id.llShare).visibility = View.VISIBLE
                // The share layout's stars come from the same GameRateUtil.getRate inputs as the
                // completion dialog.
                updateRateStars()
            } else {
                // completeNum is the count before this level. rateLevel counts the level just
                // finished, so 2 earlier completions give rateLevel 3.
                val completeNumConfig = AppConfigUtil.GAME_COMPLETE_NUM
                val completeNum = completeNumConfig.value as Int
                val rateLevel = completeNum + 1
                // Rate prompt: depends on the number of played levels, the app life time and the days since install
                if (RateHelper.enable) {
                    // Last rating given, -1 when none is stored. Above 3 the prompt is never shown
                    // again; 1 to 3 uses the _v2 ranges; 0 or below uses the first ranges.
                    val lastRateNum = Prefs.getInt("ixtafen_rate_last_rate_num", -1)
                    if (lastRateNum > 3) {
                        IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u4e4b\u524d\u8bc4\u5206\u8d85\u8fc73\u5206\uff0c\u4e0d\u518d\u663e\u793a\u5f39\u7a97")
                    } else {
                        // Life time is read in milliseconds and divided to seconds. 240 seconds
                        // means at least four minutes of use.
                        val lifeTime = LifeTimeHelper.getLifeTime() / 1000
                        if (rateLevel >= 3 && lifeTime >= 240L) {
                            val lastShowDate = Prefs.getString("ixtafen_rate_last_show_date", null)
                            // At most one prompt per day: if the stored show date equals
                            // RateHelper.today(), nothing is shown.
                            if (lastShowDate != RateHelper.today()) {
                                // With no stored show date, the prompt is shown as soon as
                                // rateLevel is at least 3 and life time at least 240 seconds.
                                if (lastShowDate == null) {
                                    IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u9996\u6b21\u8bc4\u5206")
                                    RateHelper.show(activity)
                                } else if (lastRateNum <= 0) {
                                    // Later prompts need at least 10 completed levels.
                                    if (rateLevel >= 10) {
                                        val days = AppUsage.instance.days()
                                        // rateRange stores the lower bound of the last day window
                                        // in which a prompt was shown, so each window shows at
                                        // most once. For example, on day 5 with rateRange 3 the
                                        // prompt shows and 4 is stored; on day 6, 4 is not below
                                        // 4, so it is skipped.
                                        val rateRange = Prefs.getInt("ixtafen_rate_rate_range", -1)
                                        // Day 3 matches exactly. Days 1 and 2 fall in no window
                                        // and show nothing.
                                        if (days == 3 && rateRange < 3) {
                                            IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u672a\u6709\u8fc7\u8bc4\u5206\u884c\u4e3a,\u533a\u95f43-3")
                                            Prefs.putInt("ixtafen_rate_rate_range", 3)
                                            RateHelper.show(activity)
                                        } else if (days in 4..7 && rateRange < 4) {
                                            IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u672a\u6709\u8fc7\u8bc4\u5206\u884c\u4e3a,\u533a\u95f44-7")
                                            Prefs.putInt("ixtafen_rate_rate_range", 4)
                                            RateHelper.show(activity)
                                        } else if (days in 8..14 && rateRange < 8) {
                                            IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u672a\u6709\u8fc7\u8bc4\u5206\u884c\u4e3a,\u533a\u95f48-14")
                                            Prefs.putInt("ixtafen_rate_rate_range", 8)
                                            RateHelper.show(activity)
                                        } else if (days in 15..30 && rateRange < 15) {
                                            IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u672a\u6709\u8fc7\u8bc4\u5206\u884c\u4e3a,\u533a\u95f415-30")
                                            Prefs.putInt("ixtafen_rate_rate_range", 15)
                                            RateHelper.show(activity)
                                        } else if (days in 31..60 && rateRange < 31) {
                                            IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u672a\u6709\u8fc7\u8bc4\u5206\u884c\u4e3a,\u533a\u95f431-60")
                                            Prefs.putInt("ixtafen_rate_rate_range", 31)
                                            RateHelper.show(activity)
                                        } else if (days > 60 && rateRange < 60) {
                                            IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u672a\u6709\u8fc7\u8bc4\u5206\u884c\u4e3a,\u533a\u95f4>60")
                                            Prefs.putInt("ixtafen_rate_rate_range", 60)
                                            RateHelper.show(activity)
                                        }
                                    } else {
                                        IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u672a\u6709\u8fc7\u8bc4\u5206\u884c\u4e3a,\u5173\u5361\u6570\u5c0f\u4e8e10\uff0clevel=" + rateLevel)
                                    }
                                } else if (rateLevel >= 10) {
                                    val days = AppUsage.instance.days()
                                    // The ranges for a low earlier rating use their own key, so
                                    // they do not block or get blocked by the first set. They
                                    // start only from day 8.
                                    val rateRange = Prefs.getInt("ixtafen_rate_rate_range_v2", -1)
                                    if (days in 8..30 && rateRange < 8) {
                                        IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u4f4e\u661f\u8bc4\u5206,\u533a\u95f48-30")
                                        Prefs.putInt("ixtafen_rate_rate_range_v2", 8)
                                        RateHelper.show(activity)
                                    } else if (days in 31..60 && rateRange < 31) {
                                        IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u4f4e\u661f\u8bc4\u5206,\u533a\u95f431-60")
                                        Prefs.putInt("ixtafen_rate_rate_range_v2", 31)
                                        RateHelper.show(activity)
                                    } else if (days > 60 && rateRange < 60) {
                                        IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u4f4e\u661f\u8bc4\u5206,\u533a\u95f4>60")
                                        Prefs.putInt("ixtafen_rate_rate_range_v2", 60)
                                        RateHelper.show(activity)
                                    }
                                } else {
                                    IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u975e\u9996\u6b21\u8bc4\u5206,\u4f4e\u661f\u8bc4\u5206\uff0c\u5173\u5361\u6570\u5c0f\u4e8e10\uff0clevel=" + rateLevel)
                                }
                            } else {
                                IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u4eca\u5929\u8bc4\u8fc7\u5206\u4e86\uff0c\u4e0d\u663e\u793a\u5f39\u7a97\uff0clastShowDate=" + lastShowDate)
                            }
                        } else {
                            IxtafenLog.i("\u3010\u8bc4\u5206\u3011:\u4e0d\u6ee1\u8db3level>=3&&lifeTime>=4*60\uff0c\u4e0d\u663e\u793a\u5f39\u7a97\uff0clevel=" + rateLevel + ",lifeTime=" + lifeTime)
                        }
                    }
                }
                // The interstitial is requested on every completion that shows the dialog.
                IxtafenAd.showInterstitial(context)
                val dialog = completeDialog
                val playTime = sudokuInfo.playTime
                val maxSize = sudokuInfo.maxSize()
                val replay = findViewById<GameView>(R.id.gameView).isReplay
                val hasRate3 = sudokuInfo.hasRate3
                // Time format example: 125 seconds gives 125/60 = 2 and 125%60 = 5, shown as
                // "02'05''".
                dialog.findViewById<TextView>(R.id.tvTime).text =
                    "%02d'%02d''".format(Locale.getDefault(), playTime / 60, playTime % 60)
                // The star rate from play time, level, board size and group selects one of the
                // branches below. A value other than 1, 2 or 3 leaves the star views as they were.
                val rate = GameRateUtil.getRate(playTime, level, maxSize, group)
                val ivStar1 = dialog.findViewById<AppCompatImageView>(R.id.ivStar1)
                val ivStar2 = dialog.findViewById<AppCompatImageView>(R.id.ivStar2)
                val ivStar3 = dialog.findViewById<AppCompatImageView>(R.id.ivStar3)
                val stars = arrayOf(ivStar1, ivStar2, ivStar3)
                when (rate) {
                    1 -> {
                        ivStar1.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_selected)
                        ivStar2.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_normal)
                        ivStar3.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_normal)
                        // Every star is reset to hidden and zero scale first, so reopening the
                        // dialog replays the pop-in instead of showing the old state.
                        stars.forEach {
                            it.alpha = 0f
                            it.scaleX = 0f
                            it.scaleY = 0f
                        }
                        ivStar1.animate().setStartDelay(0L).scaleX(1f).scaleY(1f).alpha(1f)
                        // Star sounds are posted 180 ms apart on the dialog's handler, one per lit
                        // star, so sound and animation stay in step.
                        dialog.baseHandler.postDelayed(StarSoundRunnable(dialog, 5), 180L)
                    }
                    2 -> {
                        ivStar1.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_selected)
                        ivStar2.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_selected)
                        ivStar3.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_normal)
                        stars.forEach {
                            it.alpha = 0f
                            it.scaleX = 0f
                            it.scaleY = 0f
                        }
                        ivStar1.animate().setStartDelay(0L).scaleX(1f).scaleY(1f).alpha(1f)
                        // Each further star starts 180 ms after the previous one: 0, 180 and 360
                        // ms for three stars.
                        ivStar2.animate().setStartDelay(180L).scaleX(1f).scaleY(1f).alpha(1f)
                        dialog.baseHandler.postDelayed(StarSoundRunnable(dialog, 3), 180L)
                        dialog.baseHandler.postDelayed(StarSoundRunnable(dialog, 4), 360L)
                    }
                    3 -> {
                        ivStar1.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_selected)
                        ivStar2.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_selected)
                        ivStar3.setImageResource(com.logic.nono.pixel.R.drawable.ic_score_star_selected)
                        stars.forEach {
                            it.alpha = 0f
                            it.scaleX = 0f
                            it.scaleY = 0f
                        }
                        ivStar1.animate().setStartDelay(0L).scaleX(1f).scaleY(1f).alpha(1f)
                        ivStar2.animate().setStartDelay(180L).scaleX(1f).scaleY(1f).alpha(1f)
                        ivStar3.animate().setStartDelay(360L).scaleX(1f).scaleY(1f).alpha(1f)
                        dialog.baseHandler.postDelayed(StarSoundRunnable(dialog, 0), 180L)
                        dialog.baseHandler.postDelayed(StarSoundRunnable(dialog, 1), 360L)
                        dialog.baseHandler.postDelayed(StarSoundRunnable(dialog, 2), 540L)
                    }
                }
                // The double-reward button replaces continue only when the rate allows doubling, a
                // video ad is ready and the board is not a replay. Otherwise continue is shown
                // with the plain reward.
                if (GameRateUtil.isDoubleReward(rate) && IxtafenAd.hasVideo(dialog.context) && !replay) {
                    dialog.findViewById<RoundRectLinearLayout>(R.id.fw_dialog_win_bt_continue).visibility = View.INVISIBLE
                    // The reward is computed before hasRate3 is updated below. This completion is
                    // therefore priced with the value from before it.
                    val reward = GameRateUtil.getReward(rate, replay, hasRate3)
                    dialog.showRewards(false, reward)
                    dialog.findViewById<RoundRectLinearLayout>(R.id.btDouble).visibility = View.VISIBLE
                    dialog.findViewById<RoundRectLinearLayout>(R.id.btDouble)
                        .setOnClickListener(RewardVideoClickListener(dialog, rate, replay, hasRate3, reward))
                } else {
                    dialog.findViewById<RoundRectLinearLayout>(R.id.btDouble).visibility = View.INVISIBLE
                    dialog.findViewById<RoundRectLinearLayout>(R.id.fw_dialog_win_bt_continue).visibility = View.VISIBLE
                    dialog.showRewards(false, GameRateUtil.getReward(rate, replay, hasRate3))
                }
                dialog.show()
                // Set after the dialog is built, so the next completion sees that three stars were
                // once reached. It is saved on the next saveProgress.
                if (rate == 3) sudokuInfo.hasRate3 = true

                // Milestones and analytics fire only on the first completion that is not a replay.
                // Replays and re-finishes leave the counters alone.
                if (!findViewById<GameView>(R.id.gameView).isReplay && isFirstComplete) {
                    AppConfigUtil.IS_FINISH_FIRST.value(true)
                    // GAME_COMPLETE_NUM is increased only here, so completeNum + 1 is the new
                    // total for the milestone switch.
                    completeNumConfig.value = completeNum + 1
                    // Only the listed totals send a tracking event; any other total sends none.
                    when (completeNum + 1) {
                        1 -> {
                            AdjustUtil.trackEvent(AdjustUtil.Token.COMPLETE_LEVEL_1)
                        }
                        5 -> {
                            AdjustUtil.trackEvent(AdjustUtil.Token.COMPLETE_LEVEL_5)
                        }
                        10 -> {
                            AdjustUtil.trackEvent(AdjustUtil.Token.COMPLETE_LEVEL_10)
                        }
                        30 -> {
                            AdjustUtil.trackEvent(AdjustUtil.Token.COMPLETE_LEVEL_30)
                        }
                        50 -> {
                            AdjustUtil.trackEvent(AdjustUtil.Token.COMPLETE_LEVEL_50)
                        }
                        100 -> {
                            AdjustUtil.trackEvent(AdjustUtil.Token.COMPLETE_LEVEL_100)
                        }
                        234 -> {
                            AdjustUtil.trackEvent(AdjustUtil.Token.COMPLETE_LEVEL_end)
                        }
                    }
                    // Firebase "level_end" carries the level code as ITEM_NAME.
                    firebaseAnalytics.logEvent("level_end", Bundle().apply {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, code)
                    })
                    // Time and star events are keyed by board size and by level code, with values
                    // sent as strings.
                    UMengUtil.onEvent(
                        this@GameActivity,
                        "time-def",
                        mapOf("time-" + sudokuInfo.maxSize() to timerTask.time.toString())
                    )
                    UMengUtil.onEvent(
                        this@GameActivity,
                        "star-def",
                        mapOf("star-" + sudokuInfo.maxSize() to rate.toString())
                    )
                    UMengUtil.onEvent(
                        this@GameActivity,
                        "level-time-def",
                        mapOf("level-$code" to timerTask.time.toString())
                    )
                    UMengUtil.onEvent(this@GameActivity, "level-star-def", mapOf("level-$code" to rate.toString()))
                }
            }
        }

        /**
         * Using the find tool costs one find item and refreshes the tags. On a first play with
         * course 1 still pending, this use also ends that tutorial and clears its flag for good.
         */
        override fun onRandomTip() {
            GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_TOOLS_FIND, 1)
            updateToolCounts()
            if (sudokuInfo.isFirstPlay && !sudokuInfo.isComplete) {
                val tipCourse = AppConfigUtil.IS_TOOLS_COURSE_1.value<Boolean>()
                if (tipCourse) {
                    clearTutorialAnimations()
                    AppConfigUtil.IS_TOOLS_COURSE_1.value(false)
                    dismissCourse()
                }
            }
        }

        /**
         * Using the tint tool costs one tint item, then moves the tint tutorial one step if it is
         * running.
         */
        override fun onColumnChosen() {
            GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_TOOLS_TINT, 1)
            updateToolCounts()
            showCourse2Tutorial()
        }

        /**
         * Using the bomb tool costs one bomb item, then moves the bomb tutorial one step if it is
         * running.
         */
        override fun onBombChosen() {
            GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_TOOLS_BOMB, 1)
            updateToolCounts()
            showCourse3Tutorial()
        }

        override fun onCellChanged(row: Int, col: Int, cellType: Int) {
            // Each cell change goes through soundPool.load with the tint sound resource.
            soundPool.load(com.logic.nono.pixel.R.raw.tint)
        }
    }

    /**
     * Supplies ShareUtil with views, texts and file creation for the two share targets, and shows
     * a Snackbar when storage permission is refused.
     */
    inner class ShareCallback : ShareUtil.ShareListener {
        override fun onGetAuthority(): String = getString(com.logic.nono.pixel.R.string.authorities)

        /**
         * The LOCAL target uses the download button and ORDER uses the share button. Any other tag
         * gets no view.
         */
        override fun onInitView(tag: ShareUtil.Companion.TagShareEnum): View? = when (tag) {
            ShareUtil.Companion.TagShareEnum.LOCAL -> findViewById<RoundRectLinearLayout>(R.id.ivDown)
            ShareUtil.Companion.TagShareEnum.ORDER -> findViewById<RoundRectLinearLayout>(R.id.ivShare)
            else -> null
        }

        override fun onSaveLocalSuccess(code: Int, path: String) {
            Tools.showToast(getString(com.logic.nono.pixel.R.string.save_local_success))
        }

        override fun onGetShareTip(tag: ShareUtil.Companion.TagShareEnum): String =
            getString(com.logic.nono.pixel.R.string.share_tip)

        override fun onFileNotFind(path: String) {
        }

        override fun onPermissionsSuccess() {
        }

        override fun onPermissionsRefuse() {
            Snackbar.make(findViewById<ConstraintLayout>(R.id.conLayout),
                getString(com.logic.nono.pixel.R.string.share_permissions_tip_2),
                Snackbar.LENGTH_LONG).setAction(getString(com.logic.nono.pixel.R.string.share_setting_2)) { }.show()
        }

        /**
         * Permanent refusal offers an action backed by ClickListener index 11. A plain refusal
         * gets an action with an empty handler.
         */
        override fun onPermissionsRefuseForever() {
            Snackbar.make(findViewById<ConstraintLayout>(R.id.conLayout),
                getString(com.logic.nono.pixel.R.string.shape_permissions_tip),
                Snackbar.LENGTH_LONG).setAction(getString(com.logic.nono.pixel.R.string.shape_setting), ClickListener(this@GameActivity, 11)).show()
        }

        override fun onShareFail(tag: ShareUtil.Companion.TagShareEnum) {
        }

        override fun onShareSuccess(tag: ShareUtil.Companion.TagShareEnum) {
            when (tag) {
                ShareUtil.Companion.TagShareEnum.LOCAL -> {
                }
                ShareUtil.Companion.TagShareEnum.ORDER -> {
                }
                else -> {
                }
            }
        }

        /**
         * Every share target asks ShareUtil for permissions first.
         */
        override fun isNeedPermissions(tag: ShareUtil.Companion.TagShareEnum): Boolean {
            return true
        }

        override fun onCreateRes(
            tag: ShareUtil.Companion.TagShareEnum,
            function: (code: Int, path: String) -> Unit,
        ) {
            // File creation runs through RxJavaUtil.runOnIOThread. ShareRunnable receives the
            // callback function to report the created file's code and path.
            RxJavaUtil.runOnIOThread(ShareRunnable(this@GameActivity, this, tag, function))
        }
    }

    /**
     * Credits coins for store purchases. Only a successful result is read, and within it only
     * purchases marked valid.
     */
    inner class PurchaseCallback : EasyCallBack<List<PurchaseInfo>> {
        override fun callback(billingEasyResult: BillingEasyResult, result: List<PurchaseInfo>?) {
            val purchaseInfoList = result as List<PurchaseInfo>
            if (billingEasyResult.isSuccess) {
                for (purchaseInfo in purchaseInfoList) {
                    if (purchaseInfo.isValid) {
                        for (productConfig in purchaseInfo.productList) {
                            // Each product code maps to a fixed coin amount added to coin type 0:
                            // inapp_1 1600, inapp_2 3600, inapp_3 10000. Unknown codes are
                            // ignored. A purchase listing several products credits each one.
                            when (productConfig.code) {
                                "inapp_1" -> {
                                    val coinNum = 1600
                                    GameCoinUtil.add(0, coinNum)
                                    AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_1600)
                                    buySuccessDialog.showCoinPrice(com.logic.nono.pixel.R.drawable.img_shopping_coins, coinNum)
                                }
                                "inapp_2" -> {
                                    val coinNum = 3600
                                    GameCoinUtil.add(0, coinNum)
                                    AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_3600)
                                    buySuccessDialog.showCoinPrice(com.logic.nono.pixel.R.drawable.img_shopping_coinm, coinNum)
                                }
                                "inapp_3" -> {
                                    val coinNum = 10000
                                    GameCoinUtil.add(0, coinNum)
                                    AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_10000)
                                    buySuccessDialog.showCoinPrice(com.logic.nono.pixel.R.drawable.img_shopping_coinl, coinNum)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the bobbing arrows and fades them out. Returning on a missing courseLayout lets it run
     * safely after the overlay has been removed.
     */
    fun clearTutorialAnimations() {
        val courseLayout = findCachedViewById(R.id.courseLayout) ?: return
        courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialTop).animation?.cancel()
        courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialLeft).animation?.cancel()
        courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialDown).animation?.cancel()
        // cancel() ends the repeating translate animation, and the alpha fade then hides the
        // arrow.
        courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialTop).animate().alpha(0f)
        courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialLeft).animate().alpha(0f)
        courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialDown).animate().alpha(0f)
    }

    /**
     * Shows the downward tutorial arrow at window position x, y, bobbing 10% of its own height. An
     * unmeasured arrow has height 0 and does not move.
     */
    fun showTutorialDown(x: Float, y: Float) {
        val courseLayout = findCachedViewById(R.id.courseLayout)!!
        val ivTutorialDown = courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialDown)
        // The offset is applied as a translate animation while translationX/Y fix the base point,
        // so the bobbing is relative to x, y.
        val translateAnim = TranslateAnimation(0f, 0f, 0f, ivTutorialDown.height * 0.1f)
        translateAnim.duration = 380
        // Infinite repeat with REVERSE makes each 380 ms swing go down and back up until
        // clearTutorialAnimations cancels it.
        translateAnim.repeatCount = Animation.INFINITE
        translateAnim.repeatMode = Animation.REVERSE
        translateAnim.interpolator = DecelerateInterpolator()
        ivTutorialDown.translationX = x
        ivTutorialDown.translationY = y
        ivTutorialDown.startAnimation(translateAnim)
        ivTutorialDown.animate().alpha(1f)
    }

    // Tutorial of the tint tool: first use highlights the row and column clues, second use ends it
    fun showCourse2Tutorial() {
        // Runs only on a never-saved, unfinished board while IS_TOOLS_COURSE_2 is still true. The
        // second use clears the flag, so the tutorial never returns.
        if (!sudokuInfo.isFirstPlay) return
        if (sudokuInfo.isComplete) return
        val toolCourse = AppConfigUtil.IS_TOOLS_COURSE_2.value<Boolean>()
        if (toolCourse) {
            when (courseStep) {
                0 -> {
                    // The step is raised before building the overlay, so the next tint use takes
                    // step 1 and ends the tutorial.
                    courseStep++
                    clearTutorialAnimations()
                    val courseLayout = findCachedViewById(R.id.courseLayout)!!
                    val courseLayerBgView = courseLayout.findViewById<CourseLayerBgView>(R.id.courseLayerBgView)
                    courseLayerBgView.oval = false
                    // Old highlight rectangles are cleared so only the two clue areas below stay
                    // cut out of the dark layer.
                    courseLayerBgView.clearRects()
                    val location = IntArray(2)
                    // canvasConfig values are in GameView coordinates. Adding the view's window y
                    // moves them into window space for the overlay; x values are used unchanged.
                    findViewById<GameView>(R.id.gameView).getLocationInWindow(location)
                    val gameViewTop = location[1].toFloat()

                    findViewById<GameView>(R.id.gameView).canvasConfig.let {
                        courseLayerBgView.rectFRadius = it.stateCornerRadius
                        // Left clue column, widened by stateGap on both sides and spanning from
                        // board top to the preview map bottom.
                        val rectF = RectF(
                            it.leftStateX - it.stateGap,
                            it.boardTop + gameViewTop,
                            it.leftStateX + it.leftStateWidth + it.stateGap,
                            it.preMapBottom + gameViewTop
                        )
                        courseLayerBgView.addRectF(rectF)
                        // Top clue row, spanning from board left to preview right, padded by
                        // stateGap above and below.
                        val rectF2 = RectF(
                            it.boardLeft,
                            it.topStateY + gameViewTop - it.stateGap,
                            it.preMapRight,
                            it.topStateY + it.topStateHeight + it.stateGap + gameViewTop
                        )
                        courseLayerBgView.addRectF(rectF2)
                        val tvTip = courseLayout.findViewById<TextView>(R.id.tvTip)
                        tvTip.text = getString(com.logic.nono.pixel.R.string.game_course_2_0_tip)

                        val bottomBarLocation = IntArray(2)
                        findViewById<LinearLayoutCompat>(R.id.llBottom).getLocationInWindow(bottomBarLocation)
                        // The tip text is moved down to the bottom bar's window y, so it sits over
                        // the tool bar instead of the board.
                        tvTip.animate().translationY(bottomBarLocation[1].toFloat())

                        val ivTutorialLeft = courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialLeft)
                        // The left arrow is placed 0.2 cell to the right of the column and centred
                        // on it vertically. For example, top 300, height 400 and arrow height 60
                        // give y = 200 + 300 - 30 = 470.
                        val x = it.cellSize * 0.2f + rectF.right
                        val y = rectF.height() / 2f + rectF.top - ivTutorialLeft.height / 2f

                        val translateAnimInX = TranslateAnimation(
                            0f,
                            ivTutorialLeft.width * 0.1f,
                            0f,
                            0f
                        )
                        translateAnimInX.duration = 380
                        translateAnimInX.repeatCount = Animation.INFINITE
                        translateAnimInX.repeatMode = Animation.REVERSE
                        translateAnimInX.interpolator = DecelerateInterpolator()
                        translateAnimInX.start()
                        ivTutorialLeft.translationX = x
                        ivTutorialLeft.translationY = y
                        ivTutorialLeft.startAnimation(translateAnimInX)
                        ivTutorialLeft.animate().alpha(1f)

                        val ivTutorialTop = courseLayout.findViewById<AppCompatImageView>(R.id.ivTutorialTop)
                        // The top arrow is centred on the clue row horizontally and placed 0.2
                        // cell below it.
                        val x1 = rectF2.width() / 2f + rectF2.left - ivTutorialTop.width / 2f
                        val y1 = it.cellSize * 0.2f + rectF2.bottom

                        val translateAnimInY = TranslateAnimation(
                            0f,
                            0f,
                            0f,
                            ivTutorialTop.height * 0.1f
                        )
                        translateAnimInY.duration = 380
                        translateAnimInY.repeatCount = Animation.INFINITE
                        translateAnimInY.repeatMode = Animation.REVERSE
                        translateAnimInY.interpolator = DecelerateInterpolator()
                        ivTutorialTop.translationX = x1
                        ivTutorialTop.translationY = y1
                        ivTutorialTop.startAnimation(translateAnimInY)
                        ivTutorialTop.animate().alpha(1f)
                    }
                }

                1 -> {
                    clearTutorialAnimations()
                    // Clearing the stored flag before dismissCourse makes the end permanent across
                    // launches.
                    AppConfigUtil.IS_TOOLS_COURSE_2.value(false)
                    dismissCourse()
                }
            }
        }
    }

    // Tutorial of the bomb tool: first use highlights the board, second use ends it
    fun showCourse3Tutorial() {
        // Same gating and two-step flow as the tint tutorial, but driven by IS_TOOLS_COURSE_3 and
        // cutting out the whole board with preview instead of the clue areas.
        if (!sudokuInfo.isFirstPlay) return
        if (sudokuInfo.isComplete) return
        val toolCourse = AppConfigUtil.IS_TOOLS_COURSE_3.value<Boolean>()
        if (toolCourse) {
            when (courseStep) {
                0 -> {
                    courseStep++
                    clearTutorialAnimations()
                    val courseLayout = findCachedViewById(R.id.courseLayout)!!
                    val courseLayerBgView = courseLayout.findViewById<CourseLayerBgView>(R.id.courseLayerBgView)
                    courseLayerBgView.oval = false
                    courseLayerBgView.clearRects()
                    val location = IntArray(2)
                    findViewById<GameView>(R.id.gameView).getLocationInWindow(location)
                    val gameViewTop = location[1].toFloat()

                    findViewById<GameView>(R.id.gameView).canvasConfig.let {
                        courseLayerBgView.rectFRadius = it.stateCornerRadius
                        // A single rectangle from board left/top to preview right/bottom, with the
                        // top shifted into window space like in the tint tutorial.
                        courseLayerBgView.addRectF(
                            RectF(
                                it.boardLeft,
                                it.boardTop + gameViewTop,
                                it.preMapRight,
                                it.preMapBottom + gameViewTop
                            )
                        )

                        val tvTip = courseLayout.findViewById<TextView>(R.id.tvTip)
                        tvTip.text = getString(com.logic.nono.pixel.R.string.game_course_3_0_tip)

                        val bottomBarLocation = IntArray(2)
                        findViewById<LinearLayoutCompat>(R.id.llBottom).getLocationInWindow(bottomBarLocation)
                        tvTip.animate().translationY(bottomBarLocation[1].toFloat())
                    }
                }
                1 -> {
                    clearTutorialAnimations()
                    AppConfigUtil.IS_TOOLS_COURSE_3.value(false)
                    dismissCourse()
                }
            }
        }
    }

    /**
     * Updates the star progress bar and the time text together from one seconds value, e.g. 61
     * gives "01'01''".
     */
    fun updateTimeDisplay(timeSeconds: Int) {
        val tempTime = timeSeconds
        findViewById<StarProgressView>(R.id.starProgressView).setProgress(tempTime)
        val minutes = tempTime / 60
        val seconds = tempTime % 60
        findViewById<TextView>(R.id.tvTime).text = "%02d'%02d''".format(Locale.getDefault(), minutes, seconds)
    }

    /**
     * Keeps exactly one of the two paint buttons selected; true selects the base paint.
     */
    fun setPaintSelected(isBasePaint: Boolean) {
        if (isBasePaint) {
            findViewById<AppCompatImageView>(R.id.ivPaintBase).isSelected = true
            findViewById<AppCompatImageView>(R.id.ivPaintClose).isSelected = false
        } else {
            findViewById<AppCompatImageView>(R.id.ivPaintBase).isSelected = false
            findViewById<AppCompatImageView>(R.id.ivPaintClose).isSelected = true
        }
    }

    // Tool counters; the tag of the tool in its tutorial is hidden
    fun updateToolCounts() {
        // For each tool, a count above 0 shows the number on the count background. A count of 0
        // switches to the add background.
        val findNum = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_FIND)
        // courseType 1, 2 and 3 hide the find, tint and bomb tags respectively; 0 shows all three.
        if (courseType != 1) {
            if (findNum > 0) {
                findViewById<TextView>(R.id.ivToolsFindTag).setBackgroundResource(com.logic.nono.pixel.R.drawable.ic_game_find_9)
                findViewById<TextView>(R.id.ivToolsFindTag).text = findNum.toString()
            } else {
                findViewById<TextView>(R.id.ivToolsFindTag).setBackgroundResource(com.logic.nono.pixel.R.drawable.ic_game_find_add)
            }
            findViewById<TextView>(R.id.ivToolsFindTag).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.ivToolsFindTag).visibility = View.INVISIBLE
        }
        val tintNum = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_TINT)
        if (courseType != 2) {
            if (tintNum > 0) {
                findViewById<TextView>(R.id.ivToolsTintTag).setBackgroundResource(com.logic.nono.pixel.R.drawable.ic_game_brush_9)
                findViewById<TextView>(R.id.ivToolsTintTag).text = tintNum.toString()
            } else {
                findViewById<TextView>(R.id.ivToolsTintTag).setBackgroundResource(com.logic.nono.pixel.R.drawable.ic_game_brush_add)
            }
            findViewById<TextView>(R.id.ivToolsTintTag).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.ivToolsTintTag).visibility = View.INVISIBLE
        }
        val bombNum = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_TOOLS_BOMB)
        if (courseType != 3) {
            if (bombNum > 0 && courseType != 3) {
                findViewById<TextView>(R.id.ivToolsBombTag).setBackgroundResource(com.logic.nono.pixel.R.drawable.ic_game_bomb_9)
                findViewById<TextView>(R.id.ivToolsBombTag).text = bombNum.toString()
            } else {
                findViewById<TextView>(R.id.ivToolsBombTag).setBackgroundResource(com.logic.nono.pixel.R.drawable.ic_game_bomb_add)
            }
            findViewById<TextView>(R.id.ivToolsBombTag).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.ivToolsBombTag).visibility = View.INVISIBLE
        }
    }

    /**
     * Ends any tutorial: clears arrows, hides and detaches the overlay, resets courseType and
     * redraws tool tags.
     */
    fun dismissCourse() {
        clearTutorialAnimations()
        // clearTutorialAnimations above has already put courseLayout in the cache, so this lookup
        // also works on a second call after removal.
        val courseLayout = findCachedViewById(R.id.courseLayout)!!
        courseLayout.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.conLayout).removeView(courseLayout)
        // Resetting courseType before updateToolCounts makes the tag hidden for the tutorial
        // visible again.
        courseType = 0
        // Tags are not touched while the activity is finishing.
        if (!isFinishing) updateToolCounts()
    }

    /**
     * Sets the share layout's three stars from the same rate inputs, using the larger of rows and
     * columns as the size.
     */
    fun updateRateStars() {
        val rate = GameRateUtil.getRate(
            sudokuInfo.playTime, level,
            Math.max(sudokuInfo.sizeCol, sudokuInfo.sizeRow),
            group)
        // Rate 1 lights one star and 2 lights two. Every other value, including 3, lights all
        // three.
        when (rate) {
            1 -> {
                findViewById<View>(R.id.shareAnimLayout).run {
                    findViewById<AppCompatImageView>(R.id.ivStar1).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    findViewById<AppCompatImageView>(R.id.ivStar2).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_normal)
                    findViewById<AppCompatImageView>(R.id.ivStar3).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_normal)
                }
            }
            2 -> {
                findViewById<View>(R.id.shareAnimLayout).run {
                    findViewById<AppCompatImageView>(R.id.ivStar1).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    findViewById<AppCompatImageView>(R.id.ivStar2).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    findViewById<AppCompatImageView>(R.id.ivStar3).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_normal)
                }
            }
            else -> {
                findViewById<View>(R.id.shareAnimLayout).run {
                    findViewById<AppCompatImageView>(R.id.ivStar1).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    findViewById<AppCompatImageView>(R.id.ivStar2).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    findViewById<AppCompatImageView>(R.id.ivStar3).setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                }
            }
        }
    }

    // Saves the board, charges one strength on the first save and updates the image record
    fun saveProgress() {
        // Nothing is saved unless GameView.save() returns true. In that case the time, result and
        // record below are skipped too.
        findViewById<GameView>(R.id.gameView).run {
            if (save()) {
                // isUseStrength makes the strength charge happen once per board, however often it
                // is saved.
                if (!sudokuInfo.isUseStrength) {
                    GameCoinUtil.minus(GameCoinUtil.COIN_TYPE_STRENGTH, 1)
                    sudokuInfo.isUseStrength = true
                }
                sudokuInfo.run {
                    // The timer value becomes the stored play time, so resume and the star rate
                    // use the same total.
                    playTime = timerTask.time
                    // After the first save the board no longer counts as a first play, which
                    // blocks tutorials on later opens.
                    isFirstPlay = false
                    paperUtil.write(this@GameActivity.code, this)
                    // The finished flag in ImageDao follows the board state both ways, so an
                    // unfinished save clears it.
                    if (this.isComplete) {
                        ImageDao.markFinished(this@GameActivity.code, true)
                    } else {
                        ImageDao.markFinished(this@GameActivity.code, false)
                    }
                    val values = ContentValues()
                    values.put("playTime", this.playTime)
                    values.put("changeAt", System.currentTimeMillis())
                    // The tb_image row for this code gets the play time and the current epoch
                    // milliseconds as changeAt.
                    TbBaseDAO.update("tb_image", values, "code=?", arrayOf(this@GameActivity.code))
                }
                // Returns RESULT_OK with the level code to the caller that started this screen
                // with startActivityForResult.
                setResult(RESULT_OK, Intent().apply {
                    putExtra("code", this@GameActivity.code)
                })
            }
        }
    }

    companion object {
        /**
         * Image path for a code, e.g. "abc" gives the image files directory followed by "abc.png".
         * onComplete decodes the finished picture from it.
         */
        fun getImagePath(code: String) = ConstantUtil.getImageFilesPath() + code + ".png"

        fun start(activity: BaseActivity, requestCode: Int, code: String, data: Array<IntArray>, level: Int, theme: String, levelName: String, group: Int) {
            // Values follow the key array position by position, and the grid is sent as Gson JSON,
            // which onInitValues parses back with the same key names.
            activity.startActivityForResult(GameActivity::class.java, requestCode, arrayOf("code", "data", "level", "theme", "name", "group"), code, Gson().toJson(data), level, theme, levelName, group)
        }
    }
}
