package com.ixtafen.nativead

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adcard.AdCardDialog
import com.ixtafen.ad.card.IxtafenAdCard
import com.ixtafen.ad.card.adapter.CardPagerAdapter
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.ixtafen.nativead.server.AdServerStandIn
import com.logic.nono.pixel.R
import ads.nativead.AdConfigParser
import config.AnalyticsConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The house ads: the list's rows placed by the config's rule, clicked through to the store, counted and uploaded; the card. */
@RunWith(GameTestRunner::class)
class NativeAdTest {
    private val server = AdServerStandIn(0)
    private val clicked = mutableListOf<Int>()

    /** A plain list of level rows whose clicks report the row under the wrapped position, as IndexActivity does. */
    inner class Levels(val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        lateinit var wrapper: NativeAdWrapAdapter
        override fun getItemCount() = count
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = "level $position"
            holder.itemView.setOnClickListener {
                clicked += holder.adapterPosition - wrapper.adCountFor(wrapper.displayRule, holder.adapterPosition)
            }
        }
    }

    @Before
    fun start() {
        System.setProperty("nativead.server", server.url())
        NativeAdManager.instance = null
        AdConfigParser.instance.nativeAdsValue = ""
        // the SDK's start hands the app id on (AdCardInitAction)
        IxtafenAdCard.init(RuntimeEnvironment.getApplication(), "logicpic", "Google Play")
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    private fun view(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private lateinit var activity: Activity
    private lateinit var wrapper: NativeAdWrapAdapter
    private lateinit var list: RecyclerView

    /** The list as IndexActivity builds it, with ads on, once the config has arrived. */
    private fun showList(levels: Levels) {
        val controller = Robolectric.buildActivity(Activity::class.java)
        activity = controller.create().get()
        wrapper = NativeAdWrapAdapter(levels, activity, R.layout.index_activity_item_ad_layout, null).apply { attached = true }
        levels.wrapper = wrapper
        wrapper.adsEnabled = true
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = wrapper }
        activity.setContentView(list)
        controller.start().resume().visible()
        waitFor { wrapper.itemCount > levels.count }
    }

    @Test
    fun adsStandWhereTheRuleSaysAndLevelRowsKeepTheirOrderAndClicks() {
        showList(Levels(30))

        // first ad at offset 1, then one every 10 level rows until the 3 apps stand, all among the rows
        val adPositions = (0 until wrapper.itemCount).filter { wrapper.getItemViewType(it) == NativeAdWrapAdapter.AD_VIEW_TYPE }
        assertEquals(listOf(1, 12, 23), adPositions)
        assertEquals(33, wrapper.itemCount)
        assertEquals("level 0", (view(list, 0) as TextView).text)
        assertEquals("level 1", (view(list, 2) as TextView).text)
        assertEquals("level 29", (view(list, 32) as TextView).text)
        view(list, 13).performClick()
        assertEquals(listOf(11), clicked)

        // no-ads bought: the rows close up again
        wrapper.adsEnabled = false
        wrapper.notifyAdsChanged()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(30, wrapper.itemCount)
        assertEquals("level 13", (view(list, 13) as TextView).text)
    }

    @Test
    fun anAdClickOpensTheStoreAndShowsAndClicksUpload() {
        showList(Levels(5))
        val store = "https://play.google.com/store/apps/details?id=com.example.house.sudoku" +
            "&referrer=utm_source%3Dcom.logic.nono.pixel%26utm_content%3D1.png"
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(store)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.chrome"; name = "Browser" } })
        // the image downloads and the row is drawn again with it
        waitFor { (view(list, 1) as ViewGroup).getChildAt(0).let { (it as android.widget.ImageView).drawable != null } }
        view(list, 1).performClick()
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)

        val manager = NativeAdManager.instance
        manager.uploadStats = true
        (activity.application as Application).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        waitFor { server.stats.isNotEmpty() }
        val app = JSONObject(server.stats.single()).getJSONArray("a").getJSONObject(0)
        assertEquals("com.example.house.sudoku", app.getString("p"))
        assertEquals(1, app.getInt("s"))
        assertEquals(1, app.getInt("c"))
    }

    @Test
    fun theCardConfigArrivesAndItsRuleNamesTheCards() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        IxtafenAdCard.config = null
        AnalyticsConfig.init(activity.application)
        IxtafenAdCard.init(activity, "logicpic", "Google Play")
        waitFor { IxtafenAdCard.hasAd(activity) }
        val cards = IxtafenAdCard.getConfigInfo(activity)!!.getAds(activity)
        assertEquals(listOf("Sudoku Daily", "Mahjong Garden", "Word Cross"), cards.map { it.title })
    }

    @Test
    fun theCardShowsTheServersCardsOpensTheClickedOnesStoreReportsItAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        IxtafenAdCard.config = null
        AnalyticsConfig.init(activity.application)
        IxtafenAdCard.init(activity, "logicpic", "Google Play")
        IxtafenAdCard.initYFDataAgent()
        waitFor { IxtafenAdCard.hasAd(activity) }
        IxtafenAdCard.show(activity)
        val dialog = ShadowDialog.getLatestDialog() as AdCardDialog
        assertEquals(listOf("Sudoku Daily", "Mahjong Garden", "Word Cross"), dialog.adList.map { it.title })
        val pages = dialog.pager.getChildAt(0) as RecyclerView
        waitFor { (pages.findViewHolderForAdapterPosition(0) as? CardPagerAdapter.ImageViewHolder)?.image?.drawable is android.graphics.drawable.BitmapDrawable }

        waitFor { YFDataAgent.events.any { it.first == "ad_card_show" && it.second["ad_id"] == "logicpic-card-1" } }
        (pages.findViewHolderForAdapterPosition(0) as CardPagerAdapter.ViewHolder).goButton.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.house.sudoku",
            shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(YFDataAgent.events.any { it.first == "ad_card_click" && it.second["ad_id"] == "logicpic-card-1" })

        dialog.findViewById<View>(com.ixtafen.ad.card.R.id.nacClose).performClick()
        assertTrue(!dialog.isShowing && !AdCardDialog.showing)
    }
}
