/*
 * Holds the team screen's state in one `StateFlow` of `TeamUiState`, which every method changes
 * through `update` and `copy`. It fills in team info, user info and a paged member list. Each
 * source is either `TeamMockDataProvider` or the repositories, depending on `useMockData()`.
 * Member paging runs through `fetchMembers`, with `fetchNextPage` working out the next page from
 * `currentPage`, `hasMore` and the remembered level. A single tracked job and a loading flag stop
 * next-page requests from piling up.
 */
package com.telrotro.app.vm

import androidx.lifecycle.viewModelScope
import com.telrotro.app.R
import com.telrotro.app.debug.TeamMockDataProvider
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.repository.TeamRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 团队概览与成员列表的 VM。
 *
 * 成员列表支持服务端分页。
 * 分页参数：每页 20 条固定。
 */
 class TeamViewModel : BaseViewModel() {

    internal val _uiState = MutableStateFlow(TeamUiState())
    val uiState: StateFlow<TeamUiState> = _uiState.asStateFlow()
    internal fun useMockData(): Boolean = TeamMockDataProvider.enabled
    /**
     * Stores the level of the last `fetchMembers` call so that `fetchNextPage` keeps asking for
     * the same level.
     */
    private var currentLevel = 1
    /**
     * Set before the job starts and cleared in its `finally`; while it is true, next-page requests
     * are dropped.
     */
    internal var isLoadingMembers = false
    private var membersJob: Job? = null

    fun fetchTeamInfo() {
        launch {
            val info = if (useMockData()) {
                TeamMockDataProvider.teamInfo()
            } else {
                // The level comes from an integer resource, not from the caller.
                TeamRepository.getTeamInfo(agentOverviewLevel())
            }
            _uiState.update { it.copy(teamInfo = info) }
        }
    }

    private fun agentOverviewLevel(): Int {
        return BaseApp.inst().resources.getInteger(R.integer.config_team_agent_overview_level)
    }

    /**
     * 拉取个人信息。先本地后远端。
     */
    fun fetchUserInfo() {
        launch(isShowLoading = false) {
            // 先用本地缓存展示
            UserCache.getInstance().user?.let { localUser ->
                _uiState.update { it.copy(userInfo = localUser) }
            }
            // 远端覆盖
            val remoteUser = UserCurrentFetcher.refreshSync()
            remoteUser?.let { user ->
                _uiState.update { it.copy(userInfo = user) }
            }
        }
    }

    /**
     * 拉取指定页成员列表。
     *
     * - page=1：重置列表，状态 0（加载中），outcome=1/2 后更新
     * - page>1：加载下一页，状态 1（有数据）
     */
    fun fetchMembers(page: Int, level: Int) {
        // Only requests for later pages are dropped while loading; a page-1 request always goes
        // ahead and cancels the running job.
        if (page > 1 && isLoadingMembers) return
        currentLevel = level
        isLoadingMembers = true
        membersJob?.cancel()
        membersJob = viewModelScope.launch {
            try {
                // A first-page load clears the list and resets `currentPage` to 0 and `hasMore` to
                // false before fetching.
                if (page == 1) {
                    _uiState.update {
                        it.copy(
                            pageStatus = PageStatus.LOADING,
                            teamMembers = null,
                            membersLevel = level,
                            currentPage = 0,
                            hasMore = false
                        )
                    }
                }

                if (useMockData()) {
                    delay(MOCK_NETWORK_DELAY_MS)
                }

                val result = if (useMockData()) {
                    TeamMockDataProvider.teamMembers(page, level)
                } else {
                    TeamRepository.getTeamMembers(page, 20, level)
                }

                useMockData()

                _uiState.update {
                    it.copy(
                        pageStatus = if (page == 1 && result.list.isEmpty()) PageStatus.EMPTY else PageStatus.CONTENT,
                        teamMembers = result,
                        membersLevel = level,
                        currentPage = page,
                        hasMore = result.hasMore || result.total > page * 20
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled load is not reported as an error.
                throw e
            } catch (e: Exception) {
                XLog.e(e)
                // A failure on a later page keeps the list already shown and only posts the
                // message.
                if (page == 1) {
                    _uiState.update { it.copy(pageStatus = PageStatus.EMPTY) }
                }
                val serviceException = e as? ServiceException
                // A null or blank message falls back to the generic unknown-error string.
                val msg = serviceException?.message ?: e.message
                errorMsg.postValue(
                    msg?.takeIf { it.isNotBlank() }
                        ?: BaseApp.inst().getString(R.string.error_unknown)
                )
            } finally {
                isLoadingMembers = false
            }
        }
    }

    /** 加载下一页 */
    fun fetchNextPage() {
        val current = _uiState.value
        // Nothing happens at the last page or while a load is running.
        if (!current.hasMore || isLoadingMembers) return
        // For example, with `currentPage` 2 this asks for page 3.
        fetchMembers(page = current.currentPage + 1, level = currentLevel)
    }

    companion object {
        private const val MOCK_NETWORK_DELAY_MS = 400L
    }
}
