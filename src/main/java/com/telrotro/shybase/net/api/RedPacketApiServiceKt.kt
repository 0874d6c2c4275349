/*
 * Wraps the RedPacketApiService calls so callers pass plain arguments and get a typed result. Each
 * wrapper builds a body from key/value pairs and awaits the raw ResponseBody. It reads that body
 * to a string inside use, so the body is closed even if parsing throws. It then parses the string
 * with the full reified type of T and returns requireData.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

/**
 * JsonBodies.build turns the pairs into text, labelled as UTF-8 JSON; every wrapper below sends
 * its body through here.
 */
fun redPacketJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody("application/json; charset=utf-8".toMediaType())

suspend inline fun <reified T> RedPacketApiService.sendRedPacketData(vararg pairs: Pair<String, Any?>): T? = sendRedPacket(redPacketJsonBody(*pairs)).use { body -> ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData() }

suspend inline fun <reified T> RedPacketApiService.getRedPacketInfoData(redPacketId: String?): T? = getRedPacketInfo(redPacketJsonBody("red_packet_id" to redPacketId)).use { body -> ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData() }

suspend inline fun <reified T> RedPacketApiService.getRedPacketRecordsData(redPacketId: String?, page: Int, limit: Int): T? = getRedPacketRecords(redPacketJsonBody("red_packet_id" to redPacketId, "page" to page, "limit" to limit)).use { body -> ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData() }

suspend inline fun <reified T> RedPacketApiService.receiveRedPacketData(redPacketId: String?): T? = receiveRedPacket(redPacketJsonBody("red_packet_id" to redPacketId)).use { body -> ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData() }
