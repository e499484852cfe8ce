/*
 * Tests the house native ads end to end against a local HTTP server whose URL is passed in through
 * a system property. IndexActivity's level list is wrapped by NativeAdWrapAdapter, and the tests
 * check that ads sit where the config's display rule puts them, that level rows still open their
 * level, that an ad click opens its store page and that shows and clicks are uploaded. The card
 * tests fetch IxtafenAdCard's config, evaluate its filters and drive the card dialog. Another test
 * evaluates date filters through FilterEvaluator. start gives each test a fresh server URL,
 * manager singleton and config value.
 */
package com.ixtafen.nativead

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adcard.AdCardDialog
import com.ixtafen.ad.card.IxtafenAdCard
import com.ixtafen.ad.card.adapter.CardPagerAdapter
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.ixtafen.nativead.server.AdServerStandIn
import com.logic.nono.pixel.R
import ads.nativead.AdConfigParser
import ads.nativead.FilterEvaluator
import config.AnalyticsConfig
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import com.ixtafen.tj.logicpic.acceptPolicy
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.ixtafen.tj.logicpic.activity.GameActivity
import com.ixtafen.tj.logicpic.activity.IndexActivity
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

/** A sandbox of these tests' own, as GameScreensRunner: the launcher starts the ads SDK, which starts once a process. */
class NativeAdRunner(testClass: Class<*>) : GameTestRunner(testClass)

/** The house ads: the list's rows placed by the config's rule, clicked through to the store, counted and uploaded; the card. */
@RunWith(NativeAdRunner::class)
class NativeAdTest {
    /**
     * Made once per test, because JUnit creates a new instance for each test method; stop closes
     * it after each one.
     */
    private val server = AdServerStandIn(0)

    @Before
    fun start() {
        // Set before anything is built, so the SDK reads this server's URL.
        System.setProperty("nativead.server", server.url())
        // Clearing the singleton makes the next use build a manager that picks up the new server.
        NativeAdManager.instance = null
        AdConfigParser.instance.nativeAdsValue = ""
        // the SDK's start hands the app id on (AdCardInitAction)
        IxtafenAdCard.init(RuntimeEnvironment.getApplication(), "logicpic", "Google Play")
    }

    @After
    fun stop() = server.stop()

