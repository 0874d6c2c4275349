/*
 * Models a red packet message carried as custom JSON, plus helpers to parse it.
 * parseFromCustomData tries Gson first. If Gson throws, it falls back to reading each field with
 * org.json, so a malformed field does not lose the other fields. In that fallback path,
 * parseCustomType handles a customType that may be a number or a string. isBondPacket reads the
 * parsed fields to tell a bond packet from a red one.
 */
package io.openim.android.ouicore.entity

import com.google.gson.Gson
import io.openim.android.ouicore.utils.XLog
import org.json.JSONObject

/**
 * 红包消息体
 */
data class RedPacketMsgBean(
    val allAmount: Float = 0f,
    val allCount: Int = 0,
    val customType: Int = 0,
    val fromName: String = "",
    val greet: String = "",
    val redPacketID: String = "",
    val type: Int = 0,
    val redPacketType: Int = 0,
    val red_packet_type: Int = 0,
    /** 业务类型标记 red/bond 等 */
    val bizType: String = "red"
) {
    /**
     * It returns true for bizType "BOND" in any letter case, or when either type field is 2; for
     * example bizType "red" with red_packet_type 2 still counts.
     */
    fun isBondPacket(): Boolean =
        bizType.equals("bond", ignoreCase = true) || redPacketType == 2 || red_packet_type == 2

    companion object {
        private val gson = Gson()

        /**
         * 解析红包消息体 JSON。
         * 使用 Gson 解析失败时，回退到 org.json 手动提取字段。
         */
        fun parseFromCustomData(data: String?): RedPacketMsgBean? {
            // Null or empty input returns null and never reaches either parser.
            if (data.isNullOrEmpty()) return null
            return try {
                gson.fromJson(data, RedPacketMsgBean::class.java)
            } catch (e: Exception) {
                // One case that lands here is a non-numeric string customType such as
                // "red_packet", which Gson cannot put into the Int field.
                parseFromCustomDataFallback(data)
            }
        }

        /**
         * 逐个字段提取，缺失的字段取默认值；redPacketType 与 red_packet_type 互为后备。
         */
        private fun parseFromCustomDataFallback(data: String): RedPacketMsgBean? {
            return try {
                val json = JSONObject(data)
                RedPacketMsgBean(
                    allAmount = json.optDouble("allAmount", 0.0).toFloat(),
                    allCount = json.optInt("allCount", 0),
                    customType = parseCustomType(json),
                    fromName = json.optString("fromName", ""),
                    greet = json.optString("greet", ""),
                    redPacketID = json.optString("redPacketID", ""),
                    type = json.optInt("type", 0),
                    redPacketType = json.optInt("redPacketType", json.optInt("red_packet_type", 0)),
                    red_packet_type = json.optInt("red_packet_type", json.optInt("redPacketType", 0)),
                    bizType = json.optString("bizType", "red")
                )
            } catch (e: Exception) {
                // Input that is not a JSON object is logged, and the caller gets null.
                XLog.e(e)
                null
            }
        }

        /**
         * customType 可能是数字或字符串（如 "red_packet"），统一兼容解析。
         */
        private fun parseCustomType(json: JSONObject): Int {
            if (!json.has("customType")) return json.optInt("customType", 0)
            val raw = json.get("customType")
            return when (raw) {
                is Number -> raw.toInt()
                is String -> {
                    // The string "red_packet" maps to 906, numeric strings parse directly ("12"
                    // gives 12), and any other string gives 0.
                    when (raw) {
                        "red_packet" -> 906
                        else -> raw.toIntOrNull() ?: 0
                    }
                }
                else -> json.optInt("customType", 0)
            }
        }
    }
}
