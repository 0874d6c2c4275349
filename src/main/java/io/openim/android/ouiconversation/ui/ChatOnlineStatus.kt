package io.openim.android.ouiconversation.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.openim.android.ouiconversation.databinding.ViewChatImmersiveTitleBarBinding
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.im.UserOnlineStatusUi

/**
 * The chat title's online line for the peer [userID] of a single chat: the peer is the chat scope
 * of the status manager while [owner] lives, and the line follows each status the manager hears.
 */
fun ViewChatImmersiveTitleBarBinding.bindOnlineStatus(owner: LifecycleOwner, userID: String) {
    val manager = UserOnlineStatusManager.instance
    val listener = object : UserOnlineStatusManager.StatusListener {
        override fun onUserOnlineStatusChanged(userId: String, status: Int) {
            // Posted to the view's thread, so the redraw runs there whatever thread the manager
            // calls from; other users' changes are ignored.
            if (userId == userID) root.post { UserOnlineStatusUi.bindSingleChatStatus(tvOnlineStatus, userID) }
        }
    }
    // Draws the current status at once, before the manager reports any change.
    UserOnlineStatusUi.bindSingleChatStatus(tvOnlineStatus, userID)
    manager.addListener(listener)
    manager.setChatScopeUser(userID)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // Listener and chat scope are released only when the owner is destroyed.
            manager.removeListener(listener)
            manager.setChatScopeUser(null)
        }
    })
}
