/*
 * Adds a fixed set of common headers to each request passing through, then forwards the modified
 * copy down the chain.
 */
package com.telrotro.shybase.interceptor

import android.os.Build
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.AppRequestMeta
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 填业务/自研 HTTP 栈统一头：`token`、`model`、`os`、`appid`、`operationID`、`version`、`package`。
 *
 * 取不到登录实例或 chatToken 为 `null` 时 `token` 为空串；
 * `operationID` 为当前毫秒时间戳，`version` 用 [AppRequestMeta.getVersionName]。
 */
class ImGlobalHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request().newBuilder()
        // header() replaces any value the caller set, so each name ends with exactly one value;
        // the token is read on every request, so a login or logout applies to the next call
        // without rebuilding the client.
        val newRequest = original.header(
            "token", LoginManager.getInstance()?.getChatToken() ?: ""
        ).header("model", Build.MODEL)
            .header("os", "Android")
            .header("appid", AppRequestMeta.apiAppId)
            .header("operationID", System.currentTimeMillis().toString())
            .header("version", AppRequestMeta.versionName)
            .header("package", AppRequestMeta.applicationId)
            .build()
        return chain.proceed(newRequest)
    }
}
