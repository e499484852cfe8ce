package com.ixtafen.config.util

import app.config.Condition
import app.config.Entry
import org.json.JSONObject

/**
 * Reads the condition values of "ew_extra_config":
 * {"<key>": [{"value": "<value>", "version": 1, "limitEndTime": true, "time": <ms>, "properties": {"<user property>": "<value>"}}, ...]}.
 * A key's value is that of its first rule that holds (config.remote.RemoteConfigValue).
 */
internal object ConditionUtils {
    /**
     * @param randomMap the per-user draws kept between starts ("conditionRandomMap"); these rules draw none
     * @return the rules of each key, or null when the config is not in this form
     */
    fun parse(extra: JSONObject, randomMap: JSONObject): Map<String, ArrayList<Entry<String, Condition>>>? {
        val result = HashMap<String, ArrayList<Entry<String, Condition>>>()
        for (key in extra.keys()) {
            val rules = extra.optJSONArray(key) ?: return null
            result[key] = ArrayList((0 until rules.length()).map { i ->
                val rule = rules.optJSONObject(i) ?: return null
                val properties = rule.optJSONObject("properties")?.let { p -> p.keys().asSequence().associateWith { p.optString(it) } }
                Entry(rule.optString("value"), Condition(
                    rule.optInt("version"),
                    if (rule.has("limitEndTime")) rule.optBoolean("limitEndTime") else null,
                    rule.optLong("time"),
                    properties
                ))
            })
        }
        return result
    }
}
