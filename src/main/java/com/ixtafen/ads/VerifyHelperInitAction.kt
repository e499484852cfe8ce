/*
 * Initialises the VerifyHelper singleton, which SdkX.verifyPurchase later uses.
 */
package com.ixtafen.ads

import android.content.Context
import com.ralvodex.sdk.purchase.VerifyHelper

internal class VerifyHelperInitAction(private val context: Context
): () -> Unit {
    override fun invoke() {
        VerifyHelper.getInstance().init(context)
    }
}
