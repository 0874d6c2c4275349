package com.telrotro.shybase.user

import com.telrotro.shybase.repository.UserRepository
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 进程级 system user 标识集合
 *
 * 来源：[UserRepository.systemUserUids]
 *
 * 副作用：
 *  - [apply] 整体替换集合；refresh 期间读后台仍读到旧集合，不会看到半成品
 *  - 接口返回 null / 空 → 集合置空；请求失败 → 保留当前集合
 *
 * 线程安全：Volatile + 整体替换 —— 任何线程读到的都是完整一份，不会出现“读到一半”
 */
object SystemUserManager {
    private const val TAG = "SystemUserManager"

    /** 进程级系统用户标识 */
    @Volatile
    private var uids: Set<String> = emptySet()

    private val mutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 当前缓存的 system user 集合 */
    fun snapshot(): Set<String> = uids

    /** 判断 ID（去除前后空白后）是否为 system user */
    fun isSystemUser(userId: String?): Boolean {
        // Null and blank IDs are never stored, so they always report false without touching the
        // set.
        val id = userId?.trim().orEmpty()
        return id.isNotEmpty() && uids.contains(id)
    }

    /**
     * 立即整体替换缓存
     *
     * - 入参 null / 空：等效执行 [clear]；
     * - 入参中的条目会被自动 trim，null 与空白条目被丢弃。
     */
    fun apply(ids: Collection<String?>?) {
        // An empty input collapses to the shared empty set; duplicates after trimming keep
        // first-seen order in the LinkedHashSet.
        uids = ids?.takeIf { it.isNotEmpty() }
            ?.mapNotNullTo(LinkedHashSet()) { id -> id?.trim().orEmpty().takeIf { it.isNotEmpty() } }
            ?: emptySet()
    }

    /** 清空缓存 */
    fun clear() {
        uids = emptySet()
    }

    /** 异步触发一次刷新 —— fire-and-forget，调用方不需要等待结果 */
    fun refresh() {
        // The scope uses SupervisorJob, so one failed refresh does not cancel later ones.
        scope.launch { refreshSync() }
    }

    /**
     * 同步触发一次刷新并返回最新集合
     *
     * - 用 [Mutex] 串行化，防并发刷新撕裂状态
     * - 成功 → [apply] 同步替换缓存
     * - 失败 → 日志记录 + 返回当前集合；不会清空
     */
    suspend fun refreshSync(): Set<String> = mutex.withLock {
        withContext(Dispatchers.IO) {
            try {
                val fetched = UserRepository.systemUserUids(Parameter())
                apply(fetched)
                // Returns the set just written by apply, read while the mutex is still held.
                uids
            } catch (e: Exception) {
                XLog.e(TAG, "fetch system user uids failed", e)
                uids
            }
        }
    }
}
