package config

import org.json.JSONObject
import java.io.InputStream

/** The ad configuration (asset ixtafen_ad_config.json) as IxtafenAd read it. */
object AdConfigReader {
    var config: JSONObject? = null

    /** The whole stream as UTF-8 text, closed afterwards. */
    fun readString(input: InputStream): String? = input.bufferedReader().use { it.readText() }
}
