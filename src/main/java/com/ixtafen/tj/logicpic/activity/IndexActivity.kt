/*
 * Shows a themed grid of picture-puzzle levels read from ImageDao and splits the records into
 * pages of pageSize, where each page stays locked until enough levels are finished. onInitValues
 * reads the theme and record range from the intent, and onInitView wires the grid, the native-ad
 * wrapper, the fonts and the dialog chain. onLoadData builds the IndexInfo list on an IO thread
 * and swaps it into the adapter on the UI thread. A tap shows the lock dialog, asks for an ad, or
 * animates the shared conTempCard out of the tapped item. When the activity resumes with
 * isAnimating still set, the card animates back and the finish count decides whether the unlock
 * sequence runs; that sequence (UnlockTimerTask, then TimerAnimEndListener) ends in a reload, and
 * every branch has to turn the ScrollGridLayoutManager scroll flag back on.
 */
package com.ixtafen.tj.logicpic.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.billing.BillingRestoreCallbackHolder
import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.EasyCallBack
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.lib.sdk.IxtafenSdk
import com.ixtafen.nativead.NativeAdWrapAdapter
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.getSdkX
import com.ixtafen.tj.logicpic.adapter.IndexAdapter
import com.ixtafen.tj.logicpic.dialog.BookSuccessDialog
import com.ixtafen.tj.logicpic.dialog.BuySuccessDialog
import com.ixtafen.tj.logicpic.dialog.IndexCoinDialog
import com.ixtafen.tj.logicpic.dialog.IndexStaminaDialog
import com.ixtafen.tj.logicpic.dialog.LockBookDialog
import com.ixtafen.tj.logicpic.dialog.NoVideoDialog
import com.ixtafen.tj.logicpic.dialog.TipStaminaDialog
import com.ixtafen.tj.logicpic.model.enums.GameThemeEnum
import com.ixtafen.tj.logicpic.model.enums.ListThemeEnum
import com.ixtafen.tj.logicpic.model.list.IndexInfo
import com.ixtafen.tj.logicpic.ui.PasterDegreesListener
import com.ixtafen.tj.logicpic.utils.AdjustUtil
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.ixtafen.tj.logicpic.utils.GameRateUtil
import com.ixtafen.tj.logicpic.utils.LangUtils
import com.ixtafen.tj.logicpic.utils.PaperUtil
import com.ixtafen.tj.logicpic.utils.SoundPoolUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.logic.nono.pixel.R
import com.tjbaobao.framework.base.BaseApplication
import com.tjbaobao.framework.base.BaseRecyclerAdapter
import com.tjbaobao.framework.listener.OnTJDialogListener
import com.tjbaobao.framework.listener.TJAnimatorListener
import com.tjbaobao.framework.utils.BaseTimerTask
import com.tjbaobao.framework.utils.DeviceUtil
import com.tjbaobao.framework.utils.FontManager
import com.tjbaobao.framework.utils.ImageUtil
import com.tjbaobao.framework.utils.RxJavaUtil
import com.tjbaobao.framework.utils.Tools
import com.tjbaobao.framework.utils.animOnEnd

import database.image.ImageDao
import database.image.ImageRecord

import kotlinx.android.synthetic.main.index_activity_layout.*
import kotlinx.android.synthetic.main.index_activity_layout.view.*

import java.util.Locale
import kotlin.math.max

class IndexActivity : AppActivity() {
    /**
     * Shared by every instance of the activity, so changing pageSize affects all later loads.
     */
    companion object {
        /**
         * Records per page in onLoadData. It is a var, so a change moves title rows and locks only
         * on the next load.
         */
        var pageSize = 18
        /**
         * The number of finished levels needed per unlock step, 3 when AppConstantUtil.isRoot holds
         * and 14 otherwise.
         */
        val finishesPerUnlock = if (AppConstantUtil.isRoot)3  else 14
    }

