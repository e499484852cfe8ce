package com.ixtafen.sdkx

/** Ad formats of the SDK; OTHER is any format it does not serve. */
enum class AdType {
    VIDEO, INTERSTITIAL, BANNER, SPLASH, NATIVE, OTHER
}
