/*
 * Wraps each account endpoint as a suspend call that sends a request body through the API service,
 * reads the whole response body as a string and hands it to the OpenIM response parser to map it
 * into the result type. Overloads that take a Parameter build a JSON body from it and delegate to
 * the RequestBody version. Every response is closed by use after it is read. The object keeps no
 * state besides the service getter.
 */
package com.telrotro.app.repository

import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.bean.FindQuestionBean
import com.telrotro.shybase.net.api.AccountApiService
import com.telrotro.shybase.net.api.AccountApiServiceProvider
import com.telrotro.shybase.net.openim.OpenImResponseParser
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import okhttp3.RequestBody

/**
 * 登录、注册、忘记密码等场景所需的数据访问实现（业务侧）。
 */
object AccountRepository {

    /**
     * The getter reads AccountApiServiceProvider.api on every access instead of caching it, so
     * each call uses whatever service the provider holds at that moment.
     */
    private val api: AccountApiService
        get() = AccountApiServiceProvider.api

    /**
     * The body is read fully inside use, so the response is closed after parsing, and any
     * exception from the parser still reaches the caller after the close.
     */
    suspend fun login(body: RequestBody): LoginCertificate =
        api.login(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), LoginCertificate::class.java)
        }

    /**
     * Delegating keeps the parsing rules in one place for both login overloads.
     */
    suspend fun login(parameter: Parameter): LoginCertificate = login(parameter.buildJsonBody())

    suspend fun register(body: RequestBody): LoginCertificate =
        api.register(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), LoginCertificate::class.java)
        }

    suspend fun register(parameter: Parameter): LoginCertificate = register(parameter.buildJsonBody())

    suspend fun changePassword(body: RequestBody): String =
        api.changePassword(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), String::class.java)
        }

    /**
     * Only parseVoid is applied and nothing is returned, so callers learn of failure only through
     * whatever exception the call or the parser throws.
     */
    suspend fun getVerificationCode(body: RequestBody) {
        val response = api.getVerificationCode(body)
        response.use { OpenImResponseParser.parseVoid(it.string()) }
    }

    suspend fun getVerificationCode(parameter: Parameter) = getVerificationCode(parameter.buildJsonBody())

    /**
     * The raw HashMap class is passed to the parser, so key and value types are unchecked and
     * callers must cast the entries they read.
     */
    suspend fun checkVerificationCode(body: RequestBody): HashMap<*, *> =
        api.checkVerificationCode(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), HashMap::class.java)
        }

    suspend fun resetPassword(body: RequestBody): HashMap<*, *> =
        api.resetPassword(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), HashMap::class.java)
        }

    suspend fun captcha(body: RequestBody): CaptchaPayload =
        api.captcha(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), CaptchaPayload::class.java)
        }

    suspend fun captcha(parameter: Parameter): CaptchaPayload = captcha(parameter.buildJsonBody())
    suspend fun findByPhone(body: RequestBody): FindQuestionBean =
        api.findByPhone(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), FindQuestionBean::class.java)
        }

    /**
     * As with HashMap above, the raw Map class leaves the entry types unchecked.
     */
    suspend fun verifyAnswer(body: RequestBody): Map<*, *> =
        api.verifyAnswer(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), Map::class.java)
        }

    suspend fun resetPasswordByForget(body: RequestBody): String =
        api.resetPasswordByForget(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), String::class.java)
        }

    suspend fun resetPasswordByForgetV2(body: RequestBody): Map<*, *> =
        api.resetPasswordByForgetV2(body).use { response ->
            OpenImResponseParser.parseObject(response.string(), Map::class.java)
        }

}
