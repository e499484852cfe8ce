package com.ixtafen.ads

import android.content.Context
import com.umeng.commonsdk.UMConfigure

internal class InitUmengAction(private val context: Context) : () -> Unit {

    /**
     * Consent is reported before init.
     */
    override fun invoke() {
        UMConfigure.submitPolicyGrantResult(context, true)
        // An unset push secret is passed as null. The id is passed even when unset.
        val pushSecret = getSdkxString("sdkX_umengPushSecret").takeIf { it.isValidValue() }
        val umengId = getSdkxString("sdkX_umengId")
        UMConfigure.init(context, umengId, SdkX.channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret)

    }

}
