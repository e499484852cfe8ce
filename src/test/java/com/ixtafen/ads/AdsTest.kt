/*
 * Drives the ads SDK in a sandbox whose content providers are started before the Application, so
 * the SDK's process-wide state begins as on a device. Each test builds an activity in start, and
 * launch runs the launch flow and accepts the consent dialog before any IxtafenAd call. Results
 * are read from recorders in the libraries the SDK calls: FirebaseAnalytics events,
 * Adjust.adRevenues, EwEventSDK listeners and StandInAds.failingAdUnitIds. Posted work runs only
 * when the main looper idles, so every assertion follows an idle or idleFor.
 */
package com.ixtafen.ads

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import analytics2.AnalyticsLogger
import callback.ActionCallback
import callback.ResultCallback
import com.adjust.sdk.Adjust
import com.applovin.mediation.MaxAd
import com.applovin.mediation.StandInAds
import com.applovin.mediation.ads.MaxAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.event.EwEventSDK
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.policy.R
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.getSdkX
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The ads SDK as the program joins it: started with the process, the launch flow, then the game's IxtafenAd calls. */
@RunWith(ProcessStartRunner::class)
class AdsTest {
    private lateinit var activity: AppCompatActivity
    /**
     * A getter, so every access goes back to the current main looper's shadow.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun start() {
        IxtafenAd.init(RuntimeEnvironment.getApplication()) // the Application's start
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** IndexActivity's launch flow; the player accepts the policy when asked. */
    private fun launch() {
        // The flow's callback is ignored here, and idling must come first because the consent
        // dialog exists only after the flow's posted steps run.
        getSdkX().launchFlow(activity, null) { _: LaunchAction?, _: Boolean -> }
        looper.idle()
        accept(ShadowDialog.getLatestDialog())
    }

    /**
     * The checkbox is clicked before accept, and idling afterwards runs the steps the flow posts
     * once consent is given.
     */
    private fun accept(consent: Dialog) {
        consent.findViewById<View>(R.id.ew_policy_checkbox).performClick()
        consent.findViewById<View>(R.id.ew_policy_accept).performClick()
        looper.idle()
    }

    @Test
    fun launchFlowAsksConsentThenStartsAnalyticsAndAdsThenCallsBack() {
        // Records each callback as an action and ok pair, so the test can check that exactly one
        // arrived and that it came after consent.
        val results = mutableListOf<Pair<LaunchAction?, Boolean>>()
        getSdkX().launchFlow(activity, null) { action: LaunchAction?, ok: Boolean ->
            assertTrue(getAdsPreferences(activity).getBoolean("isAcceptPolicy", false) && SdkX.umengReady)
            results += action to ok
        }
        looper.idle()
        val consent = ShadowDialog.getLatestDialog()
        // After the first idle the dialog is showing and the callback has not run, so the flow
        // waits for consent.
        assertTrue(consent.isShowing && results.isEmpty())
        accept(consent)
        assertEquals(listOf(LaunchAction.SHOW_POLICY to true), results)
        // No further idling is needed, so a video is loaded within the idle that follows
        // acceptance.
        assertTrue(IxtafenAd.hasVideo(activity))
        // the flow's step 500 ms later counts the device's memory and opens no page
        looper.idleFor(Duration.ofSeconds(1))
        // One second of looper time passes the step scheduled 500 ms after the callback, and the
        // latest dialog is still the consent dialog.
        assertTrue(getAdsPreferences(activity).getBoolean("hasTrackAutoEvents2", false))
        assertTrue(ShadowDialog.getLatestDialog() === consent)
    }

