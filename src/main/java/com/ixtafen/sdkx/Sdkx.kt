package com.ixtafen.sdkx

/** The SDK's facade, set by SdkXInitializer at process start. */
@get:JvmName("sdkX")
lateinit var sdkX: SdkXComponent
    private set

/** The ad component, set by SdkXInitializer at process start. */
lateinit var ads: AdsComponent
    private set

/** The facade as a call; Java reaches it as SdkxKt.getSdkX(). */
fun getSdkX(): SdkXComponent = sdkX

fun AdsComponent.injectAdsComponent() {
    ads = this
}

fun SdkXComponent.injectSdkXComponent() {
    sdkX = this
}
