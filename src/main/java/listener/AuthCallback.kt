package listener

import com.ixtafen.policy.EwPolicySDK

/** The host's result of the real-name check. */
interface AuthCallback {
    fun onAuthSuccess(authMode: EwPolicySDK.AuthMode)

    fun onSkipped()

    fun onExit()
}
