/*
 * Events the friend screens react to: delete results and clear-chat confirmations.
 */
package com.telrotro.app.vm

sealed class FriendUiEvent {

    data class DeleteFriendResult(val resultCode: Int) : FriendUiEvent()

    data class ConfirmClearChat(val conversationId: String?) : FriendUiEvent()
}
