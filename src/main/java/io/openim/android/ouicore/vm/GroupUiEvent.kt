package io.openim.android.ouicore.vm

import io.openim.android.sdk.models.GroupInfo

/**
 * Group-specific UI events: confirmation dialogs and the results of group and member actions.
 */
sealed class GroupUiEvent {
    data object ConfirmDissolve : GroupUiEvent()
    data object ConfirmQuit : GroupUiEvent()
    data object ConfirmClearChat : GroupUiEvent()
    data object MembersInvited : GroupUiEvent()
    data object MembersKicked : GroupUiEvent()
    data object InviteFinished : GroupUiEvent()
    /**
     * Carries the created group's info, unlike the other events, which need no data.
     */
    data class Created(val info: GroupInfo) : GroupUiEvent()
}
