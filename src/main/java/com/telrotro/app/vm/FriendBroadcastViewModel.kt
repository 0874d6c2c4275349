/*
 * Loads paged broadcast task lists into a StateFlow for the screen, and builds completion-page
 * snapshots from single task items. fetchTaskList drops overlapping calls using a loading flag
 * that both its success path and onCancel reset. prepareCompleteSnapshot resolves recipients only
 * for targeted tasks, using a cancel token that onCleared cancels. fetchTaskFromList and
 * applyTaskStatus let a caller refetch one task and merge its fresh counts into an existing
 * snapshot.
 */
package com.telrotro.app.vm

import com.telrotro.app.ui.contact.FriendBroadcastCompleteSnapshot
import com.telrotro.app.ui.contact.FriendBroadcastRecipientResolver
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import com.telrotro.shybase.model.contentType
import com.telrotro.shybase.model.isSendAllFriends
import com.telrotro.shybase.model.messagePreview
import com.telrotro.shybase.model.parseTargetUids
import com.telrotro.shybase.repository.FriendRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.SafeOnBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * 个人群发任务列表与发送快照。
 */
class FriendBroadcastViewModel : BaseViewModel() {

    companion object {
        const val PAGE_SIZE = 10
        /**
         * The lookup scans only the first page, so a task beyond the 20 newest returns null.
         */
        private const val LIST_LOOKUP_PAGE_SIZE = 20
    }

    private val _uiState = MutableStateFlow(FriendBroadcastUiState())
    val uiState: StateFlow<FriendBroadcastUiState> = _uiState.asStateFlow()
    /**
     * While true, further fetchTaskList calls are dropped, not queued.
     */
    private var loading = false
    /**
     * Shared by every recipient resolution and cancelled in onCleared, so resolver callbacks are
     * tied to this ViewModel's lifetime.
     */
    private val callbackToken = SafeOnBase.CancelToken()

    fun fetchTaskList(page: Int, pageSize: Int = PAGE_SIZE) {
        if (loading) return
        loading = true
        launch(
            false,
            onCancel = {
                loading = false
                _uiState.update {
                    // 3：加载失败
                    it.copy(pageStatus = PageStatus.ERROR, taskList = null)
                }
            },
        ) {
            val response = FriendRepository.getBroadcastTaskList(page, pageSize)
            // The page number is stored with the response so the UI knows which page the current
            // list belongs to.
            _uiState.update {
                it.copy(
                    // 2：空列表，1：有内容
                    pageStatus = if (response.list.isEmpty()) {
                        PageStatus.EMPTY
                    } else {
                        PageStatus.CONTENT
                    },
                    taskList = response,
                    taskListPage = page,
                )
            }
            loading = false
        }
    }

    /**
     * 准备完成页快照：内容快照 + 收件人快照。
     * 非全部好友时通过 [FriendBroadcastRecipientResolver] 解析收件人。
     */
    fun prepareCompleteSnapshot(
        item: FriendBroadcastTaskItem,
        onReady: (FriendBroadcastCompleteSnapshot.Data) -> Unit,
    ) {
        launch {
            val targetUids = parseTargetUids(item)
            val sendAllFriends = isSendAllFriends(item)
            // All-friends tasks get no recipient list, and their count comes only from total_count
            // through estimatedCount.
            val rawRecipients = if (sendAllFriends) {
                emptyList()
            } else {
                FriendBroadcastRecipientResolver.resolve(targetUids, callbackToken)
            }
            // onReady is called inside the launched coroutine, only after recipient resolution has
            // returned.
            onReady(
                FriendBroadcastCompleteSnapshot.Data(
                    taskId = item.task_id,
                    status = item.status,
                    successCount = item.success_count,
                    failCount = item.fail_count,
                    totalCount = item.total_count,
                    failReason = item.fail_reason,
                    preview = messagePreview(item),
                    contentType = contentType(item),
                    contentJson = item.content,
                    sendAllFriends = sendAllFriends,
                    recipients = rawRecipients,
                    estimatedCount = item.total_count,
                ),
            )
        }
    }

    /** 在任务列表第一页中按 taskId 查找任务，找不到或请求失败时返回 null */
    suspend fun fetchTaskFromList(taskId: String): FriendBroadcastTaskItem? {
        // A blank id returns null without a request.
        if (taskId.isBlank()) return null
        // Any exception from the request or the search becomes null, so callers cannot tell a
        // failure from a missing task.
        return runCatching {
            withContext(Dispatchers.IO) {
                FriendRepository.getBroadcastTaskList(page = 1, pageSize = LIST_LOOKUP_PAGE_SIZE)
                    .list.firstOrNull { it.task_id == taskId }
            }
        }.getOrNull()
    }

    /** 用最新任务列表项刷新计数与状态，保留收件人快照 */
    fun applyTaskStatus(
        base: FriendBroadcastCompleteSnapshot.Data,
        item: FriendBroadcastTaskItem,
    ): FriendBroadcastCompleteSnapshot.Data = base.copy(
        status = item.status,
        successCount = item.success_count,
        failCount = item.fail_count,
        totalCount = item.total_count,
        failReason = item.fail_reason,
        contentJson = item.content.ifBlank { base.contentJson },
        contentType = contentType(item).takeIf { it > 0 } ?: base.contentType,
    )

    override fun onCleared() {
        // The token is cancelled before super.onCleared() so that pending resolver callbacks are
        // stopped.
        callbackToken.cancel()
        super.onCleared()
    }
}
