// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;

public interface OnGroupListener {
    default void onGroupApplicationAdded(GroupApplicationInfo info) {
    }

    default void onGroupApplicationAccepted(GroupApplicationInfo info) {
    }

    default void onGroupApplicationRejected(GroupApplicationInfo info) {
    }

    default void onGroupInfoChanged(GroupInfo info) {
    }

    default void onGroupDismissed(GroupInfo info) {
    }

    default void onJoinedGroupAdded(GroupInfo info) {
    }

    default void onJoinedGroupDeleted(GroupInfo info) {
    }

    default void onGroupMemberAdded(GroupMembersInfo info) {
    }

    default void onGroupMemberDeleted(GroupMembersInfo info) {
    }

    default void onGroupMemberInfoChanged(GroupMembersInfo info) {
    }
}
