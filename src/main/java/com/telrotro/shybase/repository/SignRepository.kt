/*
 * Wraps the sign-in endpoints of SignApiService as suspend calls that each return one decoded
 * model. Every method sends a JSON body, either an empty object or one built from key/value pairs.
 * It reads the response text inside use, so the body is closed afterwards, then decodes it with
 * ImResponseParser.parseEnvelope using a runtime type from typeOf and returns what requireData
 * yields. The object keeps no state of its own, so the calls may be made in any order.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.MySignInfoResponse
import com.telrotro.shybase.model.SignRecordListResponse
import com.telrotro.shybase.model.SignRecordsResponse
import com.telrotro.shybase.model.SignRewardResponse
import com.telrotro.shybase.model.UserLevelListResponse
import com.telrotro.shybase.net.api.SignApiService
import com.telrotro.shybase.net.api.SignApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object SignRepository {
    /**
     * A getter rather than a stored value, so each call reads SignApiServiceProvider.api afresh
     * and uses whatever instance the provider holds at that moment.
     */
    private val signApi: SignApiService
        get() = SignApiServiceProvider.api

    /**
     * Sends an empty JSON object, as do signIn and getVipLevelList, since these endpoints take no
     * parameters.
     */
    suspend fun getMySignInfo(): MySignInfoResponse =
        signApi.getMySignInfo(emptyBody()).use { response ->
            requireData(
                ImResponseParser.parseEnvelope<MySignInfoResponse>(
                    response.string(),
                    typeOf<MySignInfoResponse>(),
                ),
            )
        }

    suspend fun signIn(): SignRewardResponse =
        signApi.signIn(emptyBody()).use { response ->
            requireData(
                ImResponseParser.parseEnvelope<SignRewardResponse>(
                    response.string(),
                    typeOf<SignRewardResponse>(),
                ),
            )
        }

    /**
     * signDate goes out unchanged under the key sign_date, and its format is not checked here.
     */
    suspend fun signMakeup(signDate: String): SignRewardResponse =
        signApi.signMakeup(jsonBody("sign_date" to signDate)).use { response ->
            requireData(
                ImResponseParser.parseEnvelope<SignRewardResponse>(
                    response.string(),
                    typeOf<SignRewardResponse>(),
                ),
            )
        }

    suspend fun getSignRecords(month: String): SignRecordsResponse =
        signApi.getSignRecords(jsonBody("month" to month)).use { response ->
            requireData(
                ImResponseParser.parseEnvelope<SignRecordsResponse>(
                    response.string(),
                    typeOf<SignRecordsResponse>(),
                ),
            )
        }

    /**
     * page and pageSize go under the keys page and page_size without range checks, so page 2 with
     * pageSize 20 sends both numbers exactly as given.
     */
    suspend fun getSignRecordList(page: Int, pageSize: Int): SignRecordListResponse =
        signApi.getSignRecordList(jsonBody("page" to page, "page_size" to pageSize)).use { response ->
            requireData(
                ImResponseParser.parseEnvelope<SignRecordListResponse>(
                    response.string(),
                    typeOf<SignRecordListResponse>(),
                ),
            )
        }

    suspend fun getVipLevelList(): UserLevelListResponse =
        signApi.getVipLevelList(emptyBody()).use { response ->
            requireData(
                ImResponseParser.parseEnvelope<UserLevelListResponse>(
                    response.string(),
                    typeOf<UserLevelListResponse>(),
                ),
            )
        }
}

// 空 JSON 对象请求体
private fun emptyBody(): RequestBody =
    "{}".toRequestBody("application/json; charset=utf-8".toMediaType())

// 由键值对构建 JSON 请求体
private fun jsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody("application/json; charset=utf-8".toMediaType())
