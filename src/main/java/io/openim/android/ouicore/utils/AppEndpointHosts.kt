/*
 * Holds process-wide host settings and picks the API host that endpoint URLs are built from.
 * installFromApp or the setters fill in the build-time debug host, the release host and the debug
 * switch, and getBuildTimeApiHost chooses among them. getEffectiveApiHost puts a non-blank
 * override ahead of that choice. applyRemoteOverrideHost and clearRemoteOverride change the
 * override and log the result, so any host read after them changes at once. All state is in plain
 * vars with no locking.
 */
package io.openim.android.ouicore.utils

/**
 * API 主机配置：构建期主机通过 [installFromApp] 注入。
 * 远程下发：[applyRemoteOverrideHost]；手动临时覆盖：[overrideHost]；调试 API 主机：[customDebugHost]。
 */
object AppEndpointHosts {
    private const val FALLBACK_DEBUG = "api.host.example"
    private const val FALLBACK_RELEASE = "api.prod.host.example"

    /**
     * debugHost and releaseHost are returned exactly as stored, without normalizeHost, so they
     * must already be bare host names.
     */
    private var debugHost: String = FALLBACK_DEBUG
    private var releaseHost: String = FALLBACK_RELEASE
    private var useDebugApiHost: Boolean = true

    /** 远程下发的主机名；非空时优先于 [getBuildTimeApiHost] */
    private var overrideHost: String? = null

    /** 调试模式下若非空，作为构建期 API 主机替代 [debugHost] */
    private var customDebugHost: String? = null

    fun getDebugHost(): String = debugHost

    fun setDebugHost(value: String) {
        debugHost = value
    }

    fun getReleaseHost(): String = releaseHost

    fun setReleaseHost(value: String) {
        releaseHost = value
    }

    fun getUseDebugApiHost(): Boolean = useDebugApiHost

    fun setUseDebugApiHost(value: Boolean) {
        useDebugApiHost = value
    }

    /** 远程或本地配置的主机名；非空时参与 [getEffectiveApiHost] */
    fun getOverrideHost(): String? = overrideHost

    fun setOverrideHost(value: String?) {
        overrideHost = value
    }

    /** 调试构建专用主机名覆盖；非空时参与 [getBuildTimeApiHost] */
    fun getCustomDebugHost(): String? = customDebugHost

    fun setCustomDebugHost(value: String?) {
        customDebugHost = value
    }

    /**
     * 构建期默认主机（不含远程 [getEffectiveApiHost] 覆盖）：[useDebugApiHost] 为 false → [releaseHost]；
     * 否则 [customDebugHost] 非空则用它，否则 [debugHost]。
     */
    fun getBuildTimeApiHost(): String = when {
        // When the debug switch is off, customDebugHost is ignored even if it is set.
        !useDebugApiHost -> releaseHost
        else -> {
            val custom = customDebugHost?.trim()
            // A blank custom value such as "  " trims to empty and falls back to debugHost.
            if (!custom.isNullOrEmpty()) normalizeHost(custom) else debugHost
        }
    }

    /**
     * 实际用于 IM / AppAuth 的 Host：**优先 [overrideHost]**（远程 config），否则 [getBuildTimeApiHost]。
     */
    fun getEffectiveApiHost(): String {
        // An override of "   " trims to empty and falls through to the build-time host, so a blank
        // override acts as if none were set.
        val o = overrideHost?.trim()
        return when {
            !o.isNullOrEmpty() -> normalizeHost(o)
            else -> getBuildTimeApiHost()
        }
    }

    @JvmOverloads
    fun installFromApp(
        debugHost: String,
        releaseHost: String,
        useDebugApiHost: Boolean = true,
    ) {
        // overrideHost and customDebugHost are left as they were.
        this.debugHost = debugHost
        this.releaseHost = releaseHost
        this.useDebugApiHost = useDebugApiHost
    }

    /**
     * 应用远程下发的 API 主机名，去除首尾空白后写入 [overrideHost]。
     */
    fun applyRemoteOverrideHost(rawHost: String) {
        val h = rawHost.trim()
        val prev = overrideHost
        // The value is stored trimmed but not normalized, because getEffectiveApiHost normalizes
        // it on read. An empty rawHost stores "", which getEffectiveApiHost ignores but
        // clearRemoteOverride still treats as set.
        overrideHost = h
        XLog.i(
            "RemoteHost",
            "AppEndpointHosts.applyRemoteOverride: previousOverride=$prev newOverride=$overrideHost buildTimeHost=${getBuildTimeApiHost()} effectiveApiHost=${getEffectiveApiHost()}",
        )
    }

    fun clearRemoteOverride() {
        // Returns without logging when no override is set.
        val prev = overrideHost ?: return
        overrideHost = null
        XLog.i(
            "RemoteHost",
            "AppEndpointHosts.clearRemoteOverride: previousOverride=$prev effectiveApiHost=${getEffectiveApiHost()}",
        )
    }

    private fun normalizeHost(raw: String): String {
        var s = raw.trim()
        if (s.isEmpty()) return ""
        val cut = s.indexOfAny(charArrayOf())
        if (cut >= 0) s = s.substring(0, cut).trim()
        if (s.startsWith("https://", ignoreCase = true)) s = s.substring(8)
        else if (s.startsWith("http://", ignoreCase = true)) s = s.substring(7)
        val slash = s.indexOf('/')
        if (slash >= 0) s = s.substring(0, slash)
        return s.trim().trimEnd(*charArrayOf())
    }
}
