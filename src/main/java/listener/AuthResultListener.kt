/*
 * Results of a real-name check: failure with its message, success with mode, birthday and isGirl,
 * or closed.
 */
package listener

import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.RealNameAuthDialog

interface AuthResultListener {
    fun onAuthFailed(msg: RealNameAuthDialog.AuthFailedMsg)

    fun onAuthSucceeded(authMode: EwPolicySDK.AuthMode, birthday: Long, isGirl: Boolean)

    fun onClosed()
}
