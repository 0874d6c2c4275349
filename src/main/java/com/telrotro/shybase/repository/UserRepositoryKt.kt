/*
 * Reads a response body into a string, closing it, and passes the text to OpenImResponseParser,
 * either to build an object of the reified type or to check a reply that carries no data.
 */
@file:JvmName("UserRepositoryKt")

package com.telrotro.shybase.repository

import com.telrotro.shybase.net.openim.OpenImResponseParser
import okhttp3.ResponseBody
import kotlin.io.use

private suspend inline fun <reified T> ResponseBody.parseObject(): T {
    // use closes the body even if string() throws; an OkHttp body can be read only once.
    val payload = use { it.string() }
    return OpenImResponseParser.parseObject(payload, T::class.java)
}

private suspend fun ResponseBody.parseVoid() {
    val payload = use { it.string() }
    OpenImResponseParser.parseVoid(payload)
}

@JvmName("parseVoidOf")
internal suspend fun parseVoid(body: ResponseBody) = body.parseVoid()
