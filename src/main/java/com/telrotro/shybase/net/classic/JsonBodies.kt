/*
 * Builds a JSON request body string from key/value pairs. Nested Maps and Iterables are converted
 * into org.json objects and arrays, so they serialize as JSON rather than as toString text.
 */
package com.telrotro.shybase.net.classic

import org.json.JSONArray
import org.json.JSONObject

/** 构建 JSON 请求体字符串。 */
object JsonBodies {

    fun build(vararg pairs: Pair<String, Any?>): String {
        val json = JSONObject()
        pairs.forEach { (key, value) -> putValue(json, key, value) }
        return json.toString()
    }

    /**
     * null becomes JSONObject.NULL, so the key is kept with a JSON null instead of being dropped
     * by put.
     */
    private fun putValue(json: JSONObject, key: String, value: Any?) {
        when (value) {
            null -> json.put(key, JSONObject.NULL)
            is JSONObject -> json.put(key, value)
            is JSONArray -> json.put(key, value)
            is Map<*, *> -> json.put(key, mapToJson(value))
            is Iterable<*> -> json.put(
                key,
                JSONArray().apply {
                    value.forEach { item -> putAny(this, item) }
                },
            )
            else -> json.put(key, value)
        }
    }

    private fun putAny(array: JSONArray, value: Any?) {
        when (value) {
            null -> array.put(JSONObject.NULL)
            is Map<*, *> -> array.put(mapToJson(value))
            else -> array.put(value)
        }
    }

    private fun mapToJson(map: Map<*, *>): JSONObject {
        val json = JSONObject()
        // Entries with null keys are skipped, and other keys use toString, so a key 1 becomes "1".
        map.forEach { (k, v) -> k?.let { putValue(json, it.toString(), v) } }
        return json
    }
}
