/*
 * Collects request fields in insertion order and serializes them with the shared Gson into a JSON
 * request body.
 */
package io.openim.android.ouicore.net.rx_retrofit

import io.openim.android.ouicore.net.bage.GsonHel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Request fields, sent as one JSON object; null values are left out. */
class Parameter {
    private val params = LinkedHashMap<String, Any?>()

    fun add(key: String, value: Any?): Parameter {
        params[key] = value
        return this
    }

    /**
     * If serialization fails and toJson returns null, an empty object {} is sent.
     */
    fun buildJsonBody(): RequestBody =
        (GsonHel.toJson(params) ?: "{}").toRequestBody(JSON)

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