    /**
     * Replaced in onInitValues from the "theme" extra. Its color tints the background and title
     * bar, and its theme string is the key for the saved scroll position.
     */
    @JvmField var theme = ListThemeEnum.BLUE
    /**
     * Offset of the first record passed to ImageDao.findPage. Level numbers are startNum + index +
     * 1, so with startNum 36 the first card is level 37.
     */
    var startNum = 0
    /**
     * Count of records to read. The default of 36 in both places covers two pages of 18.
     */
    private var readNum = 36
    /**
     * Written on the IO thread in onLoadData, where it ends as the page of the last unlocked
     * record. onResume compares the finish row against it.
     */
    private var currentPage = 0
    /**
     * Set before the reload that follows an unlock, so that onUIThread skips restoring the saved
     * scroll position. Every finished load clears it again.
     */
    private var isReloading = false
    lateinit var gridLayoutManager:ScrollGridLayoutManager
    /**
     * Only ever cleared in this class. When it is true, back handling fades tvUnlockBookTip out.
     */
    private var isUnlockTipShown = false
    /**
     * True from the moment a level card starts animating until the return animation in onResume
     * ends. While it is set, item taps are ignored and onResume plays the return animation.
     */
    private var isAnimating = false
    /**
     * Lets the first refresh write the counters as plain text; later refreshes take the other
     * branch.
     */
    private var isFirstRun = true
    /**
     * Remembers the last shadow state, so updateTitleShadow animates only when the top state
     * actually changes.
     */
    private var isAtTop = true
    /**
     * Holds only level and title entries, and the adapter reads this same list. Ad rows come from
     * nativeAdAdapter, so once ads are on, infoList indexes and RecyclerView positions differ.
     */
    val infoList = ArrayList<IndexInfo>()
    val adapter = IndexAdapter(infoList)
    /**
     * Lazily built wrapper that becomes the RecyclerView adapter. getWrappedPosition maps an
     * infoList index to a RecyclerView position, and subtracting adCountFor maps back.
     */
    private val nativeAdAdapter by lazy {
        NativeAdWrapAdapter(adapter,this,R.layout.index_activity_item_ad_layout,null).apply { attached = true }
    }
    /**
     * Window coordinates of the tapped card, filled in openLevel or startPasterAnimation. onResume
     * reuses them as the target of the return animation, so nothing may overwrite them in between.
     */
    private val location = IntArray(2)
    /**
     * Contains a level's code while that level is in progress. toInfo and onActivityResult turn
     * this into isPlaying.
     */
    private val gameConfigPaper = PaperUtil(PaperUtil.BOOK_GAME_CONFIG)
    /**
     * Records that the book dialog was shown, so onResume shows it only once.
     */
    private val bookTipPaper = PaperUtil(PaperUtil.BOOK_BOOK_TIP)
    /**
     * Keyed by theme string, it stores the infoList position of the last opened level.
     */
    private val indexPositionPaper = PaperUtil(PaperUtil.BOOK_INDEX_POSITION)
    private val buySuccessDialog by lazy { BuySuccessDialog(this) }
    /**
     * coinDialog and staminaDialog each get their own BillingCallback but share buySuccessDialog,
     * whose dismissal refreshes the counters.
     */
    val coinDialog by lazy { IndexCoinDialog(this,buySuccessDialog,BillingCallback()) }
    val staminaDialog by lazy { IndexStaminaDialog(this,buySuccessDialog,BillingCallback()) }
    private val tipStaminaDialog by lazy { TipStaminaDialog(this) }
    private val bookDialog by lazy { BookSuccessDialog(this) }
    private val soundPoolUtil by lazy { SoundPoolUtil(this) }
    private val noVideoDialog by lazy{ NoVideoDialog(this) }
    private val lockBookDialog by lazy{ LockBookDialog(this) }
    /**
     * Holds the current frame and the item range of the unlock animation. TimerAnimEndListener
     * reads startPosition and endPosition from it.
     */
    val unlockTimerTask = UnlockTimerTask()
    /**
     * Registered in onInitValues and unregistered in onDestroy.
     */
    private val updateReceiver = UpdateReceiver()

