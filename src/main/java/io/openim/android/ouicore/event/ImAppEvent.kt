/*
 * Defines a closed set of app-wide events. The data objects carry no payload, while the data
 * classes carry the changed ids, names, background path or forwarded choices.
 */
package io.openim.android.ouicore.event

import io.openim.android.ouicore.ex.MultipleChoice

sealed class ImAppEvent {
    data class FriendRemarkUpdate(val userId: String?, val displayName: String?) : ImAppEvent()
    data object UserInfoUpdate : ImAppEvent()
    data object DissolveGroup : ImAppEvent()
    data object ForwardDone : ImAppEvent()
    /**
     * Path defaults to null when no background image is given.
     */
    data class SetBackground(val path: String? = null) : ImAppEvent()
    data class UpdateGroupInfo(val groupName: String?) : ImAppEvent()
    data class Forward(val choices: List<MultipleChoice>) : ImAppEvent()
    data object SetGroupNotification : ImAppEvent()
    data object InsertMsg : ImAppEvent()
    data class ChatMsgClear(val conversationId: String?) : ImAppEvent()

}
