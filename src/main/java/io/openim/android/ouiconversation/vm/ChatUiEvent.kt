/*
 * Sealed one-off UI events; its only case carries a member to mention.
 */
package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.model.MemberInfo

sealed class ChatUiEvent {
    data class MentionFromAvatar(val member: MemberInfo) : ChatUiEvent()
}
