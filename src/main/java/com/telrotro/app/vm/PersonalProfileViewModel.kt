/*
 * Keeps the profile screen's state. fetchUserInfo refreshes the current user and publishes a
 * loading, success or error status through uiState. updateUserInfo and uploadImage call the
 * repository inside launch and report success through one-shot events. imSyncNicknameOnSuccess is
 * set before updateUserInfoSuccess is posted.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PersonalProfileViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(PersonalProfileUiState())
    val uiState: StateFlow<PersonalProfileUiState> = _uiState.asStateFlow()

    /** 更新资料成功 */
    val updateUserInfoSuccess = SingleLiveEvent<Unit>()
    val avatarUploaded = SingleLiveEvent<UpLoadImage>()

    /**
     * 非空：服务端更新资料成功后需同步 IM 展示昵称（与提交的 nickname 一致）。
     * 每次 [updateUserInfo] 开始时重置。
     */
    @Volatile
    var imSyncNicknameOnSuccess: String? = null
        private set

    fun fetchUserInfo(showLoading: Boolean = true) {
        launch(showLoading) {
            // 0: loading, 1: success, 3: error
            _uiState.update { it.copy(0) }
            val info = UserCurrentFetcher.refreshSync()
            if (info != null) {
                _uiState.update { it.copy(1, info) }
            } else {
                _uiState.update { it.copy(3) }
            }
        }
    }

    fun updateUserInfo(nickname: String? = null, faceURL: String? = null, sex: Int? = null) {
        // Reset synchronously before launching, so a repository call that throws before reaching
        // the nickname check leaves it null.
        imSyncNicknameOnSuccess = null
        launch {
            val map = mutableMapOf<String, String>()
            nickname?.let { map["nickname"] = it }
            faceURL?.let { map["faceURL"] = it }
            // Sex goes under the key "ex" as a JSON string, so sex 2 becomes {"sex":2}.
            sex?.let { map["ex"] = "{\"sex\":$it}" }
            MineRepository.updateUserInfo(map)
            if (nickname != null) {
                imSyncNicknameOnSuccess = nickname
            }
            updateUserInfoSuccess.postValue(Unit)
        }
    }

    fun uploadImage(file: File) {
        launch {
            // requireNotNull throws when the upload returns null, so no event is posted in that
            // case.
            avatarUploaded.postValue(
                requireNotNull(MineRepository.uploadImage(file))
            )
        }
    }
}
