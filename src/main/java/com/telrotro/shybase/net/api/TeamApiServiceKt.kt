/*
 * Typed wrappers over TeamApiService build the body with teamJsonBody. They read the response
 * inside use, so it gets closed, then parse it with the reified type.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

fun teamJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody("application/json; charset=utf-8".toMediaType())

suspend inline fun <reified T> TeamApiService.getTeamInfoData(level: Int): T? = getTeamInfo(teamJsonBody("level" to level)).use { body -> ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData() }

/**
 * For example, page 1, pageSize 20 and level 2 send page 1, page_size 20 and level 2; the wire key
 * is page_size.
 */
suspend inline fun <reified T> TeamApiService.getTeamMembersData(page: Int, pageSize: Int, level: Int): T? = getTeamMembers(teamJsonBody("page" to page, "page_size" to pageSize, "level" to level)).use { body -> ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData() }
