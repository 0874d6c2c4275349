package com.telrotro.app.vm

import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 邀请好友页数据加载：用户信息 + 平台下载链接。
 */
class InviteFriendsViewModel : BaseViewModel() {

    /**
     * Mutable state stays private; screens observe the read-only uiState, and every loader writes
     * into it through update.
     */
    private val _uiState = MutableStateFlow(InviteFriendsUiState())
    val uiState: StateFlow<InviteFriendsUiState> = _uiState.asStateFlow()

    /**
     * 通过 [UserCurrentFetcher] 刷新当前用户，并写入页面状态。
     */
    fun loadUserInfo(showLoading: Boolean = false) {
        launch(showLoading) {
            val user = UserCurrentFetcher.refreshSync()
            _uiState.update { it.copy(1, user) }
        }
    }

    /**
     * Use this when a config is already at hand; it writes the same downloadUrl that
     * loadDownloadUrlFromServer writes after fetching one.
     */
    fun loadDownloadUrl(config: AppConfig) {
        _uiState.update { it.copy(downloadUrl = resolveDownloadUrl(config)) }
    }

    fun loadDownloadUrlFromServer() {
        // Always passes false to launch, unlike loadUserInfo, which lets the caller choose.
        launch(false) {
            val config = MineRepository.getConfig()
            _uiState.update { it.copy(downloadUrl = resolveDownloadUrl(config)) }
        }
    }

    // 优先使用安卓下载地址，其次分享地址；缺少协议时补 https://
    private fun resolveDownloadUrl(config: AppConfig): String {
        // Trimmed first, so a whitespace-only value counts as empty and falls through to
        // share_url.
        val url = config.im_android_download_url.trim()
        return when {
            url.isNotEmpty() -> {
                if (url.startsWith("http", ignoreCase = true)) url else "https://$url"
            }
            // If both values are blank, the result is an empty string.
            config.share_url.trim().isNotEmpty() -> {
                val base = config.share_url.trim()
                if (base.startsWith("http", ignoreCase = true)) base else "https://$base"
            }
            else -> ""
        }
    }
}
