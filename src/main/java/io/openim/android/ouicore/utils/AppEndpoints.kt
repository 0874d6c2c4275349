/*
 * Builds the IM REST, app-auth, WebSocket and avatar-proxy URLs from the effective host in
 * AppEndpointHosts, and converts between avatar URLs and storage object names. Every URL property
 * is a getter, so each read re-evaluates the host and reflects an override applied after startup.
 * toObjectName supplies the object name that joinAvatarProxyUrl wraps, and resolveObjectUrl chains
 * the two, returning an empty string when no object name is found.
 */
package io.openim.android.ouicore.utils

import android.net.Uri

/**
 * API 主机来源及优先级（见 [AppEndpointHosts.getEffectiveApiHost]）：
 * 1) 远程下发 [AppEndpointHosts.setOverrideHost]
 * 2) 构建期默认：[AppEndpointHosts.getUseDebugApiHost] 为 false → [AppEndpointHosts.setReleaseHost]；否则 [AppEndpointHosts.setCustomDebugHost] 非空则用它，否则 [AppEndpointHosts.setDebugHost]
 */
object AppEndpoints {
    private const val WSS = "wss://"
    private const val HTTPS = "https://"

    /** 当前生效的 API 主机（见类注释优先级） */
    val DEFAULT_API_PATH: String
        get() = AppEndpointHosts.getEffectiveApiHost()

    private val resolvedAppAuth: String
        get() = "$HTTPS${DEFAULT_API_PATH}/openChat/"

    private val resolvedImApi: String
        get() = "$HTTPS$DEFAULT_API_PATH/api"

    private val resolvedImWs: String
        get() = "$WSS$DEFAULT_API_PATH/msg_gateway"

    val imApiUrl: String
        get() = resolvedImApi
    val appAuthUrl: String
        get() = resolvedAppAuth
    val imWsUrl: String
        get() = resolvedImWs

    fun joinImApiPath(relativePath: String): String =
        "${imApiUrl.trimEnd(*charArrayOf())}/${relativePath.trimStart(*charArrayOf())}"

    /**
     * 将对象存储对象名拼成头像代理 URL。
     * 形如 avatar/xxx.webp -> {appAuthUrl}/user/avatar?path=avatar/xxx.webp
     */
    fun joinAvatarProxyUrl(relativePath: String): String {
        val objectName = toObjectName(relativePath)
        // '/' is left unescaped while other characters are encoded, so "avatar/a b.webp" becomes
        // "avatar/a%20b.webp".
        val encoded = Uri.encode(objectName, "/")
        return "${appAuthUrl.trimEnd(*charArrayOf('/'))}/user/avatar?path=$encoded"
    }

    /**
     * 从任意输入解析对象名（bucket 内 key）。
     * 支持：
     * - 直链 https://.../user/avatar?path=xxx
     * - 纯对象名 avatar/xxx.webp
     */
    fun toObjectName(urlOrPath: String?): String {
        val input = urlOrPath?.trim().orEmpty()
        if (input.isEmpty()) return ""

        if (input.startsWith("http://", ignoreCase = true) ||
            input.startsWith("https://", ignoreCase = true)
        ) {
            val fromUrl = runCatching {
                val uri = Uri.parse(input)
                val fromQuery = uri.getQueryParameter("path")
                if (uri.path.orEmpty().endsWith("/user/avatar") && !fromQuery.isNullOrBlank()) {
                    fromQuery.trimStart(*charArrayOf())
                } else {
                    uri.path.orEmpty().trimStart(*charArrayOf())
                }
            }.getOrDefault("")
            if (fromUrl.isNotEmpty()) return fromUrl
            return input.substringBefore('?').trimStart(*charArrayOf())
        }
        // A plain object name keeps only the text before the first '?'.
        return input.substringBefore('?').trimStart(*charArrayOf())
    }

    /**
     * 将对象名或 URL 转换为头像代理 URL；无法解析出对象名时返回空串。
     */
    fun resolveObjectUrl(urlOrPath: String?): String {
        val objectName = toObjectName(urlOrPath)
        if (objectName.isEmpty()) return ""
        return joinAvatarProxyUrl(objectName)
    }
}
