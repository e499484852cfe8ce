/*
 * Holds mutable process-wide defaults: the auth mode, starting as UnAuth, and a LocalFlags config.
 */
package com.ixtafen.policy.util

import com.ixtafen.policy.EwPolicySDK
import app.prefs.LocalFlags

internal object PolicyDefaults {

    var authMode = EwPolicySDK.AuthMode.UnAuth
    var config = LocalFlags()
}