    @Test
    fun rewardedVideoGrantsItsRewardAndReportsRevenue() {
        launch()
        // Counts are taken before the show, so the checks below measure only this video's
        // impression and revenue.
        val impressions = FirebaseAnalytics.getInstance(activity).events.count { it.first == "ad_impression" }
        val adjustRevenues = Adjust.adRevenues.size
        val sdkEvents = mutableListOf<Pair<String, Map<String, Any>>>()
        // This listener captures the SDK's own events alongside the Firebase and Adjust reports.
        EwEventSDK.listeners.items += object : AnalyticsLogger {
            override fun logEvent(eventName: String, params: Map<String, Any>) { sdkEvents += eventName to params }
            override fun setUserProperty(name: String, value: String) {}
        }
        var rewarded: Boolean? = null
        // showVideo returns true when it shows, but the reward reaches the callback only after the
        // looper idles.
        assertTrue(IxtafenAd.showVideo(activity, SceneInfo(), ResultCallback { _, reward -> rewarded = reward }))
        looper.idle()
        assertEquals(true, rewarded)
        val impression = FirebaseAnalytics.getInstance(activity).events.last { it.first == "ad_impression" }.second
        assertEquals(impressions + 1, FirebaseAnalytics.getInstance(activity).events.count { it.first == "ad_impression" })
        // A delta of 0.0 demands that Firebase, Adjust and the SDK event each carry exactly
        // MaxAd.REVENUE.
        assertEquals(MaxAd.REVENUE, impression.getDouble("value"), 0.0)
        assertEquals(adjustRevenues + 1, Adjust.adRevenues.size)
        assertEquals(MaxAd.REVENUE, Adjust.adRevenues.last().revenue!!, 0.0)
        // single fails unless exactly one ad_revenue event came from this impression.
        assertEquals(MaxAd.REVENUE, sdkEvents.single { it.first == "ad_revenue" }.second["revenue"])
        assertTrue(IxtafenAd.hasVideo(activity)) // the next one is loaded
    }

    @Test
    fun withNoVideoTheMustBeInterstitialRuns() {
        launch()
        // Loads of this unit now fail, and the finally block clears the list so that the video can
        // load again.
        StandInAds.failingAdUnitIds += "video_unit"
        try {
            // This first show plays the video loaded at launch; its reload then fails, so the next
            // showVideo finds none.
            IxtafenAd.showVideo(activity, SceneInfo(), ResultCallback { _, _ -> })
            looper.idle()
            var closed = false
            val callback = ActionCallback { closed = true }
            // the game's fallback (DailyDialog, IndexActivity): no video, so a must-be interstitial
            if (!IxtafenAd.showVideo(activity, SceneInfo(), ResultCallback { _, _ -> })) {
                // The scene built with setMustBe(true) must be shown, and its ActionCallback must
                // run once the looper idles.
                assertTrue(IxtafenAd.showInterstitial(activity, SceneInfo.Builder().setMustBe(true).build(), callback))
            }
            looper.idle()
            assertTrue(closed)
        } finally {
            StandInAds.failingAdUnitIds.clear()
            looper.idleFor(Duration.ofMinutes(1)) // the video's retry loads it again
        }
        // Checked after finally, once the unit loads again and the retry has had its minute.
        assertTrue(IxtafenAd.hasVideo(activity))
    }

    @Test
    fun bannerShowsInTheActivityAndHides() {
        launch()
        // The container becomes the content view, but banner() looks only among the direct
        // children of the content frame, so the banner sits beside the container and not inside
        // it.
        val container = FrameLayout(activity)
        activity.setContentView(container)
        assertTrue(IxtafenAd.showBanner(activity, container))
        looper.idle()
        val banner = banner()
        assertNotNull(banner)
        assertEquals(View.VISIBLE, banner!!.visibility)
        assertTrue(banner.childCount > 0)
        // After hideBanner the view is gone from the content frame, and the reference kept from
        // before shows that its children were removed.
        IxtafenAd.hideBanner(activity)
        looper.idle()
        assertNull(banner())
        assertFalse(banner.childCount > 0)
    }

    /**
     * Only the direct children of the content frame are searched, and firstOrNull gives null when
     * no MaxAdView is attached.
     */
    private fun banner(): MaxAdView? = activity.findViewById<ViewGroup>(android.R.id.content).let { content ->
        (0 until content.childCount).map(content::getChildAt).filterIsInstance<MaxAdView>().firstOrNull()
    }
}