    override fun onInitValues(bundle: Bundle?) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstantUtil.Broadcast_UPDATE_ACTION)
        intentFilter.addAction(AppConstantUtil.Broadcast_UPDATE_ALL_ACTION)
        intentFilter.addAction(AppConstantUtil.Broadcast_UPDATE_SUBS)
        // Must be paired with the unregisterReceiver in onDestroy, or the receiver outlives the
        // activity.
        registerReceiver(updateReceiver,intentFilter)

        // A missing extra falls back to BLUE's theme string before findTheme runs.
        val theme = intent.getStringExtra("theme")?:ListThemeEnum.BLUE.theme
        this.theme = ListThemeEnum.findTheme(theme)
        startNum = intent.getIntExtra("startNum",0)
        readNum = intent.getIntExtra("readNum",36)
    }

    override fun onInitView() {
        setContentView(R.layout.index_activity_layout)
        // Two spans per row. Level items use one span and title rows use spanSize 2, so a title
        // fills a whole row.
        gridLayoutManager = ScrollGridLayoutManager(context,2)
        recyclerView.layoutManager = gridLayoutManager
        // The wrapper, not adapter, is attached, so every position the RecyclerView reports
        // includes ad rows.
        recyclerView.adapter = nativeAdAdapter
        recyclerView.addItemDecoration(ItemSpacingDecoration())
        recyclerView.addOnScrollListener(ScrollTracker())
        adapter.setOnItemClickListener(OnItemClickListener())
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        val infoList = infoList
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = object :GridLayoutManager.SpanSizeLookup(){
            // position is a RecyclerView position. Subtracting the ad count that adCountFor
            // reports for it gives the infoList index, whose spanSize is used. Indexes outside the
            // list get one span.
            override fun getSpanSize(position: Int): Int {
                var i = position
                if (nativeAdAdapter.adsEnabled) { i -= nativeAdAdapter.adCountFor(nativeAdAdapter.displayRule, i) }
                return if (i in 0 until infoList.size) {
                     infoList[i].spanSize
                } else 1
            }
        }

        val typeface = AppConstantUtil.typeface
        FontManager.changeFont(tvStrength, typeface)
        FontManager.changeFont(tvCoin, typeface)
        FontManager.changeFonts(conTempCard.pasterLayout, typeface)

        tvCoin.setOnClickListener(IndexActivityClickListener(this, 0))
        tvStrength.setOnClickListener(IndexActivityClickListener(this, 1))
        ivBack.setOnClickListener(IndexActivityClickListener(this, 2))

        // Runs the SDK launch flow and reports the privacy choice to onPolicyResult. Declining
        // closes the activity.
        getSdkX().launchFlow(this@IndexActivity,null) { launchAction: LaunchAction?, isAgree: Boolean ->
            onPolicyResult(launchAction, isAgree)
        }

        BillingRestoreCallbackHolder.init(this)
        // Restored consumable purchases are routed to a BillingCallback, the same handler the shop
        // dialogs use.
        BillingRestoreCallbackHolder.add("inapp-consumable", BillingCallback())

        // Dismissing the book dialog opens buySuccessDialog, and dismissing that one refreshes the
        // coin and stamina counters.
        bookDialog.setOnDismissListener{
            buySuccessDialog.show()
        }
        buySuccessDialog.setOnDismissListener {
            refresh()
        }

        viewBg.setBackgroundColor(theme.color)
        viewTitle.setBackgroundColor(theme.color)
        adapter.listTheme = theme
        ivBack.setTheme(GameThemeEnum.findTheme(theme.theme))

        val showAd = AppConfigUtil.isRemoveAd().not()
        // notifyAdsChanged runs only when the remove-ad state differs from the wrapper's current
        // setting.
        if (nativeAdAdapter.adsEnabled != showAd) {
            nativeAdAdapter.adsEnabled = showAd
            nativeAdAdapter.notifyAdsChanged()
        }
    }

    /**
     * Agreeing saves both policy flags and tells the SDK. Declining calls super.finish.
     */
    private fun onPolicyResult(launchAction: LaunchAction?, isAgree: Boolean) {
        if (isAgree) {
            AppConfigUtil.POLICY_RESULT.value(true)
            AppConfigUtil.IS_SHOW_POLICY.value(true)
            IxtafenSdk.agreePrivacy(this)
        } else {
            super.finish()
        }
    }

    /**
     * Reads the page range on an IO thread, then replaces infoList on the UI thread.
     * TimerAnimEndListener calls it again after an unlock, with isReloading set.
     */
    override fun onLoadData() {
        RxJavaUtil.runOnIOToUI(object:RxJavaUtil.RxTask<List<IndexInfo>>(){

            override fun onIOThreadBack(): List<IndexInfo> {
                // A local list, so the IO thread never touches the list the adapter is drawing.
                val infoList = ArrayList<IndexInfo>()
                var finishedNum = 0
                var offsetRow = 0
                // Each page holds pageSize records. A page is locked while finishedNum /
                // finishesPerUnlock is below its page number, so page 0 is never locked. With
                // finishesPerUnlock 14 and 10 finished by record 18, finishRow is 0 and page 1 is
                // locked.
                ImageDao.findPage(startNum,readNum).forEachIndexed { i, record ->
                    val page = i/ pageSize
                    if (record.finished) finishedNum++
                    val finishRow = finishedNum/ finishesPerUnlock
                    //需要解锁
                    if (finishRow<page) {
                        // A title row is added only before the first record of a locked page.
                        // offsetRow is reset so the first item after a title is a left item.
                        if (i%pageSize==0) {
                            val info = IndexInfo()
                            info.setType(IndexInfo.TYPE_TITLE)
                            info.spanSize = 2
                            // This is the number of further finishes that unlock this page. For
                            // page 1 with 10 finished and finishesPerUnlock 14, it is 1 * 14 - 10 = 4.
                            // finishedNum already includes the current record.
                            info.unlockNum = page* finishesPerUnlock -finishedNum
                            infoList.add(info)
                            offsetRow = 0
                        }
                        // toInfo gets the absolute index for the level number, while position is i
                        // + 1 within the loaded range.
                        val info = toInfo(record, startNum + i)
                        info.isLock = true
                        info.position = i+1
                        // Items alternate left and right by offsetRow, which restarts after every
                        // title, so a title row never upsets the two-column pairing.
                        if (offsetRow%2==0) {
                            info.setType(IndexInfo.TYPE_ITEM_LEFT)
                        } else {
                            info.setType(IndexInfo.TYPE_ITEM_RIGHT)
                        }
                        infoList.add(info)
                        offsetRow++
                    } else {
                        val info = toInfo(record, startNum + i)
                        info.isLock = false
                        info.position = i+1
                        if (offsetRow%2==0) {
                            info.setType(IndexInfo.TYPE_ITEM_LEFT)
                        } else {
                            info.setType(IndexInfo.TYPE_ITEM_RIGHT)
                        }
                        infoList.add(info)
                        offsetRow++
                        currentPage = page
                    }
                }
                return infoList
            }

            // Runs on the UI thread with the fresh list and swaps it into the adapter's list.
            override fun onUIThread(t: List<IndexInfo>) {
                infoList.clear()
                infoList.addAll(t)
                adapter.notifyDataSetChanged()
                // The saved position is restored only on a normal load. It is stored as an
                // infoList index, so it is wrapped back into a RecyclerView position before
                // scrolling.
                if (!isReloading&&indexPositionPaper.contains(theme.theme)) {
                    val pos = (indexPositionPaper.read(theme.theme) as Int?)?:0
                    recyclerView.scrollToPosition(nativeAdAdapter.getWrappedPosition(pos))
                }
                isReloading = false
            }

        })
    }

    /**
     * When isAnimating is still set, the user is coming back from an opened level, and the card
     * shrinks back to location.
     */
    override fun onResume() {
        super.onResume()
        if (isAnimating) {
            Tools.printLog("setScrollEnabled(false) 1")
            // Scrolling stays off while the card returns. Each branch of the end listener either
            // turns it back on or hands over to the unlock sequence.
            gridLayoutManager.setScrollEnabled(false)
            conTempCard.animate().setDuration(480).
            translationX(location[0].toFloat()).
            translationY(location[1].toFloat()).
            scaleX(1f).
            scaleY(1f).setListener(object :TJAnimatorListener(){
                override fun onAnimationEnd(animation: Animator?) {
                    Tools.printLog("conTempCard-end")
                    isAnimating = false
                    conTempCard.visibility = View.INVISIBLE
                    updateTitleShadow(recyclerView)

                    // Android calls onActivityResult before onResume, so a level finished just now
                    // is already counted here.
                    var finishedNum = 0
                    infoList.forEach {
                        if (it.isFinish&&!it.isAd) finishedNum++
                    }
                    val finishRow = finishedNum/ finishesPerUnlock
                    val sub = pageSize
                    // Both sides are multiples of pageSize, so this reduces to finishRow >
                    // currentPage. With finishesPerUnlock 14 and currentPage 0, the 14th finish triggers
                    // the unlock.
                    if (finishRow*sub>=(currentPage+1)*sub) {
                        // The first title marks the first locked page. The list scrolls to the row
                        // after it, and IndexRefreshRunnable is posted 580 ms later with scrolling
                        // still off.
                        val unlockTipIndex = findUnlockTipIndex()
                        if (unlockTipIndex!=-1) {
                            recyclerView.scrollToPosition(nativeAdAdapter.getWrappedPosition(unlockTipIndex+1))
                            handler.postDelayed(IndexRefreshRunnable(this@IndexActivity, unlockTipIndex, 0),
                                580)
                        } else {
                            gridLayoutManager.setScrollEnabled(true)
                        }
                    } else {
                        // With no unlock, each title's remaining count is recomputed: the nth
                        // title gets (currentPage + n) * finishesPerUnlock - finishedNum. With
                        // currentPage 0, 10 finished and 14 per unlock, titles show 4, then 18.
                        var page = currentPage
                        infoList.forEachIndexed { index, indexInfo ->
                            if (indexInfo.getType()==IndexInfo.TYPE_TITLE) {
                                indexInfo.unlockNum = ( ++page * finishesPerUnlock)- finishedNum
                                adapter.notifyItemChanged(index)
                            }
                        }
                        gridLayoutManager.setScrollEnabled(true)
                    }

                    // Shown once at 5 or more finishes, never in the RED theme. The flag is always
                    // stored under BLUE's key, so it is shared by every theme.
                    if (finishedNum >= 5 && !bookTipPaper.contains(ListThemeEnum.BLUE.theme)&&theme.theme!=ListThemeEnum.RED.theme) {
                        bookTipPaper.write(ListThemeEnum.BLUE.theme,true)
                        bookDialog.show()
                    }
                }

            })

            // Undoes the scaling that the open animation put on the card's texts.
            conTempCard.tvPosition.animate().scaleY(1f).scaleX(1f).setDuration(480)
            conTempCard.tvSize.animate().scaleY(1f).scaleX(1f).setDuration(480)
            conTempCard.tvLevel.alpha = 0f
            conTempCard.tvLevel.scaleX = 1f
            conTempCard.tvLevel.scaleY = 1f

            conTempCard.pasterLayout.apply {
                val layout = this
                val startDegrees = degrees
                // Rotates the paster back to 2 degrees, where opening rotates it to 0.
                ValueAnimator.ofFloat(startDegrees,2f).apply {
                    duration = 380
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(PasterDegreesListener(layout,0))
                    start()
                }
            }

            // Restores the list and title that openLevel faded to 0.
            recyclerView.animate().alpha(1f)
            rlTitle.alpha = 1f
        }
        staminaDialog.getRemainingTime()
        // Runs on every resume, so coin and strength reflect anything spent or earned in the
        // level.
        refresh()
    }

    /**
     * The first call writes both counters as plain text and clears isFirstRun; every later call
     * passes the values to the other branch instead.
     */
    private fun refresh() {
        val coin = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_COIN)
        IxtafenLog.i("startUpdateAnim:$isFirstRun,$coin")
        if (!isFirstRun) {
            kotlin.reflect.p_2.Y(tvCoin, coin)
            kotlin.reflect.p_2.Y(tvStrength, GameCoinUtil.get(GameCoinUtil.COIN_TYPE_STRENGTH))
        } else {
            isFirstRun = false
            tvCoin.text = coin.toString()
            tvStrength.text = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_STRENGTH).toString()
        }
    }

    /**
     * Request 1001 returns the played level's "code". A missing or empty code leaves index at -1
     * and changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode== RESULT_OK&&requestCode==1001&&data != null) {
            val resultCode = data.getStringExtra("code")
            var index = -1
            if (null != resultCode&&resultCode.isNotEmpty()) {
                // Finds the entry by code, so inserted ad rows and title rows do not matter.
                index = infoList.indexOfFirst { it.code==resultCode }
            }
            if (index>=0&&index<infoList.size) {
                val info = infoList[index]
                // Reloads one level's state from the database and rebinds conTempCard, so the
                // return animation in onResume shows the new state.
                ImageDao.findByCode(info.code)?.let {
                    info.isPlaying = gameConfigPaper.contains(it.code)
                    // The level's data column is a JSON two-dimensional int array.
                    info.data = Gson().fromJson(it.data, Array<IntArray>::class.java)
                    info.isBuy = it.bought
                    info.isFinish = it.finished
                    info.showAt = it.showAt
                    info.lockType = it.lockType
                    info.playTime = it.playTime
                    bindInfoToCard(info)
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onBackPressed() {
        // super runs first and closes the activity; the tip fade-out only runs if the tip flag was
        // set.
        super.onBackPressed()
        if (isUnlockTipShown) {
            isUnlockTipShown = false
            tvUnlockBookTip.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setListener(object : TJAnimatorListener(){
                override fun onAnimationEnd(animation: Animator?) {
                    tvUnlockBookTip.visibility = View.INVISIBLE
                    isUnlockTipShown = false
                }

            })
        }
    }

    fun onBackClick(view: View) {
        if (Tools.cantOnclik()) return
        if (isUnlockTipShown) {
            isUnlockTipShown = false
            // The tip fades out while the activity finishes with no transition animation.
            tvUnlockBookTip.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setListener(ZoomOutListener(this))
        }
        super.finish()
        overridePendingTransition(com.logic.nono.pixel.R.anim.app_no_activity_transfer_anim_in, com.logic.nono.pixel.R.anim.app_no_activity_transfer_anim_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering is ignored, so the dialog and sound cleanup that
        // follows still runs.
        try { unregisterReceiver(updateReceiver) } catch (e:Exception) {}
        coinDialog.destroy()
        staminaDialog.destroy()
        tipStaminaDialog.destroy()
        soundPoolUtil.release()
        buySuccessDialog.destroy()
        lockBookDialog.destroy()
    }

    override fun finish() {
        super.finish()

    }

    /**
     * canScrollVertically(-1) is false only at the very top. There the title shadow fades out, and
     * anywhere else it fades in.
     */
    private fun updateTitleShadow(recyclerView: RecyclerView) {
        if (!recyclerView.canScrollVertically(-1)) {
            if (!isAtTop) {
                isAtTop = true
                ivTitleShadow.animate().alpha(0f)
            }
        } else {
            if (isAtTop) {
                isAtTop = false
                ivTitleShadow.animate().alpha(1f)
            }
        }
    }

    /**
     * index is absolute, so level is index + 1. The grid size comes from the decoded data: row
     * count and the length of the first row.
     */
    private fun toInfo(record: ImageRecord, index: Int): IndexInfo {
        val info = IndexInfo()
        info.code = record.code
        info.level = index+1
        info.isPlaying = gameConfigPaper.contains(record.code)
        info.data = Gson().fromJson(record.data, Array<IntArray>::class.java)
        info.isBuy = record.bought
        info.isFinish = record.finished
        info.showAt = record.showAt
        info.lockType = record.lockType
        info.spanSize = 1
        info.playTime = record.playTime

        val data = info.data
        info.sizeRow = data.size
        info.sizeCol = data[0].size
        // Chinese settings map to "zh" or "zh-rTW", and anything else uses the locale's language.
        // If that key is missing, "en" is used, and a map without "en" leaves name null.
        if (!record.nameMap.isNullOrEmpty()) {
            val locale = resources.configuration.locale
            val lang = if (1 == LangUtils.selectFirstLanguage(BaseApplication.getContext())) {
                "zh"
            } else if (LangUtils.selectFirstLanguage(BaseApplication.getContext()) == 0) {
                "zh-rTW"
            } else locale.language
            // Names are stored as a JSON object from language tag to text.
            val map = Gson().fromJson<Map<String, String>>(record.nameMap, object : TypeToken<Map<String, String>>() {}.type)
            if (map != null) {
                if (map.containsKey(lang)) {
                    info.name = map[lang]
                } else {
                    info.name = map["en"]
                }
            }
        }
        return info
    }

    /**
     * Sets up conTempCard in one of three states. A finished level shows its saved image and
     * stars, an in-progress level shows the pause icon, and a new level shows the strength icon.
     */
    fun bindInfoToCard(info: IndexInfo) {
        conTempCard.ivImage.setTheme(theme)
        conTempCard.pasterLayout.setTheme(theme)
        if (info.isFinish) {
            // Reads the saved picture from GameActivity.getImagePath. The bitmap is set only when
            // ImageUtil.isOk accepts it, so a failed decode keeps the previous image.
            val bitmap = BitmapFactory.decodeFile(GameActivity.getImagePath(info.code))
            if (ImageUtil.isOk(bitmap)) conTempCard.ivImage.setImageBitmap(bitmap)
            conTempCard.llPosition.visibility = View.INVISIBLE
            conTempCard.llComplete.visibility = View.VISIBLE
            conTempCard.ivLockType.visibility = View.INVISIBLE
            conTempCard.tvName.text = info.name

            val rate = GameRateUtil.getRate(info.playTime,info.position,max(info.sizeCol,info.sizeRow),info.level/18)
            // A rate of 2 fills two stars, 1 fills one, and any other value fills all three.
            when (rate) {
                2 -> {
                    conTempCard.ivStar1.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    conTempCard.ivStar2.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    conTempCard.ivStar3.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_normal)
                }
                1 -> {
                    conTempCard.ivStar1.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    conTempCard.ivStar2.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_normal)
                    conTempCard.ivStar3.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_normal)
                }
                else -> {
                    conTempCard.ivStar1.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    conTempCard.ivStar2.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                    conTempCard.ivStar3.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_star_selected)
                }
            }
        } else {
            if (info.isPlaying) {
                conTempCard.ivImage.setImageBitmap(null)
                conTempCard.llPosition.visibility = View.VISIBLE
                conTempCard.llComplete.visibility = View.INVISIBLE
                conTempCard.ivLockType.visibility = View.VISIBLE
                conTempCard.ivLockType.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_pause)
                // Position is padded to two digits, so 5 shows as "05"; the size shows rows by
                // columns, such as "15X10".
                conTempCard.tvPosition.text = java.lang.String.format(Locale.getDefault(), "%02d", info.position)
                conTempCard.tvSize.text = java.lang.String.format("%dX%d", info.sizeRow,info.sizeCol)
            } else {
                conTempCard.ivImage.setImageBitmap(null)
                conTempCard.llPosition.visibility = View.VISIBLE
                conTempCard.llComplete.visibility = View.INVISIBLE
                conTempCard.ivLockType.visibility = View.VISIBLE
                conTempCard.ivLockType.setImageResource(com.logic.nono.pixel.R.drawable.ic_list_strength)
                conTempCard.tvPosition.text = java.lang.String.format(Locale.getDefault(), "%02d", info.position)
                conTempCard.tvSize.text = java.lang.String.format("%dX%d", info.sizeRow,info.sizeCol)
            }
        }
    }

    /**
     * Returning false from canScrollVertically stops drag and fling scrolling while cards animate.
     * Every path that disables it must call setScrollEnabled(true) afterwards.
     */
    inner class ScrollGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
        private var isScrollEnabled = true
        fun setScrollEnabled(flag: Boolean) {
            isScrollEnabled = flag
            Tools.printLog("isScroll=$flag")
        }

        override fun canScrollVertically(): Boolean {
            return isScrollEnabled
        }

    }

    /**
     * Updates the title shadow on every scroll step.
     */
    inner class ScrollTracker : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateTitleShadow(recyclerView)
        }
    }

    inner class OnItemClickListener : BaseRecyclerAdapter.OnItemClickListener<IndexAdapter.Holder, IndexInfo> {

        /**
         * position arrives as a RecyclerView position and is turned into an infoList index. Title
         * rows fall through the when and do nothing.
         */
        override fun onItemClick(holder: IndexAdapter.Holder, info: IndexInfo, position: Int) {
            var position = position
            if (Tools.cantOnclik()) return
            if (!isAnimating) {
                if (nativeAdAdapter.adsEnabled) {
                    position -= nativeAdAdapter.adCountFor(nativeAdAdapter.displayRule, position)
                }
                when (info.getType()) {
                    IndexInfo.TYPE_ITEM_LEFT, IndexInfo.TYPE_ITEM_RIGHT -> {
                        if (!info.isAd) {
                            if (info.isLock) {
                                // look upwards for the unlock tip that belongs to this locked level
                                for (index in position downTo 18) {
                                    val tipInfo = infoList[index]
                                    if (tipInfo.getType()==IndexInfo.TYPE_TITLE) {
                                        lockBookDialog.setTitle(String.format(Locale.getDefault(),Tools.getResString(com.logic.nono.pixel.R.string.index_unlock_level_tip),tipInfo.unlockNum))
                                        break
                                    }
                                }
                                lockBookDialog.show()
                            } else {
                                if (info.isPlaying) {
                                    openLevel(holder, info, position)
                                } else {
                                    // A level opens directly when its lockType is 0, it has been
                                    // bought, or the user is VIP. lockType 1 first asks for a
                                    // video ad, then a forced interstitial, and shows
                                    // noVideoDialog if neither can be shown. Any other lockType
                                    // does nothing.
                                    if (info.lockType == 0 || info.isBuy||AppConfigUtil.isVip()) {
                                        openLevel(holder, info, position)
                                    } else {
                                        if (info.lockType == 1) {
                                            if (!IxtafenAd.showVideo(this@IndexActivity, SceneInfo(),
                                                    VideoAdCallback(this@IndexActivity, info, position, this, holder))
                                                ) {
                                                if (!IxtafenAd.showInterstitial(this@IndexActivity, SceneInfo.Builder().setMustBe(true).build(),
                                                        VideoAdCallback(this@IndexActivity, info, position, this, holder))
                                                    ) {
                                                    noVideoDialog.show()
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * isAnimating is set first so that further taps are ignored, and the list position is
         * saved for the next load. A finished level zooms the card, an in-progress level goes
         * straight to startPasterAnimation, and a new level needs one strength.
         */
        fun openLevel(holder: IndexAdapter.Holder, info: IndexInfo, position: Int) {
            isAnimating = true
            soundPoolUtil.load(com.logic.nono.pixel.R.raw.level)
            indexPositionPaper.write(theme.theme, position)
            if (info.isFinish) {
                // The card starts exactly over the tapped item's paster, and location keeps those
                // coordinates for the return animation.
                holder.itemView.pasterLayout.getLocationInWindow(location)
                conTempCard.translationX = location[0].toFloat()
                conTempCard.translationY = location[1].toFloat()
                conTempCard.visibility = View.VISIBLE
                conTempCard.tvLevel.visibility = View.INVISIBLE

                // Centres the card horizontally. The vertical target comes from the real screen
                // height and the card height at the 1.8666667f scale it grows to.
                val translationX = (DeviceUtil.getScreenWidth().toFloat()- conTempCard.pasterLayout.width.toFloat()) /2f
                val screenSize = Point()
                windowManager.defaultDisplay.getRealSize(screenSize)
                val translationY = (screenSize.y- conTempCard.pasterLayout.height * 1.8666667f) * 0.3f + conTempCard.pasterLayout.height * 0.5f* 0.8666667f
                conTempCard.animate().scaleX(1.8666667f).scaleY(1.8666667f).translationX(translationX).translationY(translationY).setListener(ReturnAnimListener(this@IndexActivity,info))
                recyclerView.animate().alpha(0f)
                rlTitle.animate().alpha(0f)
                ivTitleShadow.animate().alpha(0f)
                bindInfoToCard(info)
            } else {
                if (info.isPlaying) {
                    startPasterAnimation(holder, info)
                } else {
                    // This only checks for one strength and deducts nothing. Without it, the
                    // stamina tip opens, its continue button opens the stamina shop, and
                    // isAnimating is cleared.
                    if (GameCoinUtil.can(GameCoinUtil.COIN_TYPE_STRENGTH, 1)) {
                        val itemLocation = IntArray(2)
                        holder.itemView.getLocationInWindow(itemLocation)
                        // The icon starts 60% across and halfway down the item, then rises by 20%
                        // of the item height before the paster animation starts.
                        ivInsAnim.translationX = itemLocation[0] + holder.itemView.width * 0.6f
                        ivInsAnim.translationY = itemLocation[1] + holder.itemView.height * 0.5f
                        ivInsAnim.alpha = 1f
                        ivInsAnim.visibility = View.VISIBLE
                        ivInsAnim.animate().translationY(ivInsAnim.translationY - (holder.itemView.height * 0.2f)).setListener(PlayAnimRunnable(this@IndexActivity) {
                            startPasterAnimation(holder, info)
                        })
                    } else {
                        tipStaminaDialog.setOnTJDialogListener(object : OnTJDialogListener {
                            override fun onBtContinueClick(view: View) {
                                staminaDialog.show()
                            }
                        })
                        tipStaminaDialog.show()
                        isAnimating = false
                    }

                }
            }
        }
        /**
         * Moves conTempCard over the tapped item, animates a 0 to 1 value through
         * AnimValueListener, and rotates the paster level.
         */
        private fun startPasterAnimation(holder: IndexAdapter.Holder, info: IndexInfo) {
            holder.itemView.pasterLayout.getLocationInWindow(location)
            conTempCard.translationX = location[0].toFloat()
            conTempCard.translationY = location[1].toFloat()
            conTempCard.visibility = View.VISIBLE
            conTempCard.tvLevel.visibility = View.VISIBLE

            // Both views are required here; a holder without them throws.
            val adImage = holder.adImage!!
            val itemPasterLayout = holder.pasterLayout!!
            val translationX = (DeviceUtil.getScreenWidth() -  conTempCard.width) /2f
            val translationY = (DeviceUtil.getScreenHeight() - conTempCard.ivImage.height)/2f+(adImage.top + itemPasterLayout.top)/2f
            // The larger ratio is used so the image covers the screen. For a 1080 by 1920 screen
            // and a 360 by 480 image, max(3, 1920 * 1.2 / 480 = 4.8) gives 4.8.
            val scale = max(DeviceUtil.getScreenWidth() / adImage.width.toFloat(),DeviceUtil.getScreenHeight()*1.2f / adImage.height.toFloat())
            ValueAnimator.ofFloat(0f,1f).apply {
                duration = 480
                addUpdateListener(AnimValueListener(scale,this@IndexActivity,translationX,translationY))
                addListener(NewCardAnimListener(this@IndexActivity,info))
                start()
                this@IndexActivity.isAnimating = true
            }

            conTempCard.pasterLayout.apply {
                val layout = this
                val startDegrees = degrees
                ValueAnimator.ofFloat(startDegrees,0f).apply {
                    duration = 380
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(PasterDegreesListener(layout,1))
                    start()
                }
            }
            bindInfoToCard(info)
        }

    }

    /**
     * A subscription update rebinds every row, and other actions leave the list as it is.
     */
    inner class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (null == intent) return
            if (intent.action == AppConstantUtil.Broadcast_UPDATE_ACTION) {
            } else if (intent.action == AppConstantUtil.Broadcast_UPDATE_SUBS) {
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Adds 1.5 times the bottom-layout height as a margin below the last row. The parity of the
     * list decides whether that row is one item or two.
     */
    inner class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        private val bottomOffset = resources.getDimension(com.logic.nono.pixel.R.dimen.index_bottom_layout_height)*1.5f
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // The last entry's wrapped position, or the list size when wrapping returns -1.
            var count = nativeAdAdapter.getWrappedPosition(infoList.size-1)
            if (count==-1) count = infoList.size
            val baseSize = infoList.size
            IxtafenLog.i("position=$position,count=$count,baseSize=${infoList.size}")
            // Example: if getWrappedPosition returns 35 for 36 entries and the last entry is
            // TYPE_ITEM_RIGHT, (36 - 35 + 1) % 2 is 0, so only positions above 34 get the margin.
            if ((baseSize-count+ if (infoList[infoList.size-1].getType()==IndexInfo.TYPE_ITEM_RIGHT) 1 else 0)%2==1) {
                //如果在底部
                if (position>count-2) {
                    IxtafenLog.i("changeBottom1:position=$position")
                    outRect.bottom = bottomOffset.toInt()
                }
            } else {
                if (position>count-1) {
                    IxtafenLog.i("changeBottom2:position=$position")
                    outRect.bottom = bottomOffset.toInt()
                }
            }
        }

    }

    /**
     * Each tick shows the next of seven unlock frames as the adapter placeholder and posts a
     * TimerTickRunnable to the UI thread. After the last frame it stops and posts one more with
     * true. If the activity is finishing, the timer stops at once.
     */
    inner class UnlockTimerTask : BaseTimerTask(){
        private val unlockIcons = listOf(R.drawable.unlock_000,R.drawable.unlock_001,R.drawable.unlock_002,
            R.drawable.unlock_003,R.drawable.unlock_004,R.drawable.unlock_005,R.drawable.unlock_006)
        /**
         * The item range that TimerAnimEndListener refreshes once the frames end.
         */
        var startPosition = 0
        var endPosition = 0
        var step = 0
        override fun run() {
            if (isFinishing) {
                stopTimer()
            }  else {
                if (step<unlockIcons.size) {
                    adapter.usePlaceholder = true
                    adapter.placeholderResId = unlockIcons[step++]
                    handler.post(TimerTickRunnable(this@IndexActivity,this@UnlockTimerTask))
                } else {
                    stopTimer()
                    handler.post(TimerTickRunnable(this@IndexActivity,this@UnlockTimerTask,true))
                }
            }
        }
    }

    /**
     * Runs after the unlock frames end. It turns the placeholder off, refreshes the unlocked range
     * and slides the first title off to the right before removing it. It then reloads with
     * isReloading set so the scroll position is kept, and turns scrolling back on in every branch.
     */
    class TimerAnimEndListener(private val activity: IndexActivity, private val timerTask: UnlockTimerTask) : TJAnimatorListener() {
        override fun onAnimationEnd(animation: Animator?) {
            activity.adapter.usePlaceholder = false
            // The count passed is endPosition - startPosition, so endPosition is exclusive.
            activity.adapter.notifyItemRangeChanged(timerTask.startPosition,timerTask.endPosition-timerTask.startPosition)
            val unlockTipIndex = activity.findUnlockTipIndex()
            if (unlockTipIndex!=-1) {
                val viewHolderForAdapterPosition = activity.recyclerView.findViewHolderForAdapterPosition(activity.nativeAdAdapter.getWrappedPosition(unlockTipIndex))
                if (null != viewHolderForAdapterPosition) {
                    val animator = viewHolderForAdapterPosition.itemView.animate().translationX(DeviceUtil.getScreenWidth().toFloat()).setDuration(360)
                    animOnEnd(animator) {
                        activity.infoList.removeAt(unlockTipIndex)
                        activity.adapter.notifyItemRemoved(unlockTipIndex)
                        // The 580 ms delay lets the removal animation run before onLoadData
                        // replaces the whole list.
                        activity.handler.postDelayed({
                            activity.isReloading = true
                            activity.onLoadData()
                            activity.gridLayoutManager.setScrollEnabled(true)
                        },580)
                    }
                } else {
                    // When the title row is off screen, it is removed at once without the slide.
                    activity.infoList.removeAt(unlockTipIndex)
                    activity.adapter.notifyItemRemoved(unlockTipIndex)
                    activity.gridLayoutManager.setScrollEnabled(true)
                    activity.isReloading = true
                    activity.onLoadData()
                }
            } else {
                activity.gridLayoutManager.setScrollEnabled(true)
                activity.isReloading = true
                activity.onLoadData()
            }
        }

    }

    /**
     * Returns the index of the first title row, which heads the first locked page, or -1 when
     * every loaded page is unlocked.
     */
    private fun findUnlockTipIndex(): Int {
        var index = 0
        infoList.forEach {
            if (it.getType()==IndexInfo.TYPE_TITLE) return index
            index++
        }
        return -1
    }

    /**
     * On success, every valid purchase's products are matched by code. The coin products add to
     * type 0 and the life products add to type 1. Each match refreshes the counters, tracks an
     * event and shows buySuccessDialog with the amount. Unknown codes and failed results change
     * nothing.
     */
    inner class BillingCallback : EasyCallBack<List<PurchaseInfo>> {

        override fun callback(result: BillingEasyResult, extra: List<PurchaseInfo>?) {
            @Suppress("UNCHECKED_CAST")
            val purchaseList = extra as List<PurchaseInfo>?
            if (result.isSuccess) {
                purchaseList?.forEach {
                    if (it.isValid) {
                        it.productList.forEach { productInfo ->
                            when (productInfo.code) {
                                "inapp_1" -> {
                                    GameCoinUtil.add(0,1600)
                                    refresh()
                                    AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_1600)
                                    buySuccessDialog.showCoinPrice(com.logic.nono.pixel.R.drawable.img_shopping_coins, 1600)
                                }
                                "inapp_2" -> {
                                    GameCoinUtil.add(0,3600)
                                    refresh()
                                    AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_3600)
                                    buySuccessDialog.showCoinPrice(com.logic.nono.pixel.R.drawable.img_shopping_coinm, 3600)
                                }
                                "inapp_3" -> {
                                    GameCoinUtil.add(0,10000)
                                    refresh()
                                    AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_COIN_10000)
                                    buySuccessDialog.showCoinPrice(com.logic.nono.pixel.R.drawable.img_shopping_coinl, 10000)
                                }
                                "inapp_life_1" -> {
                                    GameCoinUtil.add(1,70)
                                    refresh()
                                    AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_STRENGTH_70)
                                    buySuccessDialog.showStamina(com.logic.nono.pixel.R.drawable.img_shopping_strengthl, 70)
                                }
                                "inapp_life_2" -> {
                                    GameCoinUtil.add(1,20)
                                    refresh()
                                    AdjustUtil.trackEvent(AdjustUtil.Token.INAPP_STRENGTH_20)
                                    buySuccessDialog.showStamina(com.logic.nono.pixel.R.drawable.img_shopping_strengthm, 20)
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
