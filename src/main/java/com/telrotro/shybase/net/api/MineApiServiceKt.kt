/*
 * Wraps MineApiService calls so each endpoint returns a typed payload instead of a raw
 * ResponseBody. Endpoints that take no parameters are posted an empty JSON object from
 * emptyJsonBody. Every reply is read as text, parsed as an envelope by ImResponseParser, and
 * unwrapped by requireData or requireSuccessData. The helpers are inline with reified T so the
 * caller's target type reaches parseEnvelope at runtime.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import com.telrotro.shybase.net.classic.requireSuccessData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts the literal {} with a UTF-8 JSON media type for endpoints that need no parameters.
 */
fun emptyJsonBody(): RequestBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())

suspend inline fun <reified T> okhttp3.ResponseBody.requireDataFromEnvelope(): T {
    // use closes the body even when parsing or unwrapping throws. The body is read once as a whole
    // string, so it cannot be read again afterwards.
    return use { responseBody ->
        val raw = responseBody.string()
        val parsed = ImResponseParser.parseEnvelope<T>(raw)
        parsed.requireData()
    }
}

/**
 * Follows the same read-and-parse path as requireDataFromEnvelope, but unwraps through
 * requireSuccessData instead of requireData.
 */
suspend inline fun <reified T> okhttp3.ResponseBody.requireSuccessFromEnvelope(): T {
    return use { responseBody ->
        val raw = responseBody.string()
        val parsed = ImResponseParser.parseEnvelope<T>(raw)
        parsed.requireSuccessData()
    }
}

suspend inline fun <reified T> MineApiService.getUserInfoData(): T = getUserInfo(emptyJsonBody()).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.getWalletData(): T = getWallet(emptyJsonBody()).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.getConfigData(): T = getConfig(emptyJsonBody()).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.getShippingAddressListData(): T {
    return getShippingAddressList(emptyJsonBody()).requireDataFromEnvelope()
}

suspend fun MineApiService.getShippingAddressListOrEmpty(): List<ShippingAddressItem> {
    // T is the nullable list type, so a null payload passes through and becomes an empty list.
    return getShippingAddressList(emptyJsonBody()).requireSuccessFromEnvelope<List<ShippingAddressItem>?>()
        ?: emptyList()
}

suspend inline fun <reified T> MineApiService.verificationGetData(): T = verificationGet(emptyJsonBody()).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.getWithdrawalAccountData(): T = getWithdrawalAccount(emptyJsonBody()).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.withdrawData(body: RequestBody): T = withdraw(body).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.balanceRecordData(body: RequestBody): T = balanceRecord(body).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.financeRecordData(path: String, body: RequestBody): T = financeRecord(path, body).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.withdrawRecordData(body: RequestBody): T = withdrawRecord(body).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.getTypesData(): T = getTypes(emptyJsonBody()).requireDataFromEnvelope()

suspend inline fun <reified T> MineApiService.getAppUpgradeData(): T = getAppUpgrade(emptyJsonBody()).requireDataFromEnvelope()
