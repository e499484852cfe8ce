/*
 * Keeps scene ads in a companion map: create stores one under a key, remove takes it out and
 * clears its container views and its callback, and get looks one up.
 */
package app.lifecycle

import android.view.ViewGroup
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import callback.AdListener2

class SceneAd private constructor(
    val sceneInfo: SceneInfo,
    var adCallback: AdListener2<AdInfo>?,
) {
    var container: ViewGroup? = null

    companion object {
        private val scenes = mutableMapOf<String, SceneAd>()

        /**
         * An existing entry under the same key is replaced without that cleanup.
         */
        fun create(key: String, info: SceneInfo, adCallback: AdListener2<AdInfo>?): SceneAd {
            return SceneAd(info, adCallback).also {
                scenes[key] = it
            }
        }

        fun remove(key: String) {
            val sceneAd = scenes[key]
            scenes.remove(key)
            sceneAd?.also { s ->
                s.container?.removeAllViews()
                s.container = null
                s.adCallback = null
            }
        }

        fun get(key: String): SceneAd? {
            // banner 与 splash 按当前 Activity 区分，取不到当前 Activity 时按 key 查找
            if (key == "banner" || key == "splash") {
                // Looks up "key_activityKey", e.g. "banner_123456"; if that entry is absent, it
                // returns null without trying the bare key.
                ActivityTracker.getNowActivity()?.let(ActivityTracker::getActivityKey)?.let { activityKey ->
                    return scenes["${key}_${activityKey}"]
                }
            }

            return scenes[key]
        }
    }
}
