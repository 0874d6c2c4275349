/*
 * Adds typed wrappers over FriendApiService. friendJsonBody turns key-value pairs into a UTF-8
 * JSON request body. getBroadcastTaskListData sends page and page_size, reads the whole response
 * text and parses it as an envelope of T. It then returns whatever requireData yields for that
 * envelope.
 */
@file:JvmName("FriendApiServiceKt")

package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData

import kotlin.reflect.typeOf

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun friendJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody("application/json; charset=utf-8".toMediaType())

/**
 * The function is inline and reified so that typeOf<T>() keeps the full generic type, such as a
 * list element type, for the parser. The use block closes the body even when parsing throws.
 */
suspend inline fun <reified T> FriendApiService.getBroadcastTaskListData(page: Int, pageSize: Int): T =
    getBroadcastTaskList(friendJsonBody("page" to page, "page_size" to pageSize)).use { body ->
        val raw = body.string()
        val resp = ImResponseParser.parseEnvelope<T>(raw, typeOf<T>())
        requireData(resp)
    }
