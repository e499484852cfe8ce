/*
 * Builds the read-safe wrapper over the app-private "ew_analytics" preferences file.
 */
package com.ixtafen.remote_config.shared_preferences

import android.content.Context

object AnalyticsSafeSharedPreferencesFactory {

    fun create(context: Context): AnalyticsSafeSharedPreferences =
        AnalyticsSafeSharedPreferences(
            context.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE),
        )
}