    /**
     * Idles the main looper every 20 ms for up to ten seconds, then fails if what is still false.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * A RecyclerView only has holders for laid-out positions, so the list is scrolled there and
     * given 100 ms of looper time before the holder is read.
     */
    private fun view(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private lateinit var index: IndexActivity
    private lateinit var list: RecyclerView
    /**
     * A getter, because each startList builds a new activity with a new adapter.
     */
    private val wrapper get() = list.adapter as NativeAdWrapAdapter

    /** The launcher as the program starts it (the player accepts the privacy policy on the first); the ads' config arrives. */
    private fun startList(policy: Boolean = true) {
        index = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        idle(1000)
        if (policy) acceptPolicy(ShadowDialog.getLatestDialog())
        list = index.findViewById(R.id.recyclerView)
        // Returns once the level rows and the ads from the server's config have both arrived.
        waitFor { index.infoList.isNotEmpty() && wrapper.ads.isNotEmpty() }
    }

    private fun adPositions() = (0 until wrapper.itemCount).filter { wrapper.getItemViewType(it) == NativeAdWrapAdapter.AD_VIEW_TYPE }

    @Test
    fun adsStandWhereTheRuleSaysAndLevelRowsKeepTheirOrderAndOpenTheirLevel() {
        startList()
        val rows = index.infoList
        // the rule: the first ad at offset, the next interval rows on until count ads, then interval2 on; only among the rows
        val ads = with(wrapper.displayRule) {
            // Works on pairs of (position, ad number): each step skips interval rows while the
            // number is below count, and interval2 rows after that. With offset 2, count 2,
            // interval 3 and interval2 5, the positions are 2, then 2+1+3 = 6, then 6+1+5 = 12,
            // then 18 and on; without repeat only the first count of them, 2 and 6, are kept.
            generateSequence(offset to 1) { (at, n) -> at + 1 + (if (n < count) interval else interval2) to n + 1 }
                .map { it.first }.take(if (repeat) Int.MAX_VALUE else count).takeWhile { it < rows.size }.toList()
        }
        // At least two ads are needed, because the level picked below must come after ads[1].
        assertTrue(ads.size > 1)
        assertEquals(ads, adPositions())
        // around them the list's rows in order: the open levels by number, the lock title, the locked levels
        val rowPositions = (0 until wrapper.itemCount) - ads.toSet()
        fun shown(v: View) = when {
            v.findViewById<View>(R.id.tvTitle) != null -> "title"
            v.findViewById<View>(R.id.ivIsLock).visibility == View.VISIBLE -> "locked"
            else -> v.findViewById<TextView>(R.id.tvPosition).text.toString()
        }
        // Type 2 is the lock title; an open level shows its position padded to two digits, so 7
        // appears as 07.
        assertEquals(rows.map { if (it.getType() == 2) "title" else if (it.isLock) "locked" else "%02d".format(it.position) },
            rowPositions.map { shown(view(list, it)) })

        // a level after two ads opens its own level
        val (at, level) = rowPositions.zip(rows).first { (at, info) -> at > ads[1] && !info.isLock && info.lockType == 0 }
        view(list, at).performClick()
        idle(2000)
        // The level is started for result, and its code extra must be the clicked row's code.
        val asked = shadowOf(index).nextStartedActivityForResult.intent
        assertEquals(GameActivity::class.java.name, asked.component!!.className)
        assertEquals(level.code, asked.getStringExtra("code"))
        // opened again, the list goes back to that level's row, counting the ads above it
        startList(policy = false)
        val grid = index.gridLayoutManager
        // Span groups are compared rather than positions, so the check still holds when the first
        // visible item is another cell on the same grid line.
        assertEquals(grid.spanSizeLookup.getSpanGroupIndex(at, grid.spanCount),
            grid.spanSizeLookup.getSpanGroupIndex(grid.findFirstVisibleItemPosition(), grid.spanCount))

        // no-ads bought: the list reads the flag as it is built (onInitView); opened again it has only its rows
        AppConfigUtil.IS_REMOVE_AD.setValue(true)
        startList(policy = false)
        assertEquals(listOf<Int>(), adPositions())
        assertEquals(index.infoList.size, wrapper.itemCount)
    }

    @Test
    fun anAdClickOpensTheStoreAndShowsAndClicksUpload() {
        startList()
        val store = "https://play.google.com/store/apps/details?id=com.example.house.sudoku" +
            "&referrer=utm_source%3Dcom.logic.nono.pixel%26utm_content%3D1.png"
        // Robolectric's package manager resolves nothing by default; this registers a browser for
        // exactly the expected store intent so that it can be started.
        shadowOf(index.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(store)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.chrome"; name = "Browser" } })
        val ad = adPositions().first()
        // the image downloads and the row is drawn again with it
        waitFor { (view(list, ad) as ViewGroup).getChildAt(0).let { (it as android.widget.ImageView).drawable != null } }
        view(list, ad).performClick()
        // The started URL carries a referrer holding the app's package and the ad image's file
        // name.
        assertEquals(store, shadowOf(index).nextStartedActivity.dataString)

        val manager = NativeAdManager.instance
        manager.uploadStats = true
        // The upload is triggered by the app's UI going into the background.
        index.application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        waitFor { server.stats.isNotEmpty() }
        // A single upload with one entry under a, for the clicked app: its package in p, and 1 in
        // both s and c after one drawing and one click.
        val app = JSONObject(server.stats.single()).getJSONArray("a").getJSONObject(0)
        assertEquals("com.example.house.sudoku", app.getString("p"))
        assertEquals(1, app.getInt("s"))
        assertEquals(1, app.getInt("c"))
    }

    /** The card's config fetched afresh from the server stand-in, as the SDK's start asks for it. */
    private fun cardConfigArrived(): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Nulling the cached config makes init fetch it again from the server.
        IxtafenAdCard.config = null
        AnalyticsConfig.init(activity.application)
        IxtafenAdCard.init(activity, "logicpic", "Google Play")
        // hasAd turns true once the fetched config offers cards.
        waitFor { IxtafenAdCard.hasAd(activity) }
        return activity
    }

    @Test
    fun theCardConfigArrivesAndItsRuleNamesTheCards() {
        val activity = cardConfigArrived()
        val cards = IxtafenAdCard.getConfigInfo(activity)!!.getAds(activity)
        assertEquals(listOf("Sudoku Daily", "Mahjong Garden", "Word Cross"), cards.map { it.title })

        // a $between with equal bounds, and an $and that holds before a key that doesn't
        IxtafenAdCard.setGlobalVariable("stage", 5)
        val config = IxtafenAdCard.config!!
        // The ${'$'} form puts a literal dollar sign into a Kotlin string. Bounds of 5 and 5 still
        // match stage 5, so $between is inclusive. In andThenOther the $and part holds, but
        // channel Other differs from the Google Play given to init.
        config.put("filters", JSONObject("""{"equal": {"stage": {"${'$'}between": [5, 5]}},
            "andThenOther": {"${'$'}and": {"stage": 5}, "channel": "Other"}}"""))
        val card = config.getJSONObject("parameters").getJSONObject("ad_card")
        // The first entry would give an empty list and the second gives the default cards, so
        // getting all three titles back shows that andThenOther did not hold.
        card.put("conditionalValues", JSONArray()
            .put(JSONObject().put("filters", JSONArray().put("andThenOther")).put("value", JSONArray()))
            .put(JSONObject().put("filters", JSONArray().put("equal")).put("value", card.getJSONArray("defaultValue"))))
        val ruled = IxtafenAdCard.getConfigInfo(activity)!!.getAds(activity)
        assertEquals(listOf("Sudoku Daily", "Mahjong Garden", "Word Cross"), ruled.map { it.title })
    }

    @Test
    fun theListsFiltersTakeTodayAndAnEpochBound() {
        val app = RuntimeEnvironment.getApplication()
        val zone = TimeZone.getDefault()
        // a zone where it is now the afternoon
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // Picks a whole-hour offset from -12 to 11 that makes the local hour 15. At 10 UTC, (15 -
        // 10 + 36) % 24 - 12 = 5, giving GMT+05; at 20 UTC it is -5; the +36 keeps the dividend
        // positive for every hour from 0 to 23.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+03d:00".format((15 - utcHour + 36) % 24 - 12)))
        try {
            // Local midnight of today; with the local time in the afternoon, the run is unlikely
            // to cross into the next day.
            val midnight = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            app.getSharedPreferences(".variables", 0).edit().putLong("first_time", midnight).commit()
            // today asks for date to equal that midnight; since2001 compares version with a bound
            // written as a string.
            val filters = """{"today": {"date": {"${'$'}eq": $midnight}}, "since2001": {"version": {"${'$'}gt": "1000000000000"}}}"""
            for (filter in listOf("today", "since2001")) {
                // resolveUrl returns the value of the conditional whose filter holds, or else the
                // default all, so getting the filter's own name back shows that the filter held.
                assertEquals(filter, FilterEvaluator.resolveUrl(app, """{"filters": $filters, "parameters": {"ad_list_block_url":
                    {"defaultValue": "all", "conditionalValues": [{"filters": ["$filter"], "value": "$filter"}]}}}"""))
            }
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun theCardShowsTheServersCardsOpensTheClickedOnesStoreReportsItAndCloses() {
        val activity = cardConfigArrived()
        IxtafenAdCard.initYFDataAgent()
        IxtafenAdCard.show(activity)
        val dialog = ShadowDialog.getLatestDialog() as AdCardDialog
        assertEquals(listOf("Sudoku Daily", "Mahjong Garden", "Word Cross"), dialog.adList.map { it.title })
        val pages = dialog.pager.getChildAt(0) as RecyclerView
        // Waits until page 0's image has been decoded into a bitmap.
        waitFor { (pages.findViewHolderForAdapterPosition(0) as? CardPagerAdapter.ImageViewHolder)?.image?.drawable is android.graphics.drawable.BitmapDrawable }

        // Show events are recorded by YFDataAgent and can arrive after the page is drawn, so the
        // test waits for this one.
        waitFor { YFDataAgent.events.any { it.first == "ad_card_show" && it.second["ad_id"] == "logicpic-card-1" } }
        (pages.findViewHolderForAdapterPosition(0) as CardPagerAdapter.ViewHolder).goButton.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.house.sudoku",
            shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(YFDataAgent.events.any { it.first == "ad_card_click" && it.second["ad_id"] == "logicpic-card-1" })

        dialog.findViewById<View>(com.ixtafen.ad.card.R.id.nacClose).performClick()
        // Both the dialog and the class-level showing flag must report it closed.
        assertTrue(!dialog.isShowing && !AdCardDialog.showing)
    }
}
