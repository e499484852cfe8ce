/*
 * Drives the policy SDK's dialogs on a fresh AppCompatActivity for each test. It covers the
 * consent dialog with its tick box, its disagree step and its policy pages; the real-name check,
 * with its close confirmation, a pass against a local server and refusals decided before any
 * request; the play-time check for minors; and the no-network dialog. Each step is a click
 * followed by running the main looper, after which shown() takes the newest dialog and requires it
 * to be showing. Callbacks write into plain fields or lists that the asserts then read.
 */
package com.ixtafen.policy

import android.app.Dialog
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import callback.HealthTipsCallback
import com.ixtafen.policy.EwPolicySDK.AuthMode
import com.ixtafen.policy.dialog.NetworkErrorDialog
import com.ixtafen.policy.dialog.PrivacyDialog
import com.ixtafen.policy.dialog.RealNameAuthDialog
import com.ixtafen.policy.dialog.RealNameAuthDialog.AuthFailedMsg
import com.ixtafen.policy.dialog.fragment.DialogBuilder
import com.ixtafen.policy.server.PolicyServerStandIn
import com.ixtafen.policy.util.IdCardUtils
import com.ixtafen.policy.util.PolicyHttpUtil
import com.ixtafen.policy.util.PolicyPrefs
import java.time.Duration
import listener.AuthCallback
import listener.AuthResultListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ixtafen.tj.logicpic.GameTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import policy.PolicyListener

/** The policy SDK as the launch flow, the ads and the game call it. */
@RunWith(GameTestRunner::class)
class PolicySdkTest {
    private lateinit var activity: AppCompatActivity
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun start() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun shown(): Dialog {
        looper.idle()
        // Robolectric keeps the newest dialog even after it closes, so the isShowing check proves
        // that a dialog is up now.
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    private fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling runs whatever the click posted, such as dismissing this dialog or showing the
        // next one.
        looper.idle()
    }

    /**
     * The toast's view is expected to be a TextView, and its text is read from there.
     */
    private fun toast() = (ShadowToast.getLatestToast().view as TextView).text.toString()

    class Consent : PolicyListener {
        // Stays null until either callback runs, so an untouched dialog can be told apart from a
        // decline.
        var accepted: Boolean? = null
        override fun onAccept() { accepted = true }
        override fun onDecline() { accepted = false }
    }

    private fun showConsent() = Consent().also { PrivacyDialog.Builder(activity).setMode(2).setListener(it).show() }

