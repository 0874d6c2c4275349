package io.openim.android.ouicore.vm

/** One-off results of [SearchVM]. */
sealed class SearchUiEvent {
    /** The friend or join request went out; [groupId] is the group's ID for a join request. */
    data class VerifySent(val groupId: String?) : SearchUiEvent()
}
