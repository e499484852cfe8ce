/*
 * Initialises the ad card SDK with the given run id and the SdkX channel, enabling debug output
 * under log or test mode, then sets SdkX.adCardReady.
 */
package com.ixtafen.ads

import android.content.Context
import com.ixtafen.ad.card.IxtafenAdCard
import logging.EwLog

internal class AdCardInitAction(private val context: Context, private val thisRun: String): () -> Unit {
    override fun invoke() {
        if (logEnabled || testEnabled) {
            EwLog.setDebug(true)
            IxtafenAdCard.setDebug(true)
        }
        IxtafenAdCard.init(context, thisRun, SdkX.getChannel())
        IxtafenAdCard.initYFDataAgent()
        SdkX.adCardReady = true
        logInfo("IxtafenAdCard inited")
    }
}
