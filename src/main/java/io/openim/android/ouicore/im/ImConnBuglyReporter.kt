/*
 * Builds diagnostic error reports about IM login, connection, token, local database, sync and
 * empty-list problems, and sends each one through XLog.reportE tagged with a category. Each public
 * report method shapes a message and an extras map. It then goes through reportConnEvent or
 * straight to reportInternal, which joins the user id, the SDK init flag, the endpoint URLs, a
 * timestamp and the extras into one line. Shared volatile state limits connect-failure reports to
 * one per five minutes and each empty-list report to once per process, and the reset methods clear
 * that state.
 */
package io.openim.android.ouicore.im

import android.os.SystemClock
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.sdk.OpenIMClient

object ImConnBuglyReporter {

    private const val TAG = "ImConnBuglyReporter"

    private const val CATEGORY_LOGIN = "im_login"
    private const val CATEGORY_CONNECT_FAILED = "im_connect_failed"

    private const val CATEGORY_CONVERSATION_LIST_EMPTY = "im_conversation_list_empty"
    private const val CATEGORY_CONTACT_LIST_EMPTY = "im_contact_list_empty"

    /**
     * 5 * 60 * 1000 = 300000 ms, the shortest gap between two reports in the im_connect_failed
     * category.
     */
    private const val CONNECT_FAIL_REPORT_MIN_INTERVAL_MS = 5 * 60 * 1000L

    /**
     * Zero means no connect failure has been reported since start or since
     * resetConnectFailThrottle, so the next one passes at once.
     */
    @Volatile
    private var lastConnectFailReportElapsed: Long = 0L

    /**
     * Set before the report is sent, so later calls return early until resetListEmptyDedupForDebug
     * clears the flag.
     */
    @Volatile
    private var reportedConversationListEmpty = false

    @Volatile
    private var reportedContactListEmpty = false

    /**
     * A blank userId is replaced by the logged-in user's id, both in the message text and in the
     * id passed on. This path never goes through the connect-failure throttle.
     */
    fun reportLoginFailure(userId: String, code: Int, error: String?, reason: String) {
        val detail = buildString {
            append("IM login failed code=$code reason=$reason")
            append(" userId=").append(userId.ifBlank { resolveUserId() })
            if (!error.isNullOrBlank()) append(" error=$error")
        }
        reportInternal(
            category = CATEGORY_LOGIN,
            message = detail,
            code = code,
            reason = reason,
            userId = userId.ifBlank { resolveUserId() },
        )
    }

    /**
     * Returns without reporting when no user is logged in; otherwise reportConnEvent applies the
     * five-minute throttle.
     */
    fun reportConnectFailed(code: Int, error: String?) {
        val userId = resolveUserId()
        if (userId.isBlank()) return
        reportConnEvent(
            category = CATEGORY_CONNECT_FAILED,
            message = "IM connect failed code=$code error=${error.orEmpty()}",
            code = code,
            extra = mapOf("error" to (error ?: ""), "userId" to userId),
        )
    }

    fun reportTokenInvalid(reason: String?) {
        reportConnEvent(
            category = "im_token_invalid",
            message = "Token invalid reason=${reason.orEmpty()}",
            extra = mapOf("reason" to (reason ?: "")),
        )
    }

    fun reportTokenExpired() {
        reportConnEvent(
            category = "im_token_expired",
            message = "User token expired",
        )
    }

    fun reportKickedOffline() {
        reportConnEvent(
            category = "im_kicked_offline",
            message = "User kicked offline",
        )
    }

    fun reportDbCorrupt(userId: String, code: Int, error: String?) {
        reportConnEvent(
            category = "im_login_db_corrupt",
            message = "IM local db corrupted userID=$userId code=$code, delete and retry",
            code = code,
            extra = mapOf(
                "userId" to userId,
                "error" to (error ?: ""),
                "reason" to "db_corrupt_retry",
            ),
        )
    }

    fun reportDbDiskIo(
        userId: String,
        code: Int,
        error: String?,
        storage: ImStorageProbe.Snapshot? = null,
    ) {
        // When the caller passes no snapshot, storage is probed now, so free bytes, total bytes
        // and writability are always attached.
        val snap = storage ?: ImStorageProbe.probe()
        reportConnEvent(
            category = "im_db_disk_io",
            message = "IM local db disk I/O userID=$userId code=$code, delete and re-login",
            code = code,
            extra = mapOf(
                "userId" to userId,
                "error" to (error ?: ""),
                "reason" to "db_disk_io_retry",
                "availableBytes" to snap.availableBytes,
                "totalBytes" to snap.totalBytes,
                "canWrite" to snap.canWrite,
            ),
        )
    }

    fun reportSyncFailed(reinstalled: Boolean) {
        reportConnEvent(
            category = "im_sync_failed",
            message = "IM sync server failed reinstalled=$reinstalled",
            extra = mapOf(
                "reinstalled" to reinstalled,
                "reason" to "sync_server_failed",
            ),
        )
    }

