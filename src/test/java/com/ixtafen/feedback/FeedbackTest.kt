/*
 * Exercises the feedback window against a local HTTP server whose address is set in the
 * feedback.server system property before each test; the shared FeedbackState is emptied at the
 * same point and the server is stopped afterwards. open builds the window together with its
 * FeedbackPageManager and collects the results, and pages are driven by clicking views found by
 * their text. waitFor alternates idling the looper with real sleeps, so answers from the server
 * can reach the UI. What was submitted is read back as multipart parts from server.received.
 */
package com.ixtafen.feedback

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.android.feedback.R
import com.ixtafen.ad.card.IxtafenAdCard
import com.ixtafen.feedback.internal.FeedbackMainPage
import com.ixtafen.feedback.internal.FeedbackPageManager
import com.ixtafen.feedback.internal.FeedbackState
import com.ixtafen.feedback.server.FeedbackServerStandIn
import feedback.Feedback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The feedback window against the stand-in of its server: categories, the form's checks, a send and a refusal. */
@RunWith(GameTestRunner::class)
class FeedbackTest {
    private val server = FeedbackServerStandIn(0)
    private lateinit var activity: AppCompatActivity
    private val results = mutableListOf<Int>()

    @Before
    fun start() {
        System.setProperty("feedback.server", server.url())
        // FeedbackState is a singleton, so categories and the session left by an earlier test are
        // cleared and each load starts empty.
        FeedbackState.SingletonHolder.INSTANCE.items.clear()
        FeedbackState.SingletonHolder.INSTANCE.session = null
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * Each idle advances looper time by 300 ms, so delayed posts run as well.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun waitFor(what: () -> Boolean) {
        // Polls for up to ten seconds of real time, and the final assert turns a timeout into a
        // failure instead of a hang.
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    /** The window as IxtafenAdCard.showFeedback opens it, with a listener for its result. */
    private fun open(appKey: String): FeedbackPageManager {
        val window = feedbackui.Dialog(activity)
        window.setContentView(R.layout.feedback_window)
        val manager = FeedbackPageManager(window, "1.0", appKey, FeedbackLifecycleFragment.of(activity),
            Feedback.OnResultListener { results += it }, object : Feedback.Reporter {}, false)
        // Dismissing while startPending is set marks the manager cancelled and finishes its model
        // with true.
        window.setOnDismissListener { if (manager.startPending) { manager.cancelled = true; manager.model.finish(true) } }
        window.show()
        return manager
    }

    /**
     * Every child of feedback_reasons is cast to Button, so any other view there fails the cast.
     */
    private fun reasons(host: View) = host.findViewById<LinearLayout>(R.id.feedback_reasons).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as Button }
    }

    private fun click(manager: FeedbackPageManager, text: String) {
        // createView gives the current page's view tree; of the views carrying the text, the first
        // one shown is clicked, and idling then lets the next page appear.
        val root = manager.currentPage!!.createView()
        val views = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        views.first { it.isShown }.performClick()
        idle()
    }

    @Test
    fun categoriesLoadIntoTheStartPage() {
        IxtafenAdCard.showFeedback(activity, "1.0")
        val window = ShadowDialog.getLatestDialog()
        // Three reasons appear only after the server's categories have loaded into the latest
        // dialog.
        waitFor { reasons(window.window!!.decorView).size == 3 }
        assertEquals(listOf("The game", "A suggestion", "A purchase"), reasons(window.window!!.decorView).map { it.text.toString() })
    }

