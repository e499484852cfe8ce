package com.ixtafen.policy

import android.content.Context
import app.prefs.LongFlags
import callback.HealthTipsCallback
import com.ixtafen.policy.dialog.HealthTipsDialog
import com.ixtafen.policy.util.DebugFlags
import com.ixtafen.policy.util.ElapsedClock
import com.ixtafen.policy.util.IdCardUtils
import com.ixtafen.policy.util.PolicyPrefs
import java.util.Calendar
import policy.PolicyBuilder

/**
 * The privacy policy SDK: consent state ("ew_policy" policy_state bit 1), the policy and terms
 * texts, and the minors' play window that the real-name check schedules.
 */
object EwPolicySDK {

    enum class AuthMode(val _value: Int) { UnAuth(0), IDCardAuth(1), LocalIDCardNoAuth(2), SkippedAuth(3) }

    enum class PolicyAccount(val no: Int, val accountName: String) { MAINLAND_CHINA(1, "Ixtafen Studio"), GP_IXTAFEN(2, "Ixtafen") }

    enum class DisagreeAction(val no: Int) { OnLineCtrl(0), ShowDialog(1), ShowToast(2), Exit(3) }

    /** Set by the real-name check while a minor's play time is scheduled for today. */
    @Volatile
    var playTimeScheduled = false

    val playDaysOfWeek = setOf(Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)

    /** Lets the host set the account of the texts the consent dialog opens. */
    internal var accountCallback: ((PolicyBuilder) -> Unit)? = null

    fun currentTime() = ElapsedClock.now()

    fun isPolicyAccepted(context: Context) = LongFlags(context, "policy_state").matches(1L, null)

    fun newPolicyBuilder(context: Context) = PolicyBuilder(context)

    fun getPolicyConfig(context: Context) =
        newPolicyBuilder(context).setAccount(PolicyAccount.GP_IXTAFEN).also { accountCallback?.invoke(it) }

    /**
     * False, with the health tips shown, for a minor (by the real-name check's birthday or the debug
     * age) outside the play window; true otherwise.
     */
    fun checkGameTime(context: Context, callback: HealthTipsCallback? = null): Boolean {
        val birthday = DebugFlags.getAgeBaseTime() ?: PolicyPrefs.getLong(context, "user_birthday", 0L)
        if (playTimeScheduled || !IdCardUtils.isUnderage(birthday)) return true
        HealthTipsDialog.HealthTipsFragment(context).also { it.callback = callback }.show()
        return false
    }
}
