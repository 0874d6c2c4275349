/*
 * Forwards account and login calls to NetworkModule.openImService and turns each raw ResponseBody
 * into a typed value through OpenImResponseParser. Each public suspend function passes its request
 * straight to one service method, then hands the returned body to parseObject or, for logout,
 * parseVoid. Nothing is caught here, so any exception from the service or the parser reaches the
 * caller.
 */
package com.telrotro.app.repository

import com.telrotro.shybase.net.openim.OpenImResponseParser
import kotlin.io.use
import okhttp3.ResponseBody

/**
 * 账号鉴权等接口，响应体由 [OpenImResponseParser] 解析。
 */
object AccountRepository {

    suspend fun login(body: LoginRequest): LoginTokenData =
        NetworkModule.openImService.login(body).parseObject()

    suspend fun logout(body: LogoutRequest) {
        NetworkModule.openImService.logout(body).parseVoid()
    }

    suspend fun getLoginConfig(): LoginConfigData =
        NetworkModule.openImService.getLoginConfig().parseObject()

    suspend fun sendSms(body: SendSmsRequest): SendSmsData =
        NetworkModule.openImService.sendSms(body).parseObject()

    suspend fun smsLogin(body: SmsLoginRequest): LoginTokenData =
        NetworkModule.openImService.smsLogin(body).parseObject()

    /** 校验在线会话 token。 */
    suspend fun checkUserState(body: TokenCheckRequest): TokenCheckData =
        NetworkModule.openImService.getUserState(body).parseObject()
}

/** 读取响应体并解析为 [T]，读完后关闭响应体。 */
private suspend inline fun <reified T> ResponseBody.parseObject(): T =
    use { body -> OpenImResponseParser.parseObject(body.string(), T::class.java) }

/** 读取无数据的响应体，读完后关闭响应体。 */
private suspend fun ResponseBody.parseVoid() {
    // use closes the body even when string() or the parser throws.
    use { body -> OpenImResponseParser.parseVoid(body.string()) }
}
