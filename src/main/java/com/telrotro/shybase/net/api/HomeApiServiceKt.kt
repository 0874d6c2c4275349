/*
 * Wraps the home endpoints so callers get typed results. Each wrapper sends emptyJsonBody(), reads
 * the whole body inside use so it is always closed, and parses the text as an envelope with
 * ImResponseParser. The generic wrappers hand every envelope to requireData. getLatestPolicyOrNull
 * instead handles one known non-success reply itself and returns null for it.
 */
@file:JvmName("HomeApiServiceKt")

package com.telrotro.shybase.net.api

import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.SUCCESS_CODE
import com.telrotro.shybase.net.classic.requireData

import kotlin.reflect.typeOf

/**
 * T must be reified so typeOf<T>() can describe the data type to the parser.
 */
suspend inline fun <reified T> HomeApiService.getLatestNotificationData(): T =
    getLatestNotification(emptyJsonBody()).use { body ->
        val raw = body.string()
        val resp = ImResponseParser.parseEnvelope<T>(raw, typeOf<T>())
        requireData(resp)
    }

suspend inline fun <reified T> HomeApiService.getLatestPolicyData(): T =
    getLatestPolicy(emptyJsonBody()).use { body ->
        val raw = body.string()
        val resp = ImResponseParser.parseEnvelope<T>(raw, typeOf<T>())
        requireData(resp)
    }

// 最新政策接口：当后端返回 code!=0 且 message="政策不存在" 时，视为“无政策”而非错误。
suspend fun HomeApiService.getLatestPolicyOrNull(): ArticleItem? =
    getLatestPolicy(emptyJsonBody()).use { body ->
        val raw = body.string()
        // The envelope is parsed with a nullable ArticleItem type, so a success reply with no data
        // is accepted rather than rejected by the type.
        val resp = ImResponseParser.parseEnvelope<ArticleItem?>(raw, typeOf<ArticleItem?>())
        // A success reply returns its data as is, which may be null. Any other code with that
        // exact message becomes null. Every remaining case reaches requireData with a non-success
        // envelope.
        if (resp.code == SUCCESS_CODE) resp.data
        else if (resp.message == "政策不存在") null
        else requireData(resp)
    }
