/*
 * Keeps a debug switch that makes the conversation list fetch fail once. The switch is held both
 * in memory and in shared preferences, so it survives a process restart. loadFromPersistedPrefs
 * must run at startup to bring the in-memory flag back.
 * consumeSimulateConversationListFetchFailure reads and clears the flag in one step.
 * isSimulatedConvListFetchError recognizes the fake error by its fixed code and message.
 */
package io.openim.android.ouicore.debug

import android.content.Context

/**
 * 调试用开关（持久化）：模拟会话列表拉取失败。
 */
object ImDebugFlags {

    private const val KEY_SIMULATE_CONV_LIST_FETCH_FAIL = "simulate_conv_list_fetch_fail"
    private const val PREFS = "im_debug_flags"

    const val SIMULATED_CONV_LIST_FETCH_ERROR_CODE = 10001
    const val SIMULATED_CONV_LIST_FETCH_ERROR_MSG =
        "Error: disk I/O error: read-only file system GetAllConversationList failed"

    /**
     * 为 true 时表示需要模拟一次会话列表拉取失败，**被消费一次后自动清除**。
     */
    @Volatile
    var simulateConversationListFetchFailure: Boolean = false

    /**
     * Updates the in-memory flag first, then persists it with apply(), which writes to disk
     * asynchronously.
     */
    fun setSimulateConversationListFetchFailure(context: Context, enabled: Boolean) {
        simulateConversationListFetchFailure = enabled
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_SIMULATE_CONV_LIST_FETCH_FAIL, enabled)
            .apply()
    }

    /**
     * 若已开启且尚未消费，则清除标志并返回 true（仅一次）。
     */
    @Synchronized
    fun consumeSimulateConversationListFetchFailure(context: Context): Boolean {
        // Check and clear run under the object lock, so two concurrent consumers cannot both see
        // true and both get a failure.
        if (!simulateConversationListFetchFailure) return false
        setSimulateConversationListFetchFailure(context, false)
        return true
    }

    /**
     * Both code and message must match exactly, so a null error never counts as the simulated one.
     */
    fun isSimulatedConvListFetchError(code: Int, error: String?): Boolean =
        code == SIMULATED_CONV_LIST_FETCH_ERROR_CODE &&
            error == SIMULATED_CONV_LIST_FETCH_ERROR_MSG

    /**
     * 从 SharedPreferences 恢复开关状态（杀进程后重开仍保持）。
     */
    fun loadFromPersistedPrefs(context: Context) {
        simulateConversationListFetchFailure = context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_SIMULATE_CONV_LIST_FETCH_FAIL, false)
    }
}
