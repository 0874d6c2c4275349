package com.telrotro.shybase.repository

import io.openim.android.ouicore.net.rx_retrofit.Parameter
import com.telrotro.shybase.net.api.OpenImDynamicApiServiceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * PgyerRepository 数据仓库。
 *
 * 通过 Retrofit 的 `post(url, body)` 发出 JSON 请求（_api_key 放在 body 字段里）。
 *
 * - [checkApp]：在 [Dispatchers.IO] 线程发起请求，避免阻塞主线程。
 */
object PgyerRepository {

    /** 蒲公英应用检查 URL。 */
    private const val CHECK_URL = "https://www.pgyer.com/apiv2/app/check"

    /**
     * 检查应用更新信息。
     *
     * @param appKey  应用 Key
     * @param apiKey  API 密钥
     * @return        蒲公英服务器返回的 [ResponseBody]
     */
    suspend fun checkApp(appKey: String, apiKey: String): ResponseBody {
        // The request runs on the IO dispatcher, so callers may invoke this from the main thread.
        // The ResponseBody is returned unread, and the caller must read and close it.
        return withContext(Dispatchers.IO) {
            // The key travels as the _api_key field of the JSON body, not as a URL query
            // parameter.
            val parameter = Parameter()
                .add("appKey", appKey)
                .add("_api_key", apiKey)

            OpenImDynamicApiServiceProvider.api.post(
                CHECK_URL,
                parameter.buildJsonBody()
            )
        }
    }
}
