/*
 * Runs the real-name identity check off the main thread. Mode 5 takes the dialog in a, the name in
 * b and the ID number in c, gets an access token for the dialog's app id, then calls the verify
 * endpoint. Its JSON answer goes to the dialog's failure, server-error or success handler.
 */
package app.dispatch

import com.ixtafen.policy.EwPolicySDK.AuthMode
import com.ixtafen.policy.dialog.RealNameAuthDialog
import com.ixtafen.policy.dialog.RealNameAuthDialog.AuthFailedMsg
import com.ixtafen.policy.util.ApiClient
import com.ixtafen.policy.util.IdCardUtils

/** Work that runs off the main thread; mode picks the job. */
class DispatchRunnable(private val a: Any?, private val b: Any?, private val c: Any?, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            // the real-name server check: a token for the app id, then the verify call with the name and number
            5 -> {
                val dialog = a as RealNameAuthDialog
                val idCard = c as String
                // An unparsable number gives birthday 0 and isGirl false.
                val birthday = IdCardUtils.getBirthdayMillis(idCard) ?: 0L
                val isGirl = IdCardUtils.isFemale(idCard) ?: false
                // Null when either the token or the verify call gives nothing.
                val result = ApiClient.fetchAccessToken(dialog.appId)?.let { ApiClient.verifyIdCard(VERIFY_URL, idCard, b as String, it) }
                when {
                    result == null -> RealNameAuthDialog.showFailure(dialog, AuthFailedMsg.SERVE_CONNECT_ERROR)
                    // A missing code counts as -1, so it is also a server error.
                    result.optInt("code", -1) != 0 -> dialog.handleServerError(result, birthday, isGirl, result.optString("msg"))
                    // Only data.pass true passes; anything else is a check error.
                    result.optJSONObject("data")?.optBoolean("pass") == true -> RealNameAuthDialog.finishAuth(dialog, AuthMode.IDCardAuth, birthday, isGirl)
                    else -> RealNameAuthDialog.showFailure(dialog, AuthFailedMsg.SERVE_CHECK_ERROR)
                }
            }
        }
    }

    companion object {
        const val VERIFY_URL = "https://token-service.example/idcard/verify"
    }
}
