/*
 * Keeps the main screen's state after login: the total unread count, first-sync progress with a UI
 * lock, and one-shot events for content ready and session expiry. attachMain must run first. It
 * records how the page was entered, hands AuthExpiredHandler a callback that raises
 * sessionExpired, and registers the conversation listener that onCleared removes. An entry from
 * the login page is ready at once, while an entry for a cached user waits for
 * onCachedLoginSuccess. Either way onLoginReady fires mainInitReady and fetches the starting
 * unread count, which the listener callbacks then keep current.
 */
package com.telrotro.app.vm

import androidx.lifecycle.MutableLiveData
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicore.auth.AuthExpiredHandler
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConversationListener

/**
 * 主页：登录后的内容就绪、会话未读总数、首次同步进度与界面锁定、登录态失效。
 */
class MainVM : BaseViewModel() {
    /** 由登录页进入（已完成 IM 登录），而非缓存用户自动登录 */
    var fromLogin = false
        private set

    val mainInitReady = SingleLiveEvent<Unit>()
    val sessionExpired = SingleLiveEvent<Unit>()
    val syncProgress = MutableLiveData<SyncProgressUi?>()
    val uiLocked = MutableLiveData<Boolean>()
    val totalUnreadMsgCount = MutableLiveData<Int>()

    private val conversationListener = object : OnConversationListener {
        override fun onTotalUnreadMessageCountChanged(count: Int) = totalUnreadMsgCount.postValue(count)

        override fun onSyncServerStart(reinstalled: Boolean) {
            syncProgress.postValue(SyncProgressUi(true))
            uiLocked.postValue(true)
        }

        override fun onSyncServerProgress(progress: Long) = syncProgress.postValue(SyncProgressUi(true, progress))

        // Finish and failure both call syncDone, so the UI lock is lifted whichever way the sync
        // ends.
        override fun onSyncServerFinish(reinstalled: Boolean) = syncDone()

        override fun onSyncServerFailed(reinstalled: Boolean) = syncDone()
    }

    private fun syncDone() {
        syncProgress.postValue(SyncProgressUi(false))
        uiLocked.postValue(false)
    }

    fun attachMain(fromLogin: Boolean) {
        this.fromLogin = fromLogin
        AuthExpiredHandler.install { sessionExpired.value = Unit }
        IMEvent.getInstance().addConversationListener(conversationListener)
        if (fromLogin) onLoginReady()
    }

    fun onCachedLoginSuccess() = onLoginReady()

    /** 缓存用户自动登录失败：提示原因并回到登录页 */
    fun onLoginFailed(reason: String?) {
        if (!reason.isNullOrBlank()) com.telrotro.shybase.utils.showToast(reason)
        sessionExpired.value = Unit
    }

    private fun onLoginReady() {
        mainInitReady.value = Unit
        OpenIMClient.getInstance().conversationManager.getTotalUnreadMsgCount(object : OnBase<String> {
            // A null or non-numeric count becomes 0, e.g. "12" gives 12 and null gives 0.
            override fun onSuccess(data: String?) = totalUnreadMsgCount.postValue(data?.toIntOrNull() ?: 0)
        })
    }

    override fun onCleared() {
        IMEvent.getInstance().removeConversationListener(conversationListener)
        super.onCleared()
    }
}