    @Test
    fun consentIsAcceptedOnlyWithTheBoxTicked() {
        val consent = showConsent()
        val dialog = shown()
        dialog.click(R.id.ew_policy_accept)
        // Accepting without the tick box does nothing beyond showing a toast and leaving the
        // dialog open.
        assertNull(consent.accepted)
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.ew_policy_private_policy_checkbox_toast), toast())

        dialog.click(R.id.ew_policy_checkbox)
        dialog.click(R.id.ew_policy_accept)
        assertEquals(true, consent.accepted)
        assertFalse(dialog.isShowing)
        assertTrue(EwPolicySDK.isPolicyAccepted(activity))
    }

    @Test
    fun consentIsDeclinedThroughTheDisagreeDialog() {
        val consent = showConsent()
        // Disagree opens a second dialog, and continue there goes back to the consent dialog.
        shown().apply { click(R.id.ew_policy_checkbox) }.click(R.id.ew_policy_disagree)
        shown().click(R.id.ew_policy_continue)
        val again = shown()
        // The tick given before disagreeing is kept.
        assertTrue(again.findViewById<View>(R.id.ew_policy_checkbox).isSelected)
        again.click(R.id.ew_policy_disagree)
        // Only exit in the second dialog reports the decline.
        shown().click(R.id.ew_policy_exit)
        assertEquals(false, consent.accepted)
        assertFalse(EwPolicySDK.isPolicyAccepted(activity))
    }

    @Test
    fun consentLinksOpenThePolicyAndTheTerms() {
        showConsent()
        val consent = shown()
        for ((link, title) in listOf(R.id.ew_policy_privacy_link to "Privacy Policy", R.id.ew_policy_terms_link to "Terms of Service")) {
            consent.click(link)
            val html = shadowOf(shown().findViewById<WebView>(R.id.ew_policy_content)).lastLoadDataWithBaseURL.data
            // The page must name the document, carry the brand text in place of the [ixtafen]
            // placeholder, and use that colour.
            assertTrue(html, title in html && "Ixtafen" in html && "[ixtafen]" !in html && "#3d3d3d" in html)
            ShadowDialog.getLatestDialog().click(R.id.ew_policy_close)
        }
    }

    private fun realNameDialog(results: MutableList<Any>): RealNameAuthDialog {
        RealNameAuthDialog.RealNameAuthFragment(activity).apply {
            listener = object : AuthCallback {
                // Every callback appends to results, so the list shows which callbacks ran and in
                // what order.
                override fun onAuthSuccess(authMode: AuthMode) { results += authMode }
                override fun onSkipped() { results += "skipped" }
                override fun onExit() { results += "exit" }
            }
            // The dialog reads the app id from its arguments.
            setArguments(Bundle().apply { putString("AppId", "logic-pixel") })
        }.show()
        return shown() as RealNameAuthDialog
    }

    private fun RealNameAuthDialog.submit(name: String, idCard: String) {
        findViewById<EditText>(R.id.ew_policy_name_input).setText(name)
        findViewById<EditText>(R.id.ew_policy_id_card_input).setText(idCard)
        click(R.id.ew_policy_submit)
    }

    @Test
    fun closingTheRealNameCheckAsksToContinueOrLeave() {
        val results = mutableListOf<Any>()
        // Close asks for confirmation; continue reopens the check, and close followed by exit ends
        // it.
        realNameDialog(results).click(R.id.ew_policy_close)
        shown().click(R.id.ew_policy_continue)
        (shown() as RealNameAuthDialog).click(R.id.ew_policy_close)
        shown().click(R.id.ew_policy_exit)
        // Only onExit ran; closing and continuing reported nothing.
        assertEquals(listOf<Any>("exit"), results)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun realNameCheckPassesAgainstTheServer() {
        val server = PolicyServerStandIn(0)
        // Points the SDK's requests at the server object's URL; finally clears the property so
        // that later tests do not use it.
        System.setProperty("ewpolicy.server", server.url())
        try {
            val results = mutableListOf<Any>()
            realNameDialog(results).submit("张三", ADULT_MAN)
            val end = System.currentTimeMillis() + 10_000
            // Idles the looper every 20 ms for up to ten seconds, until a callback has run.
            while (results.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20).also { looper.idle() }
            assertEquals(listOf(AuthMode.IDCardAuth), results)
            val prefs = activity.getSharedPreferences("ew_policy", 0)
            // The pass is stored as the AuthMode's number, along with the birthday read from the
            // ID number, and male is kept as false.
            assertEquals(AuthMode.IDCardAuth._value, prefs.getInt("auth_state", -1))
            assertEquals(IdCardUtils.getBirthdayMillis(ADULT_MAN), prefs.getLong("user_birthday", 0))
            assertFalse(prefs.getBoolean("user_sex", true))
        } finally {
            System.clearProperty("ewpolicy.server")
            server.stop()
        }
    }

    @Test
    fun realNameCheckRefusesBadNumbersBeforeTheServer() {
        val results = mutableListOf<Any>()
        val dialog = realNameDialog(results)
        val failures = mutableListOf<AuthFailedMsg>()
        val shown = dialog.resultListener!!
        // Kotlin delegation forwards every call to the dialog's own listener; only onAuthFailed is
        // overridden, so the reason is recorded after the dialog has handled it.
        dialog.resultListener = object : AuthResultListener by shown {
            override fun onAuthFailed(msg: AuthFailedMsg) = shown.onAuthFailed(msg).also { failures += msg }
        }
        val bad = mapOf(
            "440306199013011236" to AuthFailedMsg.REX_ERROR, // month 13
            "440306199002301236" to AuthFailedMsg.AGE_ERROR, // 30 February
            "440306203001011236" to AuthFailedMsg.AGE_ERROR, // born in the future
            "440306199001011237" to AuthFailedMsg.CHECK_CODE_ERROR,
        )
        for ((idCard, failure) in bad) {
            dialog.submit("张三", idCard)
            // Two seconds on the looper let the failure and its toast arrive.
            looper.idleFor(Duration.ofSeconds(2))
            assertEquals(idCard, failure, failures.last())
            assertEquals(activity.getString(R.string.ew_policy_auth_failed), toast())
        }
        // No number reached a callback, so none of them passed.
        assertTrue(results.isEmpty())
    }

    @Test
    fun aMinorOutsideThePlayWindowGetsTheHealthTips() {
        PolicyPrefs.putLong(activity, "user_birthday", IdCardUtils.getBirthdayMillis(MINOR_GIRL)!!)
        // While the flag is true the minor may play, and no tips are shown.
        EwPolicySDK.playTimeScheduled = true
        assertTrue(EwPolicySDK.checkGameTime(activity))
        EwPolicySDK.playTimeScheduled = false
        var confirmed = false
        // With the flag false the minor is refused and the tips dialog opens; its button calls
        // onConfirm and closes the dialog.
        assertFalse(EwPolicySDK.checkGameTime(activity, object : HealthTipsCallback {
            override fun onConfirm() { confirmed = true }
        }))
        val tips = shown()
        tips.click(R.id.ew_policy_i_know)
        assertTrue(confirmed)
        assertFalse(tips.isShowing)

        PolicyPrefs.putLong(activity, "user_birthday", IdCardUtils.getBirthdayMillis(ADULT_MAN)!!)
        // An adult passes even while the flag is still false.
        assertTrue(EwPolicySDK.checkGameTime(activity))
    }

    @Test
    fun networkErrorDialogWithNoNetwork() {
        // Robolectric reports a connected network by default; clearing the active network info
        // makes the check fail.
        assertTrue(PolicyHttpUtil.isNetworkConnected(activity))
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // as IxtafenAd.showVideo opens it
        val dialogBuilder: DialogBuilder = NetworkErrorDialog.Builder(activity)
        if (!PolicyHttpUtil.isNetworkConnected(dialogBuilder.context)) dialogBuilder.show()
        val dialog = shown()
        dialog.click(R.id.ew_policy_goto_setting)
        // The settings button starts the system settings screen and closes the dialog.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertFalse(dialog.isShowing)
    }

    private companion object {
        const val ADULT_MAN = "440306199001011236"
        const val MINOR_GIRL = "440306201506151242"
    }
}
