/*
 * Builds an Amazon DTB ad size for slotUuid from the width and height of the MAX LEADER format
 * when isLeader is set, else BANNER.
 */
package com.ixtafen.ads

import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAdFormat

class BannerAdSize internal constructor(slotUuid: String?, isLeader: Boolean) {
    @kotlin.jvm.JvmField
    val size: DTBAdSize

    init {
        val maxAdFormat: MaxAdFormat =
            if (isLeader) MaxAdFormat.LEADER else MaxAdFormat.BANNER
        val formatSize = maxAdFormat.size
        size = DTBAdSize(formatSize.width, formatSize.height, slotUuid)
    }
}
