/*
 * Unwraps responses shaped as errCode, errMsg and data, decoding data with kotlinx.serialization
 * into a type given as a reified parameter or a KType. Each path that parses a JSON object first
 * checks for the login-expired code and throws. After that, parseBody throws on any non-success
 * code and returns only data, while parseEnvelope returns code, message and data in a
 * BaseResponse. A JSONException, raised when the body is not a JSON object or has no integer
 * errCode, switches to decoding the whole body.
 */
package com.telrotro.shybase.net.classic

import io.openim.android.ouicore.auth.AuthExpiredHandler
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@PublishedApi
internal object ImResponseParser {

    /**
     * Unknown keys are skipped, and null or unknown enum values fall back to property defaults, so
     * extra server fields do not fail decoding.
     */
    val jsonDecoder = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * 从响应体中提取 [data] 字段并解析为 [T]。
     * 当结构不符合 IM 规范时，退化为直接解析整个 [bodyString]。
     */
    inline fun <reified T> parseBody(bodyString: String): T? {
        return parseBody(bodyString, typeOf<T>())
    }

    inline fun <reified T> parseEnvelope(bodyString: String): BaseResponse<T> {
        return parseEnvelope(bodyString, typeOf<T>())
    }

    /**
     * A failing code is returned rather than thrown. A body like {"id":1} has no errCode, so the
     * result is SUCCESS_CODE with data decoded from the whole body.
     */
    fun <T> parseEnvelope(bodyString: String, type: KType): BaseResponse<T> {
        return try {
            val jo = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(jo)
            val code = jo.getNormalizedBusinessCode("errCode")
            val msg = jo.optString("errMsg", null)?.takeIf { it.isNotBlank() }
            val data = if (!jo.isNull("data") && jo.has("data")) {
                decodeDataField<T>(jo.get("data"), type)
            } else {
                null
            }
            BaseResponse(code, msg, data)
        } catch (e: ServiceException) {
            throw e
        } catch (_: JSONException) {
            BaseResponse(SUCCESS_CODE, null, parseBody<T>(bodyString, type))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> parseBody(bodyString: String, type: KType): T? {
        // String targets skip kotlinx decoding, so plain-text bodies come back unchanged.
        if (type.classifier == String::class) {
            return parseStringOrThrowBusinessError(bodyString) as T?
        }
        return try {
            val jo = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(jo)
            val code = jo.getNormalizedBusinessCode("errCode")
            if (code != SUCCESS_CODE) {
                val msg = jo.optString("errMsg", "unknown error")
                throw ServiceException.business(code, msg)
            }
            if (jo.isNull("data") || !jo.has("data")) {
                null
            } else {
                decodeDataField<T>(jo.get("data"), type)
            }
        } catch (_: JSONException) {
            jsonDecoder.decodeFromString(
                deserializer = jsonDecoder.serializersModule.serializer(type),
                string = bodyString,
            ) as T?
        }
    }

    /** 响应为 JSON 且包含 [errCode] 时，校验业务码并取 [data] 作为返回值；否则视为非 IM 包装，原样返回。 */
    private fun parseStringOrThrowBusinessError(bodyString: String): String? {
        try {
            val jo = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(jo)
            // Without errCode the JSON is not treated as an envelope, and the original text is
            // returned.
            if (!jo.has("errCode") || jo.isNull("errCode")) {
                return bodyString
            }
            val code = jo.getNormalizedBusinessCode("errCode")
            if (code != SUCCESS_CODE) {
                val msg = jo.optString("errMsg", "unknown error")
                throw ServiceException.business(code, msg)
            }
            return when {
                jo.isNull("data") || !jo.has("data") -> null
                else -> dataJsonValueToString(jo.get("data"))
            }
        } catch (e: ServiceException) {
            throw e
        } catch (_: JSONException) {
            return bodyString
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> decodeDataField(raw: Any, type: KType): T? {
        if (type.classifier == String::class) {
            return dataJsonValueToString(raw) as T?
        }
        val dataJson = dataJsonValueToString(raw)
        return jsonDecoder.decodeFromString(
            deserializer = jsonDecoder.serializersModule.serializer(type),
            string = dataJson,
        ) as T?
    }

    /** 将 JSONObject.get("data") 转为可解析的 JSON 文本或纯文本 */
    private fun dataJsonValueToString(value: Any?): String {
        return when (value) {
            null -> ""
            is String -> value
            is Number -> value.toString()
            is Boolean -> value.toString()
            is JSONObject -> value.toString()
            is JSONArray -> value.toString()
            else -> value.toString()
        }
    }

    /**
     * Reads the code from errCode or, failing that, from code, and returns if neither holds an
     * integer. It notifies before throwing, so the handler runs even though the parse then stops.
     */
    private fun handleAuthExpiredIfNeeded(json: JSONObject) {
        val code = json.optNormalizedBusinessCode("errCode")
            ?: json.optNormalizedBusinessCode("code")
            ?: return
        // 20101：登录状态已失效
        if (code != 20101) return

        val errMsg = json.optString("errMsg")
            .ifBlank { json.optString("msg") }
            .ifBlank { "auth expired" }
        AuthExpiredHandler.notifyIfAuthExpired(code, errMsg)
        throw ServiceException.business(code, errMsg)
    }

    /**
     * Numbers are truncated and numeric strings parsed, so 0, 0.0 and "0" all give 0. Anything
     * else raises JSONException, which callers treat as the signal to fall back.
     */
    private fun JSONObject.getNormalizedBusinessCode(codeKey: String): Int {
        if (!has(codeKey) || isNull(codeKey)) {
            throw JSONException("no business code: $codeKey")
        }
        return when (val value = get(codeKey)) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: throw JSONException("invalid code: $value")
            else -> throw JSONException("invalid code type")
        }
    }

    private fun JSONObject.optNormalizedBusinessCode(codeKey: String): Int? {
        return try {
            getNormalizedBusinessCode(codeKey)
        } catch (_: JSONException) {
            null
        }
    }
}
