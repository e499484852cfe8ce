/*
 * Receives the result of the policy dialog. Decline reports a refused grant to UMConfigure and
 * passes false on. Accept stores isAcceptPolicy in the ads preferences, initialises analytics
 * through SdkX and passes true on.
 */
package com.ixtafen.ads

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.umeng.commonsdk.UMConfigure
import policy.PolicyListener

internal class PolicyConsentListener(private val activity: AppCompatActivity, private val resultCallback: (Boolean) -> Unit) : PolicyListener {
    override fun onDecline() {
        UMConfigure.submitPolicyGrantResult(activity, false)
        resultCallback.invoke(false)
    }

    override fun onAccept() {
        getAdsPreferences(activity).edit {
            putBoolean("isAcceptPolicy", true)
        }
        SdkX.initAnalytics(activity, false, false)
        resultCallback.invoke(true)
    }
}
