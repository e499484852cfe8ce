package com.ixtafen.config.util

import com.ixtafen.config.EwConfigSDK
import org.json.JSONObject
import java.io.File

/**
 * The rules of the Ixtafen config file (filesDir/ew_config/remote_config.json):
 * {"<key>": {"data": [{"fields": ["<flag>", ...], "event": ["<property>", "<value>"], "value": "<value>"}, ...], "fallback": "<value>"}}.
 * IxtafenPlatform gives a key the value of its first rule whose fields are all true in the status pool.
 */
internal class IxtafenParse {
    class Rule(val fields: List<String>, val platformEvent: Pair<String, String>?, val value: String)
    class Param(val data: List<Rule>, val fallback: String)

    var onRuleMatched: ((String, String) -> Unit)? = null
    val parsed = HashMap<String, Param>()

    /** Parses the stored file, then the host's newer JSON (EwAnalyticsSDK.setOnlineJsonProvider), which is stored. */
    fun load(dir: File) {
        val file = File(dir, "remote_config.json")
        try {
            if (file.exists()) try { parse(JSONObject(file.readText())) } catch (e: Exception) { e.printStackTrace() }
            val online = EwConfigSDK.jsonProvider?.getOnlineJson()?.let { JSONObject(it) } ?: return
            file.writeText(online.toString())
            parse(online)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun parse(json: JSONObject) {
        for (key in json.keys()) {
            val param = json.optJSONObject(key) ?: continue
            val data = param.optJSONArray("data")
            parsed[key] = Param((0 until (data?.length() ?: 0)).mapNotNull { i ->
                val rule = data!!.optJSONObject(i) ?: return@mapNotNull null
                val fields = rule.optJSONArray("fields")
                val event = rule.optJSONArray("event")
                Rule(
                    (0 until (fields?.length() ?: 0)).map { fields!!.optString(it) },
                    event?.let { it.optString(0) to it.optString(1) },
                    rule.optString("value")
                )
            }, param.optString("fallback"))
        }
    }
}
