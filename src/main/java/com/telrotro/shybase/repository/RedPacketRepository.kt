/*
 * Wraps the red packet HTTP API in suspend functions. Each function packs its arguments into a
 * JSON body with redPacketJsonBody and calls the matching RedPacketApiService method. It then
 * reads the response as text, parses it as an envelope of the expected model type, and returns the
 * result of requireData. The service is fetched from RedPacketApiServiceProvider on every call and
 * the object keeps no other state, so calls need no set order.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.model.RedPacketRecordsResponse
import com.telrotro.shybase.model.RedPacketSendResponse
import com.telrotro.shybase.net.api.RedPacketApiService
import com.telrotro.shybase.net.api.RedPacketApiServiceProvider
import com.telrotro.shybase.net.api.redPacketJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import java.math.BigDecimal
import kotlin.reflect.typeOf

object RedPacketRepository {
    /**
     * This getter has no backing field, so each use reads RedPacketApiServiceProvider.api again
     * and gets whatever instance the provider holds at that moment.
     */
    private val redPacketApi: RedPacketApiService
        get() = RedPacketApiServiceProvider.api

    suspend fun sendRedPacket(
        channelId: String,
        channelType: Int,
        type: Int,
        allAmount: BigDecimal,
        allCount: Int,
        fromUid: String,
        fromName: String,
        toUid: String,
        toName: String,
        greet: String,
        redPacketType: Int,
        payPassword: String = ""
    ): RedPacketSendResponse {
        val request = redPacketJsonBody(
            "channel_id" to channelId,
            "channel_type" to channelType,
            "type" to type,
            "red_packet_type" to redPacketType,
            "all_amount" to allAmount.toDouble(),
            "all_count" to allCount,
            "from_uid" to fromUid,
            "from_name" to fromName,
            "to_uid" to toUid,
            "to_name" to toName,
            "greet" to greet,
            "pay_password" to payPassword
        )
        // use closes the response once its body has been read into a string, even when parsing or
        // requireData throws; typeOf hands the parser the full target type at runtime.
        return redPacketApi.sendRedPacket(request).use { response ->
            ImResponseParser.parseEnvelope<RedPacketSendResponse>(response.string(), typeOf<RedPacketSendResponse>()).requireData()
        }
    }

    suspend fun getRedPacketInfo(redPacketId: String): RedPacket {
        val request = redPacketJsonBody("red_packet_id" to redPacketId)
        return redPacketApi.getRedPacketInfo(request).use { response ->
            ImResponseParser.parseEnvelope<RedPacket>(response.string(), typeOf<RedPacket>()).requireData()
        }
    }

    /**
     * page and limit go into the body exactly as given, with no range check here.
     */
    suspend fun getRedPacketRecords(redPacketId: String, page: Int, limit: Int): RedPacketRecordsResponse {
        val request = redPacketJsonBody(
            "red_packet_id" to redPacketId,
            "page" to page,
            "limit" to limit
        )
        return redPacketApi.getRedPacketRecords(request).use { response ->
            ImResponseParser.parseEnvelope<RedPacketRecordsResponse>(response.string(), typeOf<RedPacketRecordsResponse>()).requireData()
        }
    }

    suspend fun receiveRedPacket(redPacketId: String): RedPacketReceiveResponse {
        val request = redPacketJsonBody("red_packet_id" to redPacketId)
        return redPacketApi.receiveRedPacket(request).use { response ->
            ImResponseParser.parseEnvelope<RedPacketReceiveResponse>(response.string(), typeOf<RedPacketReceiveResponse>()).requireData()
        }
    }
}
