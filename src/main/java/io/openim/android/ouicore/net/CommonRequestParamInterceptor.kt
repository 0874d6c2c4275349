/*
 * Adds a fixed set of headers to every outgoing OkHttp request: the chat token from LoginManager,
 * the device model, the OS name, the app id, the version name and the package id. Null or empty
 * values are skipped, so a request sent while no token is available simply goes out without a
 * token header.
 */
package io.openim.android.ouicore.net

import android.os.Build
import android.text.TextUtils
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.AppRequestMeta
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * description: 公共请求参数拦截器
 */
class CommonRequestParamInterceptor : Interceptor {

    @Override
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        for ((key, value) in getCommonParams()) {
            // addHeader appends rather than replaces, so any header of the same name already on
            // the request stays alongside this one.
            if (!TextUtils.isEmpty(value)) {
                builder.addHeader(key, value!!)
            }
        }
        return chain.proceed(builder.build())
    }

    private fun getCommonParams(): Map<String, String?> {
        val params: MutableMap<String, String?> = HashMap<String, String?>()
        //header参数
        params["token"] = getToken()
        params["model"] = Build.MODEL
        params["os"] = "Android"
        params["appid"] = AppRequestMeta.apiAppId
        params["version"] = AppRequestMeta.versionName
        params["package"] = AppRequestMeta.applicationId
        return params
    }

    private fun getToken(): String? {
        return LoginManager.getInstance()?.getChatToken()
    }
}