    /**
     * 首次检测到会话列表为空时上报（每进程仅一次，防刷屏）。
     */
    fun reportConversationListEmpty(reason: String, trigger: String, extra: Map<String, Any?> = emptyMap()) {
        if (reportedConversationListEmpty) return
        reportedConversationListEmpty = true
        reportListEmpty(CATEGORY_CONVERSATION_LIST_EMPTY, reason, trigger, extra)
    }

    /**
     * 首次检测到通讯录（好友列表）为空时上报（每进程仅一次，防刷屏）。
     */
    fun reportContactListEmpty(reason: String, trigger: String, extra: Map<String, Any?> = emptyMap()) {
        if (reportedContactListEmpty) return
        reportedContactListEmpty = true
        reportListEmpty(CATEGORY_CONTACT_LIST_EMPTY, reason, trigger, extra)
    }

    fun resetConnectFailThrottle() {
        lastConnectFailReportElapsed = 0L
    }

    /** 仅调试：清除列表为空上报去重 */
    fun resetListEmptyDedupForDebug() {
        reportedConversationListEmpty = false
        reportedContactListEmpty = false
    }

    /**
     * Only the im_connect_failed category is throttled here. The "userId" and "reason" extras are
     * lifted into their own fields, and reportInternal skips those keys among the extras so they
     * are not printed twice.
     */
    fun reportConnEvent(
        category: String,
        message: String,
        code: Int = 0,
        extra: Map<String, Any?> = emptyMap(),
    ) {
        if (category == CATEGORY_CONNECT_FAILED && !shouldReportConnectFailed()) {
            return
        }
        // Example: if extra["userId"] is null or blank, it becomes "" and then falls back to the
        // logged-in user's id.
        val userId = extra["userId"]?.toString().orEmpty().ifBlank { resolveUserId() }
        reportInternal(
            category = category,
            message = message,
            code = code,
            reason = extra["reason"]?.toString(),
            userId = userId,
            extra = extra,
        )
    }

    /**
     * Stamps the current time and returns true on the first call or once 300000 ms have passed.
     * Example: last report at 1000000 and now 1200000 gives a gap of 200000, so it returns false;
     * at 1300000 it returns true. elapsedRealtime is monotonic, so changing the wall clock does
     * not affect the gap.
     */
    private fun shouldReportConnectFailed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastConnectFailReportElapsed == 0L ||
            now - lastConnectFailReportElapsed >= CONNECT_FAIL_REPORT_MIN_INTERVAL_MS
        ) {
            lastConnectFailReportElapsed = now
            return true
        }
        return false
    }

    private fun reportListEmpty(
        category: String,
        reason: String,
        trigger: String,
        extra: Map<String, Any?>,
    ) {
        // The "trigger" entry is added last, and map plus replaces keys, so it overrides any
        // "trigger" key the caller put in extra.
        reportInternal(
            category = category,
            message = "IM list empty abnormal reason=$reason trigger=$trigger",
            reason = reason,
            userId = resolveUserId(),
            extra = buildListEmptyContext(extra) + mapOf("trigger" to trigger),
        )
    }

    /**
     * Each lookup sits in its own try, so a failing ViewModel or SDK call only leaves out that
     * key. Caller extras go in first, so connectStatus and loginStatus overwrite caller keys with
     * the same names.
     */
    private fun buildListEmptyContext(extra: Map<String, Any?>): Map<String, Any?> {
        val connStatus = try {
            BaseApp.inst().appViewModelProvider()[UserLogic::class.java]
                .connectStatus.value?.name
        } catch (_: Exception) {
            null
        }
        val loginStatus = try {
            OpenIMClient.getInstance().loginStatus.toString()
        } catch (_: Exception) {
            null
        }
        return buildMap {
            putAll(extra)
            if (!connStatus.isNullOrBlank()) put("connectStatus", connStatus)
            if (!loginStatus.isNullOrBlank()) put("loginStatus", loginStatus)
        }
    }

    private fun reportInternal(
        category: String,
        message: String,
        code: Int = 0,
        reason: String? = null,
        userId: String = resolveUserId(),
        extra: Map<String, Any?> = emptyMap(),
    ) {
        // A code of 0 and a blank reason are left out of the body. Extras with null values, and
        // the userId and reason keys, are also skipped.
        val body = buildString {
            append(message)
            append(" | userId=").append(userId)
            if (code != 0) append(" code=").append(code)
            if (!reason.isNullOrBlank()) append(" reason=").append(reason)
            append(" sdkInitialized=").append(IM.isInitialized)
            append(" imApiUrl=").append(AppEndpoints.imApiUrl)
            append(" imWsUrl=").append(AppEndpoints.imWsUrl)
            append(" ts=").append(System.currentTimeMillis())
            extra.forEach { (k, v) ->
                if (k != "userId" && k != "reason" && v != null) append(' ').append(k).append('=').append(v)
            }
        }
        // Sends the full body as a categorised error report, then writes a shorter info line with
        // only the category and message.
        XLog.reportE(TAG, body, category = category)
        XLog.i(TAG, "submitted $category: $message")
    }

    private fun resolveUserId(): String =
        BaseApp.inst().loginUserId().orEmpty()
}
