/*
 * Each property calls ClassPresenceCache again on every read to ask whether one library's entry
 * class, named in full, is present; nothing is stored here.
 */
package com.ixtafen.config.util

import sdk.availability.ClassPresenceCache

/** Which remote-config libraries the app carries. */
object PlatformChecker {
    val hasFirebase get() = ClassPresenceCache.isClassAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
    val hasUmeng get() = ClassPresenceCache.isClassAvailable("com.umeng.cconfig.UMRemoteConfig")
    val hasYifan get() = ClassPresenceCache.isClassAvailable("com.fineboost.sdk.dataacqu.YFDataAgent")
}
