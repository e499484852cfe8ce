package com.ixtafen.config.util

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/** The config library's version history in "ew_analytics_config" (worked out by EwConfigSDK.ConfigInitializer). */
object LibraryVersion {
    var version = 0
    var versionCodes = longArrayOf(0)
    var isNewInstall = false
    var firstVersion = 0
    /** the version that ran before this one (this one on a new install) */
    var lastVersion = 0

    /** marks this version in the stored set of versions seen */
    fun save(editor: SharedPreferences.Editor) {
        val i = (version - 1) / 64
        if (i < versionCodes.size) {
            versionCodes[i] = versionCodes[i] or (1L shl ((version - 1) % 64))
            editor.putLong("lib_version_codes$i", versionCodes[i])
        }
        editor.apply()
    }

    /** stores the first and the current version for the next start */
    fun setup(application: Application) {
        application.getSharedPreferences("ew_analytics_config", Context.MODE_PRIVATE).edit()
            .putInt("libFirstVersion", firstVersion)
            .putInt("libCurrentVersion", version)
            .apply()
    }
}
