/*
 * Wraps a Firebase Remote Config value for ConfigValueBase: each fetch converts the wrapped value
 * at the time of the call, and its source constant is mapped to the SDK's enum.
 */
package remoteconfig

import com.ixtafen.remote_config.EwAnalyticsSDK
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import config.remote.ConfigValueBase

class RemoteConfigValue(val proxy: FirebaseRemoteConfigValue): ConfigValueBase() {
    override fun fetchBoolean(): Boolean = proxy.asBoolean()
    override fun fetchDouble(): Double = proxy.asDouble()
    override fun fetchFloat(): Float = proxy.asDouble().toFloat()
    /**
     * toInt keeps only the low 32 bits, e.g. 4294967297 becomes 1.
     */
    override fun fetchInt(): Int = proxy.asLong().toInt()
    override fun fetchLong(): Long = proxy.asLong()
    override fun fetchString(): String = proxy.asString()
    /**
     * The default source and any unknown source both map to LOCAL.
     */
    override fun fetchSource(): EwAnalyticsSDK.ValueSource = when(proxy.source) {
        FirebaseRemoteConfig.VALUE_SOURCE_STATIC -> EwAnalyticsSDK.ValueSource.STATIC
        FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> EwAnalyticsSDK.ValueSource.LOCAL
        FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> EwAnalyticsSDK.ValueSource.REMOTE
        else -> EwAnalyticsSDK.ValueSource.LOCAL
    }
}
