/*
 * Holds the settings for one ad scene: an ad id, a scene id defaulting to DEF_SCENE, string
 * parameters kept in insertion order, and the isMustBe flag, filled through the chainable Builder.
 */
package com.ixtafen.lib.ad.info

class SceneInfo {
    var adId: String? = null
    var sceneId = DEF_SCENE
    var paramMap: MutableMap<String, String> = LinkedHashMap()
    var isMustBe = false
    class Builder {
        private val sceneInfo = SceneInfo()

        fun setAdId(adId: String?): Builder {
            sceneInfo.adId = adId
            return this
        }

        fun setSceneId(string: String): Builder {
            sceneInfo.sceneId = string
            return this
        }

        fun setMustBe(mustBe: Boolean): Builder {
            sceneInfo.isMustBe = mustBe
            return this
        }

        fun setParam(key: String, value: String): Builder {
            sceneInfo.paramMap[key] = value
            return this
        }

        fun build(): SceneInfo {
            // Returns the same instance every time, so setter calls made after build() still
            // change the SceneInfo already returned.
            return sceneInfo
        }
    }

    companion object {
        const val DEF_SCENE = "_default"
    }
}
