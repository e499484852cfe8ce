package com.ixtafen.sdkx

/** Marks the SDK's own parts, which apps do not call. */
@Retention(AnnotationRetention.BINARY)
annotation class InternalApi
