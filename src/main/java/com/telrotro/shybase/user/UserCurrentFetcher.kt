/*
 * Fetches the current user's info from MineRepository and stores it in the shared UserCache,
 * either fire-and-forget through refresh or awaited through refreshSync. Both paths take the same
 * mutex, so overlapping fetches run one after another. A failed fetch is logged, returns null and
 * leaves the cached user unchanged.
 */
package com.telrotro.shybase.user

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 当前用户缓存拉取器 —— 进程级共用
 *
 * 把 [MineRepository.getUserInfo] 的结果写入 [UserCache]。
 *
 * 副作用：
 *  - 成功 → 写 [UserCache.setUser]
 *  - 失败 → 静默容错（仅日志），返回 null
 *
 * 线程安全：[Mutex] 串行化，避免缓存写入撕裂
 */
object UserCurrentFetcher {
    private val mutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 异步触发一次拉取 —— fire-and-forget，调用方不需要等待结果 */
    fun refresh() {
        // The SupervisorJob keeps one failed launch from cancelling the scope for later refreshes.
        scope.launch { refreshSync() }
    }

    /**
     * 同步触发一次拉取并返回结果
     *
     * 与 [refresh] 区别：协程调用方需要等待结果时使用。
     * 并发调用会按顺序串行执行。
     */
    suspend fun refreshSync(): MineUseInfo? = mutex.withLock {
        withContext(Dispatchers.IO) {
            try {
                val userInfo = MineRepository.getUserInfo()
                // This write runs only after getUserInfo returns without throwing.
                UserCache.getInstance().user = userInfo
                userInfo
            } catch (e: Exception) {
                XLog.e(e)
                null
            }
        }
    }
}
