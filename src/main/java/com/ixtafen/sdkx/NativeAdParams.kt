package com.ixtafen.sdkx

import android.view.ViewGroup
import com.ixtafen.ads.R

/**
 * Where the native ad sits over the screen: at the bottom or the top, marginVertical px from that
 * edge; marginStart 0 centres it, any other value pins it that far from the left. layoutId is the
 * ad's view.
 */
class NativeAdParams(
    val alignBottom: Boolean,
    val marginVertical: Int,
    val marginStart: Int = 0,
    val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val layoutId: Int = R.layout.sdkx_native_ad
)