    @Test
    fun anEmptyDescriptionIsRefused() {
        val manager = open("logicpic")
        // Three items in FeedbackState mean the categories have arrived and can be clicked.
        waitFor { FeedbackState.SingletonHolder.INSTANCE.items.size == 3 }
        click(manager, "A suggestion")
        val page = manager.currentPage as FeedbackMainPage
        page.findViewById<View>(R.id.feedback_submit).performClick()
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast())
        // Submitting with no description shows a toast and leaves the same page current.
        assertTrue(manager.currentPage === page)
    }

    @Test
    fun aFullSubmissionWithAScreenshotReachesTheServer() {
        val manager = open("logicpic")
        waitFor { FeedbackState.SingletonHolder.INSTANCE.items.size == 3 }
        click(manager, "The game")
        click(manager, "A puzzle board")
        // These three clicks walk from the top category down to a leaf, and that leaf's type is
        // sent as others.
        click(manager, "Something else")
        val page = manager.currentPage as FeedbackMainPage
        // a screenshot through the picture picker
        val picture = File(activity.cacheDir, "shot.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        shadowOf(activity.packageManager).addResolveInfoForIntent(pick,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.documentsui"; name = "Picker" } })
        page.findViewById<View>(R.id.feedback_shot_card_1).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The card's click starts the picker for a result, and that result is fed back carrying
        // the file's uri as if it had been picked.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The screenshot is added asynchronously, so the test waits for it before filling in the
        // form.
        waitFor { manager.model.data.screenshots.size == 1 }
        page.findViewById<EditText>(R.id.feedback_description).setText("The clue of row 3 is wrong")
        page.findViewById<EditText>(R.id.feedback_contact).setText("player@example.com")
        page.findViewById<View>(R.id.feedback_submit).performClick()
        idle()
        // Submit moves to a finish page whose button sends, and results gets its entry after the
        // server has answered.
        manager.currentPage!!.createView().findViewById<View>(R.id.feedback_finish_button).performClick()
        waitFor { results.isNotEmpty() }

        // single demands exactly one submission; each form field arrives as one part, the
        // screenshot arrives as non-empty file data and details carries the package id.
        val parts = server.received.single()
        assertEquals("logicpic", parts["app_id"]!!.single().text())
        assertEquals("1.0", parts["app_version"]!!.single().text())
        assertEquals("others", parts["feedback_type_id"]!!.single().text())
        assertEquals("The clue of row 3 is wrong", parts["feedback_desc"]!!.single().text())
        assertEquals("player@example.com", parts["contact"]!!.single().text())
        assertTrue(parts["files"]!!.single().data.isNotEmpty())
        assertTrue(parts["details"]!!.single().text().contains("\"package_id\":\"com.logic.nono.pixel\""))
        assertEquals(listOf(Feedback.RESULT_SENT), results)
    }

    @Test
    fun aRefusedSendReachesTheListener() {
        // With an empty app key the send fails, and nothing is stored on the server.
        val manager = open("")
        waitFor { FeedbackState.SingletonHolder.INSTANCE.items.size == 3 }
        click(manager, "A suggestion")
        val page = manager.currentPage as FeedbackMainPage
        page.findViewById<EditText>(R.id.feedback_description).setText("More puzzles please")
        page.findViewById<View>(R.id.feedback_submit).performClick()
        idle()
        val send = manager.currentPage!!.createView().findViewById<View>(R.id.feedback_finish_button)
        send.performClick()
        // Waiting on the button's visibility lets the failed send come back before the toast is
        // checked.
        waitFor { send.visibility == View.VISIBLE }
        assertEquals("Sending failed, please try again", ShadowToast.getTextOfLatestToast())
        manager.host.findViewById<View>(R.id.feedback_close).performClick()
        idle()
        // Closing the window after the failure reports RESULT_FAILED to the listener exactly once.
        assertEquals(listOf(Feedback.RESULT_FAILED), results)
        assertTrue(server.received.isEmpty())
    }

    @Test
    fun aPurchaseOpensThePurchaseFormWithItsPlayHelpLink() {
        val manager = open("logicpic")
        waitFor { FeedbackState.SingletonHolder.INSTANCE.items.size == 3 }
        click(manager, "A purchase")
        // A purchase opens a separate FeedbackDialog, which becomes the latest dialog.
        val form = ShadowDialog.getLatestDialog() as feedback.FeedbackDialog
        assertTrue(form.isShowing)
        assertEquals("xd45kd8jfn661jqa", manager.model.data.draftKey)
        form.findViewById<View>(R.id.feedback_query_order).performClick()
        // The query-order button starts an activity whose data is the Play help page.
        assertEquals("https://support.google.com/googleplay/answer/2850369", shadowOf(activity.application).nextStartedActivity.dataString)
        form.findViewById<View>(R.id.feedback_continue).performClick()
        // Continue reveals the in-app section and changes the form's title.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.feedback_in_app).visibility)
        assertEquals("Purchase problem", form.findViewById<android.widget.TextView>(R.id.feedback_title).text.toString())
    }
}
